/*
 * Builds a two-screen play that collects an employee ID and then an employee name, both in
 * portrait with no pager transition and an action-bar back control. On completion, its event
 * builds a fresh LeaseUpdatedFlow and asks it for the NextSteps play. That call also saves
 * NextSteps as the current checkpoint, and the result replaces the current play. An incomplete
 * finish cancels the player.
 */
package com.fenvilix.healthchecker.lease.scenes;

import android.content.Context;

import com.fenvilix.framework.player.data.Part;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.PartListBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.framework.player.interfaces.IPlayer;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.lease.LeaseFlowParent;
import com.fenvilix.healthchecker.lease.LeaseUpdatedFlow;

import jaltaria.lease.EmployeeIdFragment;
import jaltaria.lease.EmployeeNameFragment;

public class EmployeeIDScene implements IPlay {
    /**
     * Static, so all instances share it; getPlay replaces it with a new builder on each call.
     */
    private static PlayBuilder playBuilder;

    public static IPlay get(){
        return new EmployeeIDScene();
    }

    @Override
    public Play getPlay(Context context) {
        playBuilder = new PlayBuilder();
        PartListBuilder builder = new PartListBuilder();
        // Parts are added in this order, ID before name.
        builder.add(emploeeIdPart(context));
        builder.add(employeeNamePart(context));
        playBuilder.addParts(builder.build())
                .addEvent(EmployeeIDCompleteEvent.class);
        return playBuilder.build();
    }

    private Part emploeeIdPart(Context context) {
        PartBuilder builder = PartBuilder.Builder();
        builder.name("EMPLOYEE_ID")
                .fragment(EmployeeIdFragment.class, "EMPLOYEE_ID")
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None)
                .title(context.getString(R.string.common__app_name_title))
                .actionBarBack(true)
                .backStack(false);
        return builder.build();
    }

    private Part employeeNamePart(Context context) {
        PartBuilder builder = PartBuilder.Builder();
        builder.name("EMPLOYEE_NAME")
                .fragment(EmployeeNameFragment.class, "EMPLOYEE_NAME")
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None)
                .title(context.getString(R.string.common__app_name_title))
                .actionBarBack(true)
                .backStack(false);
        return builder.build();
    }

    public static class EmployeeIDCompleteEvent implements ICompleteEvent {

        @Override
        public void onEvent(Context context, IPlayer player, boolean complete) {
            if (complete) {
                // Creating the flow here relies on its constructor not resetting a stored step.
                // getPlayForCheckPoint saves NextSteps before returning NextStepsScene's play.
                player.nav().replace(LeaseUpdatedFlow.create(context).getPlayForCheckPoint(LeaseFlowParent.CheckPoint.NextSteps));
            } else {
                player.nav().cancel();
            }
        }
    }
}
