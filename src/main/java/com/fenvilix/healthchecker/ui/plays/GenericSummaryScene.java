/*
 * Builds a one-part play that shows the generic results summary, with a named part, an action bar
 * back button and no page transition. It always returns a play and attaches no completion event.
 */
package com.fenvilix.healthchecker.ui.plays;

import android.content.Context;

import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.ui.fragments.GenericResultsFragment;

public class GenericSummaryScene implements IPlay {
    @Override
    public Play getPlay(Context context) {
        // A new builder is created on each call, so every call yields its own play.
        PlayBuilder playBuilder = new PlayBuilder();
        playBuilder.addPart(
                PartBuilder.Builder()
                        .name("GenericSummaryFragment")
                        .fragment(GenericResultsFragment.class, "HealthChecker/GenericSummaryFragment")
                        .title(context.getString(R.string.hub__app_name))
                        .orientation(Orientation.Portrait)
                        .actionBarBack(true)
                        .transition(PagerTransition.None)
                        .build()
        );
        return playBuilder.build();
    }
}
