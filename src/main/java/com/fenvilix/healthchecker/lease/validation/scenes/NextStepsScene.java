/*
 * Builds a one-part play for the next steps screen. On completion, StartCheckpointEvent replaces
 * the current play with the one LeaseFlowNavigator gives for the Start checkpoint. A cancel ends
 * the player. The play builder is kept in a static field and replaced on each getPlay call.
 */
package com.fenvilix.healthchecker.lease.validation.scenes;

import android.content.Context;

import com.fenvilix.framework.hub.FeatureCollection;
import com.fenvilix.framework.hub.dashboard.extensions.DrawerPlugin;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.framework.player.interfaces.IPlayer;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.lease.LeaseFlowNavigator;
import com.fenvilix.healthchecker.lease.LeaseFlowParent;
import com.fenvilix.healthchecker.lease.views.NextStepsFragment;

/**
 * This play displays Next Steps fragment.
 */
public class NextStepsScene implements IPlay {

    private static PlayBuilder playBuilder;

    public static IPlay get() {
        return new NextStepsScene();
    }

    /**
     * @return - Play for the next steps screen
     */
    @Override
    public Play getPlay(Context context) {
        PartBuilder builder = new PartBuilder();

        playBuilder = PlayBuilder.Builder();

        // The title uses common__app_name_title, as in EmployeeIDScene, not the hub__app_name used
        // by the other lease screens.
        builder.fragment(NextStepsFragment.class, "NEXT_STEPS_SCENE")
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None)
                .title(context.getString(R.string.common__app_name_title))
                .backStack(false);
        // Exactly one configured feature gives the drawer. Any other count, zero included, gives
        // an action bar back button.
        int featureSize = FeatureCollection.getInstance(context).getAllConfigFeatures().size();
        if(featureSize == 1 ) {
            builder.extension(DrawerPlugin.class);
        } else {
            builder.actionBarBack(true);
        }

        // The event is attached to the play, not the part, so it fires when this one-part play
        // finishes.
        playBuilder.addPart(builder.build())
                .addEvent(StartCheckpointEvent.class);

        return playBuilder.build();
    }

    public static class StartCheckpointEvent implements ICompleteEvent {

        /**
         * @param isComplete - go to the start checkpoint if true, cancel if false
         */
        @Override
        public void onEvent(Context context, IPlayer player, boolean isComplete) {
            if (isComplete) {
                // Replaces the current play instead of stacking on it, so finishing next steps
                // returns the flow to the Start checkpoint's play from the navigator singleton.
                player.nav().replace(LeaseFlowNavigator.getInstance(context).forCheckPoint(LeaseFlowParent.CheckPoint.Start));
            } else {
                player.nav().cancel();
            }
        }
    }
}
