/*
 * Collects the content of an intro screen through chained setters and turns it into a Part whose
 * fragment, IntroViewFragment, renders it. build() copies each field into a named parameter, and
 * the fragment reads those same keys back from its arguments, so a key renamed on one side must be
 * renamed on the other. The fragment shows only what was set: a missing image is hidden, a missing
 * body gets a placeholder, and the terms text stays invisible unless it is both enabled and
 * non-empty.
 */
package com.fenvilix.framework.intro;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenvilix.R;
import com.fenvilix.common.WebView;
import com.fenvilix.common.help.AboutContent;
import com.fenvilix.common.utils.HtmlUtils;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.data.Part;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.extensions.IExtension;
import com.fenvilix.framework.player.interfaces.ICards;

import java.io.Serializable;

/**
 * Implements Serializable, but context is transient, so it is skipped when an instance is
 * serialized and is null after deserialization.
 */
public class IntroView implements Serializable {
    private Class<? extends IExtension> extension;
    private String partName;
    private String screenName;
    private String introTitle;
    private String introSubTitle;
    private String body;
    private String tcsText;
    /**
     * Boxed so that an unset image or background stays null; the fragment hides the image when its
     * stored value is null.
     */
    private Integer imageResourceId;
    private Integer upperLayoutBackground;
    private boolean showTcsText;
    /**
     * Defaults to true, so the icon is tinted unless setApplyIconTint(false) is called.
     */
    private boolean applyIconTint = true;
    private transient Context context;
    private ICards cards;

    private IntroView(Context context){
        this.context = context;
    }

    /**
     * Static factory used in place of a public constructor; every setter returns the same
     * instance, so calls chain, for example Builder(ctx).introTitle(t).body(b).build().
     */
    public static IntroView Builder(Context context){
        return new IntroView(context);
    }

    public IntroView body(String body) {
        this.body = body;
        return this;
    }

    /**
     * Builds a swipeable, portrait-only Part shown by IntroViewFragment under screenName; the
     * param keys written here are the exact keys that onCreateView reads.
     */
    public Part build() {
        PartBuilder builder = new PartBuilder()
                .fragment(IntroViewFragment.class, screenName)
                .swipeable(true)
                .orientation(Orientation.Portrait)
                .extension(extension)
                .param("body", body)
                .param("image", imageResourceId)
                .param("introTitle", introTitle)
                .param("introSubTitle", introSubTitle)
                .param("layoutBackground", upperLayoutBackground)
                .param("tcsText", tcsText)
                .param("showTcsText", showTcsText)
                .param("applyTint", applyIconTint);

        // title() is called only for a non-empty partName; otherwise the Part keeps whatever title
        // PartBuilder gives it.
        if (!TextUtils.isEmpty(partName)) {
            builder.title(partName);
        }
        return builder.build();
    }

    public IntroView extension(Class<? extends IExtension> extension) {
        this.extension = extension;
        return this;
    }

    public IntroView image(int resourceId) {
        this.imageResourceId = resourceId;
        return this;
    }

    public IntroView introTitle(String introTitle) {
        this.introTitle = introTitle;
        return this;
    }

    public IntroView partName(String partName) {
        this.partName = partName;
        return this;
    }

    public IntroView screenName(String screenName) {
        this.screenName = screenName;
        return this;
    }

    public IntroView setApplyIconTint(boolean applyIconTint) {
        this.applyIconTint = applyIconTint;
        return this;
    }

    public IntroView setIntroSubTitle(String introSubTitle) {
        this.introSubTitle = introSubTitle;
        return this;
    }

    public IntroView showTAndCsText(boolean showTcsText) {
        this.showTcsText = showTcsText;
        return this;
    }

    public IntroView tAndCsText(String tcsText) {
        this.tcsText = tcsText;
        return this;
    }

    public IntroView upperLayoutBackground(int background) {
        this.upperLayoutBackground = background;
        return this;
    }

    /**
     * Renders the parameters stored by build(); each widget is looked up by id, and any widget the
     * layout lacks is skipped.
     */
    public static class IntroViewFragment extends PlayerBaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.intro_view, container, false);

            final ImageView image = view.findViewById(R.id.intro_image);
            TextView introTitle = view.findViewById(R.id.intro_title);
            TextView introSubTitle = view.findViewById(R.id.intro_subtitle);
            TextView bodyView = view.findViewById(R.id.intro_body);
            TextView tcsTextView = view.findViewById(R.id.tcsText);

            // The background is applied only when the key exists, its value is non-null and the
            // layout has a top panel.
            if (getArguments().containsKey("layoutBackground")) {
                Integer layoutBackground = (Integer) getArguments().get("layoutBackground");
                if (layoutBackground != null) {
                    View topPanelLayout = view.findViewById(R.id.topPanelLayout);
                    if (topPanelLayout != null) {
                        topPanelLayout.setBackgroundResource(layoutBackground);
                    }
                }
            }

            // Without an "image" argument, or with a null one, the image is set to GONE, so it
            // takes no space.
            if (image != null) {
                if (getArguments().get("image") != null) {
                    // Unboxes the stored Integer; the null case was excluded on the line above.
                    int imageResource = (int) getArguments().get("image");
                    image.setImageResource(imageResource);

                    // getBoolean returns false for a missing key, so the icon is tinted only when
                    // applyTint was stored as true.
                    if (getArguments().getBoolean("applyTint")) {
                        image.setColorFilter(ContextCompat.getColor(context, R.color.intro_icon_color));
                    }
                } else {
                    image.setVisibility(View.GONE);
                }
            }

            // The title is made visible only for a non-empty string, so an empty or missing title
            // leaves the view as the layout defines it.
            if (introTitle != null && getArguments().containsKey("introTitle")) {
                String titleString = getArguments().getString("introTitle");
                if (!TextUtils.isEmpty(titleString)) {
                    introTitle.setText(HtmlUtils.fromHtml(context, titleString));
                    introTitle.setVisibility(View.VISIBLE);
                }
            }

            if (introSubTitle != null && getArguments().containsKey("introSubTitle")) {
                String introSubTitleString = getArguments().getString("introSubTitle");
                if (!TextUtils.isEmpty(introSubTitleString)) {
                    // The subtitle is parsed with the platform Html.fromHtml, while the other
                    // texts go through HtmlUtils.
                    introSubTitle.setText(Html.fromHtml(introSubTitleString));
                }
            }

            if (bodyView != null) {
                // Placeholder shown when no body key was stored.
                CharSequence bodyText = "Please set body text!";

                if (getArguments().containsKey("body")) {
                    String body = (String) getArguments().get("body");
                    bodyText = HtmlUtils.fromHtml(context, body);
                }

                bodyView.setText(bodyText);
            }

            if (tcsTextView != null) {
                boolean showTcsText = false;

                if (getArguments().containsKey("showTcsText")) {
                    showTcsText = getArguments().getBoolean("showTcsText");
                }

                if (getArguments().containsKey("tcsText")) {
                    String tcsText = getArguments().getString("tcsText");
                    // The terms text appears only when it is non-empty and showTcsText is true;
                    // every other case makes the view INVISIBLE, which, unlike GONE, keeps its
                    // space in the layout.
                    if (!TextUtils.isEmpty(tcsText) && showTcsText) {
                        tcsTextView.setText(HtmlUtils.fromHtml(context, tcsText));
                        tcsTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A tap opens the terms-of-use page in a new player screen, titled
                                // with the terms-of-service string and loaded from the translated
                                // path.
                                String tsCPath = new AboutContent(context).getTranslation(R.string.common__path_terms_of_use);
                                PlayerActivity.run(context, WebView.getPlay(context.getString(R.string.hub__about_terms_service), tsCPath));
                            }
                        });
                    } else {
                        tcsTextView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    tcsTextView.setVisibility(View.INVISIBLE);
                }
            }

            return view;
        }
    }
}
