package com.fenvilix.common.cards.upsell;

import android.content.Context;

import com.fenvilix.R;
import com.fenvilix.common.cards.upsell.utils.UpsellRegisterUtils;
import com.fenvilix.common.state.ISettings;
import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.common.state.enums.ConfigFeatureState;
import com.fenvilix.framework.cardbuilder.types.SummaryCard;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.interfaces.ICardView;

/**
 * A feature's summary cards for users who cannot use it yet: register first, or upgrade.
 */
public class SummaryUpsellCards {
    private final String title;
    private final String text;
    private final int icon;
    private final Context context;

    public SummaryUpsellCards(String title, String text, int icon, Context context) {
        this.title = title;
        this.text = text;
        this.icon = icon;
        this.context = context;
    }

    /** Shown to an unregistered user while the feature is available or needs an account. */
    public ICardView getRegisterSummaryCard(ConfigFeature feature) {
        return card(feature).enabled(card -> {
            ISettings settings = Hub.getSettings(context);
            return !settings.getRegistered() && (settings.getFeatureState(feature) == ConfigFeatureState.AVAILABLE
                    || UpsellCards.featureNeedsAccount(context, feature));
        });
    }

    /** Shown to a registered user while the feature is available but not enabled. */
    public ICardView getUpsellSummaryCard(ConfigFeature feature) {
        return card(feature).enabled(card -> {
            ISettings settings = Hub.getSettings(context);
            return settings.getRegistered() && settings.getFeatureState(feature) == ConfigFeatureState.AVAILABLE;
        });
    }

    private SummaryCard card(ConfigFeature feature) {
        SummaryCard card = new SummaryCard(context).title(title).body(text);
        card.addClickEvent(R.id.card_view, (view, boundCard) -> UpsellRegisterUtils.launchRegOrUpsell(boundCard, feature));
        return card;
    }
}
