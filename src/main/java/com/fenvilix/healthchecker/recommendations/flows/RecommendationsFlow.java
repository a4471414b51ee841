package com.fenvilix.healthchecker.recommendations.flows;

import android.content.Context;

import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.healthchecker.R;

import jaltaria.recommendation.RecommendationSummaryFragment;

/**
 * The recommendations list, opened from its feature card or, after a fault check, with the fault
 * check's return options.
 */
public class RecommendationsFlow implements IPlay {

    @Override
    public Play getPlay(Context context) {
        return getSummaryPlay(context, false);
    }

    public Play getPlayInvokedByFenlalin(Context context) {
        return getSummaryPlay(context, true);
    }

    private Play getSummaryPlay(Context context, boolean launchedFromFenlalin) {
        return new PlayBuilder().addPart(PartBuilder.Builder()
                .name("RecommendationSummaryFragment")
                .fragment(RecommendationSummaryFragment.class, "Recommendations/Summary")
                .title(context.getString(R.string.hub__app_name))
                .param("launchedFromFenlalin", launchedFromFenlalin)
                .orientation(Orientation.Portrait)
                .actionBarBack(true)
                .transition(PagerTransition.None)
                .build()).build();
    }
}
