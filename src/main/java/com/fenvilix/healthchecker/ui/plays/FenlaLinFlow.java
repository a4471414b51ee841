/*
 * Builds two separate one-part plays for the provider steps of the trade-in flow.
 * getProviderScreenPlay shows the GetTariffPlanInteractor screen with a FEATURE_TYPE parameter.
 * getReadProviderScreenPlay shows the provider selection screen and attaches
 * FenlaLinPlay.CompleteFenlaLinEvent. The class holds no state, so either method can be called in
 * any order.
 */
package com.fenvilix.healthchecker.ui.plays;

import android.content.Context;

import com.fenvilix.framework.player.data.Part;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.fenlalin.plays.FenlaLinPlay;
import com.fenvilix.healthchecker.feature.TradeInFeature;

import jaltaria.fenlalin.GetTariffPlanInteractor;
import jaltaria.fenlalin.ProviderSelectionFragment;

public class FenlaLinFlow {

    private Part getProviderIdPart(Context context) {
        PartBuilder partBuilder = new PartBuilder();
        // Passes FEATURE_TYPE to the fragment as a part parameter. This part also hides the action
        // bar back button, while the read-providers part leaves that option at the builder's
        // default.
        partBuilder
                .fragment(GetTariffPlanInteractor.class, TradeInFeature.ID + "/ChooseRegionsScreen")
                .title(context.getString(R.string.hub__app_name))
                .param("FEATURE_TYPE", "FC_WITH_PROVIDERS")
                .actionBarBack(false)
                .backStack(true)
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None);

        return partBuilder.build();
    }

    private Part getReadProviderPart(Context context) {
        PartBuilder partBuilder = new PartBuilder();
        partBuilder
                .fragment(ProviderSelectionFragment.class, TradeInFeature.ID + "/ReadProvidersScreen")
                .title(context.getString(R.string.hub__app_name))
                .orientation(Orientation.Portrait)
                .backStack(true)
                .transition(PagerTransition.None);

        return partBuilder.build();
    }

    public Play getProviderScreenPlay(Context context) {
        PlayBuilder playBuilder = new PlayBuilder();
        playBuilder.addPart(getProviderIdPart(context));
        return playBuilder.build();
    }

    /**
     * Unlike getProviderScreenPlay, this play carries a completion event, so CompleteFenlaLinEvent
     * is raised when it ends.
     */
    public Play getReadProviderScreenPlay(Context context) {
        PlayBuilder playBuilder = new PlayBuilder();
        playBuilder.addPart(getReadProviderPart(context));
        playBuilder.addEvent(FenlaLinPlay.CompleteFenlaLinEvent.class);
        return playBuilder.build();
    }
}
