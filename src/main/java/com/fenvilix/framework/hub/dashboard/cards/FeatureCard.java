/*
 * Builds a dashboard card that loads a remote image into its ImageView, shows a title and
 * subtitle, and launches a target when tapped. The fluent setters only store fields; the init
 * lambda reads them later, when the card's view is set up, so they must be called before that
 * point rather than before the constructor. The four-argument constructor also adds an enabled
 * check based on a config feature's state and a click handler that gives registration or upsell
 * the first chance to act.
 */
package com.fenvilix.framework.hub.dashboard.cards;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.fenvilix.R;
import com.fenvilix.common.cards.upsell.utils.UpsellRegisterUtils;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.common.state.enums.ConfigFeatureState;
import com.fenvilix.framework.cardbuilder.Card;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.interfaces.ICardView;

public class FeatureCard extends Card {

    /**
     * Relative path template: {brandId} is replaced with the stored brand id and the server URL is
     * put in front. It must be non-null when init runs, because replace is called on it.
     */
    private String imageUrl;
    /**
     * Fallback drawable, used both by Glide's error() and by the failure listener; stays 0 unless
     * imageResId is called.
     */
    private int imageResId;
    /**
     * The empty default makes the init skip the subtitle view, leaving whatever text the layout
     * holds.
     */
    private String subtitle = "";
    private String title = "";

    public FeatureCard(Context context) {
        super(context, R.layout.feature_card);
    }

    /**
     * Unlike the one-argument constructor, passes cardId to Card and attaches the init, enabled
     * and click behaviour; opportunistic drives both the enabled check and the upsell check.
     */
    public FeatureCard(Context context, int cardId, String target, ConfigFeature opportunistic) {

        super(context, cardId);

        aspect(ICardView.Aspect.None)
                .widthPercentage(80)
                .addInit((view, wrapper) -> {
                    ImageView imageView = view.findViewById(R.id.imageView);
                    imageView.setScaleType(ImageView.ScaleType.CENTER);

                    LottieAnimationView animationView = (LottieAnimationView) view.findViewById(R.id.lottieAnimationView);

                    // Glide caches both the original and the transformed image on disk, but
                    // skipMemoryCache below makes each init reload from disk or network rather
                    // than from memory.
                    RequestOptions requestOptions = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL);

                    requestOptions.skipMemoryCache(true);


                    SettingsAdapter settingsAdapter = new SettingsAdapter(context);

                    String url = settingsAdapter.getServerUrl();
                    String brandId = settingsAdapter.getBrandId();
                    String path = url + imageUrl.replace("{brandId}", brandId);
                    Glide.with(context)
                            .load(path)
                            .apply(requestOptions)
                            .listener(imageLoadingListener(imageView, imageResId))
                            .error(imageResId)
                            .into(imageView);

                    // Some brands use grey text instead of black
                    boolean useGreyText = context.getResources().getString(R.string.common__brand_id).contains("blancco");
                    // A single color is chosen once and applied to both the title and the
                    // subtitle.
                    int titleTextColor = context.getResources().getColor(useGreyText ? R.color.text_grey : R.color.black);

                    TextView title_textView = view.findViewById(R.id.card_title);
                    // The view may be absent from the layout; an empty title leaves the view's
                    // existing text and color as they are.
                    if (title_textView != null && !TextUtils.isEmpty(title)) {
                        title_textView.setText(title);
                        title_textView.setTextColor(titleTextColor);
                    }

                    TextView subtitle_textView = view.findViewById(R.id.card_subtitle);
                    if (subtitle_textView != null && !TextUtils.isEmpty(subtitle)) {
                        subtitle_textView.setText(subtitle);
                        subtitle_textView.setTextColor(titleTextColor);
                    }

                })
                .enabled((wrapper) -> {
                    // Only DISABLED hides the card; every other state keeps it enabled.
                    ConfigFeatureState featureState = Hub.getSettings(context).getFeatureState(opportunistic);

                    return featureState != ConfigFeatureState.DISABLED;
                })
                .addClickEvent(R.id.card_view, (view, wrapper) -> {
                    // A false return means registration or upsell did not take over, so the target
                    // is launched directly.
                    if (!UpsellRegisterUtils.launchRegOrUpsell(wrapper, opportunistic)) {
                        Hub.getInstance(context).launch(target);
                    }
                });
    }

    /**
     * Resets the image to the default resource when loading fails.
     */
    private RequestListener<Drawable> imageLoadingListener(ImageView imageView, int imageResId) {
        // Both callbacks return false, so Glide still does its own handling and sets the loaded
        // drawable or the error drawable. On failure the listener reads the field through
        // FeatureCard.this, taking the value it holds at that moment.
        return new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                // image loading error, reset to default image
                imageView.setImageResource(FeatureCard.this.imageResId);
                return false;
            }
        };
    }

    /**
     * Each setter returns this so calls can be chained after construction.
     */
    public FeatureCard image(String image) {
        imageUrl = image;
        return this;
    }

    public FeatureCard imageResId(int image) {
        imageResId = image;
        return this;
    }

    public FeatureCard subTitle(String subTitle) {
        subtitle = subTitle;
        return this;
    }

    public FeatureCard title(String title) {
        this.title = title;
        return this;
    }
}
