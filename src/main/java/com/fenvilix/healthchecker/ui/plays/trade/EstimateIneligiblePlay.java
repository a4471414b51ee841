package com.fenvilix.healthchecker.ui.plays.trade;

import android.content.Context;

import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.ui.fragments.trade.IneligibleEstimateFragment;

/**
 * Shown when the device is not eligible for a trade-in estimate.
 */
public class EstimateIneligiblePlay implements IPlay {
    @Override
    public Play getPlay(Context context) {
        PlayBuilder playBuilder = new PlayBuilder();
        playBuilder.addPart(PartBuilder.Builder()
                .name("IneligibleEstimateFragment")
                .fragment(IneligibleEstimateFragment.class, "HealthChecker/EstimateIneligible")
                .title(context.getString(R.string.hub__app_name))
                .orientation(Orientation.Portrait)
                .backStack(false)
                .transition(PagerTransition.None)
                .build());
        return playBuilder.build();
    }
}
