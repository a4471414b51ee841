/*
 * Builds one intro page as a Part from chained setters. build() hands CardFragment a lambda that,
 * given a context, creates up to three cards. The first is a header card (title, header text,
 * caption, two animation layouts and an icon or image). The second is a body card (HTML text or a
 * WebView). The third holds any extra cards from ICards. Colour fields hold resource ids, and a
 * value of zero or less means unset. build() fills in defaults for the background and body text,
 * and the card init lambdas skip any colour that is still unset. The builder's own context
 * resolves the page background and dp sizes, while the cards use the context the lambda receives.
 */
package com.fenvilix.framework.intro;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.fenvilix.R;
import com.fenvilix.common.themes.enums.Theme;
import com.fenvilix.common.utils.HtmlUtils;
import com.fenvilix.framework.cardbuilder.Card;
import com.fenvilix.framework.cardbuilder.CardBuilder;
import com.fenvilix.framework.hub.interfaces.ICardView;
import com.fenvilix.framework.hub.types.Inset;
import com.fenvilix.framework.player.components.CardFragment;
import com.fenvilix.framework.player.data.Part;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.extensions.IExtension;
import com.fenvilix.framework.player.interfaces.ICards;
import com.fenvilix.framework.player.utils.DimensionUtils;
import com.mikepenz.iconics.typeface.IIcon;

import java.io.Serializable;

public class IntroCard implements Serializable {

    /**
     * Transient, so it is not written when the object is serialized and is null in a deserialized
     * copy; build() and imageHeightDp() both dereference it.
     */
    private transient Context context;
    private int backgroundColor;
    private String body;
    private int bodyTextColor;
    private ICards cards;
    /**
     * Boxed so that null can mean no image was set; image() is the only setter.
     */
    private Integer imageResourceId;
    /**
     * A colour value, not a resource id, passed straight to setColorFilter; 0 means no tint.
     */
    private int imageTint;
    private String imageCaption;
    /**
     * Pixels. The constructor sets a 90dp default, imageHeight() and imageHeightPx() store raw
     * pixels, and imageHeightDp() converts with the stored context.
     */
    private int imageHeight;
    private boolean isCTXLottieAnimation;
    private boolean isCloudLottieAnimation;

    private int mainTextColor;
    private String screenName;
    private String title;
    private String headerText;
    private IIcon icon;
    private Class<? extends IExtension> extension;

    private IntroCard(Context context) {
        this.context = context;

        imageHeight = DimensionUtils.toPx(context, 90);
    }

    public static IntroCard Builder(Context context) {
        return new IntroCard(context);
    }

    public IntroCard backgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public IntroCard body(String body) {
        this.body = body;
        return this;
    }

    public IntroCard bodyTextColor(int color) {
        bodyTextColor = color;
        return this;
    }

    /**
     * Mutates the fields, so the defaults stick if build() is called again. If bodyTextColor is
     * unset it falls back to mainTextColor. That may itself be 0, and then header, caption and
     * body text keep their layout colours.
     */
    public Part build() {
        if (backgroundColor <= 0)
            backgroundColor = R.color.card_front_color;

        if (bodyTextColor <= 0)
            bodyTextColor = mainTextColor;

        // The lambda parameter shadows the context field, so header, body and extra cards are
        // created with whatever context CardFragment supplies. A null body or absent ICards passes
        // null to add() in that slot.
        return CardFragment.Builder()
                .cards(context -> new CardBuilder()
                        .add(getIntroHeaderCard(context, title, headerText, this.imageCaption))
                        .add(getIntroBodyCard(context, body))
                        .add(cards != null ? cards.getCards(context) : null)
                        .build())
                .background(ResourcesCompat.getColor(context.getResources(), backgroundColor, context.getTheme()))
                .screenName(screenName)
                .swipeable(true)
                .orientation(Orientation.Portrait)
                .padActionBar(false)
                .extension(extension)
                .build();
    }

    public IntroCard cards(ICards cards) {
        this.cards = cards;
        return this;
    }

    public IntroCard extension(Class<? extends IExtension> extension) {
        this.extension = extension;
        return this;
    }

    /**
     * Returns null for a null body. Otherwise the body goes to one of two views. It goes to the
     * WebView, with JavaScript on, when its lowercase form starts with "http" or contains
     * "<script", as getRemoteContent output does. All other text, such as the Markdown-derived
     * HTML of Intro's permission card, is parsed as HTML into the TextView.
     */
    ICardView getIntroBodyCard(final Context context, final String body) {
        if (body == null)
            return null;

        // Inset is 20dp on the left and right and none above or below.
        final int padding = DimensionUtils.toPx(context, 20);

        ICardView cardBuilder = new Card<>(context, R.layout.card_intro_body)
                .aspect(ICardView.Aspect.None)
                .inset(new Inset(padding, 0, padding, 0))
                .theme(Theme.THEME_NONE)
                .addInit((view, card) -> {
                    View mainView = view.findViewById(R.id.introBodyRootView);
                    if (mainView != null && backgroundColor > 0) {
                        mainView.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), backgroundColor, context.getTheme()));
                    }

                    if (body.toLowerCase().startsWith("http") || body.toLowerCase().contains("<script")) {
                        WebView v = (WebView) view.findViewById(R.id.webview);
                        if (v != null) {

                            v.getSettings().setJavaScriptEnabled(true);

                            String mimeType = "text/html";
                            String encoding = "UTF-8";

                            // Empty base URL and history URL; the body string itself is the HTML
                            // document.
                            v.loadDataWithBaseURL("", body, mimeType, encoding, "");
                            v.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        TextView v = (TextView) view.findViewById(R.id.textview);

                        if (v != null) {
                            v.setText(HtmlUtils.fromHtml(view.getContext(), body));
                            v.setVisibility(View.VISIBLE);

                            // The body shares bodyTextColor with the header text and caption; only
                            // the title uses mainTextColor.
                            if (bodyTextColor > 0) {
                                v.setTextColor(ResourcesCompat.getColor(context.getResources(), bodyTextColor, context.getTheme()));
                            }
                        }

                    }
                })
                .singleRow(true);

        return cardBuilder;
    }

    /**
     * Inset is 35dp on top and 20dp on each side, so the header starts below the page edge while
     * its sides line up with the body card.
     */
    ICardView getIntroHeaderCard(final Context context, final String title, final String header, final String imgCaption) {
        final int topPadding = DimensionUtils.toPx(context, 35);
        final int hPadding = DimensionUtils.toPx(context, 20);

        ICardView cardBuilder = new Card<>(context, R.layout.card_intro_header)
                .aspect(ICardView.Aspect.None)
                .inset(new Inset(hPadding, topPadding, hPadding, 0))
                .theme(Theme.THEME_NONE)
                .addInit((view, card) -> {
                    View backgroundView = view.findViewById(R.id.mainConstraintLayout);
                    if (backgroundView != null && backgroundColor > 0) {
                        backgroundView.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), backgroundColor, context.getTheme()));
                    }

                    TextView titleView = (TextView) view.findViewById(R.id.titleText);
                    if (titleView != null) {
                        titleView.setText(title);

                        if (mainTextColor > 0)
                            titleView.setTextColor(ResourcesCompat.getColor(context.getResources(), mainTextColor, context.getTheme()));
                    }

                    TextView headerTextView = (TextView) view.findViewById(R.id.headerTextView);
                    if (headerTextView != null) {
                        // A null or empty header hides the view, so no blank line is left under
                        // the title.
                        if (TextUtils.isEmpty(header))
                            headerTextView.setVisibility(View.GONE);
                        else {
                            headerTextView.setVisibility(View.VISIBLE);
                            headerTextView.setText(HtmlUtils.fromHtml(view.getContext(), header));

                            if (bodyTextColor > 0) {
                                headerTextView.setTextColor(ResourcesCompat.getColor(context.getResources(), bodyTextColor, context.getTheme()));
                            }
                        }
                    }

                    TextView imageCaptionTextView = (TextView) view.findViewById(R.id.textViewImageCaption);
                    // Same rule as the header: an empty caption hides its view, and non-empty text
                    // is set as plain text, not HTML.
                    if (TextUtils.isEmpty(imgCaption))
                        imageCaptionTextView.setVisibility(View.GONE);
                    else {
                        imageCaptionTextView.setVisibility(View.VISIBLE);
                        imageCaptionTextView.setText(imgCaption);

                        if (bodyTextColor > 0) {
                            imageCaptionTextView.setTextColor(ResourcesCompat.getColor(context.getResources(), bodyTextColor, context.getTheme()));
                        }
                    }

                    // Both animation layouts stay GONE unless their flags are set, and both can be
                    // visible at once.
                    LinearLayout ctxLottieAnimationView = (LinearLayout)view.findViewById(R.id.ctxLottieLayout);
                    if (isCTXLottieAnimation) {
                        ctxLottieAnimationView.setVisibility(View.VISIBLE);
                    }
                    else {
                        ctxLottieAnimationView.setVisibility(View.GONE);
                    }

                    LinearLayout cloudLottieAnimationView = (LinearLayout)view.findViewById(R.id.cloudLottieLayout);
                    if (isCloudLottieAnimation) {
                        cloudLottieAnimationView.setVisibility(View.VISIBLE);
                    }
                    else {
                        cloudLottieAnimationView.setVisibility(View.GONE);
                    }

                    // An icon wins over imageResourceId. It is drawn as a font icon imageHeight
                    // pixels in size with a fixed colour and 4dp padding. A resource image is
                    // capped at imageHeight instead. If neither is set, the view is hidden.
                    ImageView imageView = (ImageView) view.findViewById(R.id.image);
                    if (imageView != null) {
                        if (icon != null) {
                            Drawable drawable = new com.mikepenz.iconics.IconicsDrawable(view.getContext(), icon)
                                    .colorRes(R.color.card_front_icon_font_color)
                                    .sizePx(imageHeight)
                                    .paddingDp(4);

                            imageView.setImageDrawable(drawable);
                            imageView.setVisibility(View.VISIBLE);
                        } else if (imageResourceId != null) {
                            imageView.setImageResource(imageResourceId);
                            imageView.setMaxHeight(imageHeight);

                            // Lets the ImageView shrink its bounds to keep the drawable's aspect
                            // ratio inside the max height set above.
                            imageView.setAdjustViewBounds(true);

                            if (imageTint != 0) {
                                imageView.setColorFilter(imageTint);
                            }
                        }

                        else
                            imageView.setVisibility(View.GONE);

                    }
                })
                .singleRow(true);

        return cardBuilder;
    }

    public IntroCard icon(IIcon icon) {
        this.icon = icon;
        return this;
    }

    public IntroCard image(final int imageResourceId) {
        this.imageResourceId = imageResourceId;
        return this;
    }

    public IntroCard imageCaption(String caption) {
        imageCaption = caption;
        return this;
    }

    public IntroCard imageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
        return this;
    }

    /**
     * Converts with the builder's stored context, so it needs a live builder and not a
     * deserialized one.
     */
    public IntroCard imageHeightDp(int imageHeightDp) {
        this.imageHeight = DimensionUtils.toPx(context, imageHeightDp);
        return this;
    }

    public IntroCard imageHeightPx(int imageHeightPx) {
        this.imageHeight = imageHeightPx;
        return this;
    }

    public IntroCard imageTint(int imageTint) {
        this.imageTint = imageTint;
        return this;
    }

    public IntroCard introCardHeaderText(String headerText) {
        this.headerText = headerText;
        return this;
    }

    public IntroCard introCardTitle(String title) {
        this.title = title;
        return this;
    }

    public IntroCard isCTXLottieAnimation(boolean isCTXLottieAnimation) {
        this.isCTXLottieAnimation = isCTXLottieAnimation;
        return this;
    }

    public IntroCard isCloudLottieAnimation(boolean isCloudLottieAnimation) {
        this.isCloudLottieAnimation = isCloudLottieAnimation;
        return this;
    }

    public IntroCard mainTextColor(int color) {
        mainTextColor = color;
        return this;
    }

    public IntroCard screenName(String screenName) {
        this.screenName = screenName;
        return this;
    }
}
