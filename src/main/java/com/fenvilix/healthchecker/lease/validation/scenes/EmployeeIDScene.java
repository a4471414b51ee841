/*
 * Builds a one-part play for the employee id screen. When that screen completes,
 * ReplaceWithCheckpointEvent swaps the current play for the one LeaseFlowNavigator returns for the
 * NextSteps checkpoint. A cancel ends the player. The play builder is kept in a static field and
 * replaced on each getPlay call.
 */
package com.fenvilix.healthchecker.lease.validation.scenes;

import android.content.Context;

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
import com.fenvilix.healthchecker.lease.views.EmployeeIdFragment;

/**
 * This play displays Employee ID fragment.
 */
public class EmployeeIDScene implements IPlay {

    private static PlayBuilder playBuilder;

    public static IPlay get() {
        return new EmployeeIDScene();
    }

    /**
     * @return - Play for the employee id screen
     */
    @Override
    public Play getPlay(Context context) {
        PartBuilder builder = new PartBuilder();

        playBuilder = PlayBuilder.Builder();

        // Unlike most other lease scenes, this part always gets an action bar back button and
        // never the drawer, whatever the feature count. It uses the common__app_name_title string
        // for its title.
        builder.fragment(EmployeeIdFragment.class, "EMPLOYEE_ID")
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None)
                .title(context.getString(R.string.common__app_name_title))
                .actionBarBack(true)
                .backStack(false);

        playBuilder.addPart(builder.build())
                .addEvent(ReplaceWithCheckpointEvent.class);

        return playBuilder.build();
    }

    public static class ReplaceWithCheckpointEvent implements ICompleteEvent {

        /**
         * @param isComplete - go to the next steps checkpoint if true, cancel if false
         */
        @Override
        public void onEvent(Context context, IPlayer player, boolean isComplete) {
            if (isComplete) {
                // Replaces instead of pushing, so the next-steps play takes this play's place
                // rather than sitting on top of it. The navigator is fetched as a singleton for
                // this context.
                player.nav().replace(LeaseFlowNavigator.getInstance(context).forCheckPoint(LeaseFlowParent.CheckPoint.NextSteps));

            } else {
                player.nav().cancel();
            }
        }
    }
}
