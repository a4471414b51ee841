/*
 * Builds a one-part play that shows the steps fragment under the tag "NEXT_STEPS_SCENE", in
 * portrait, with no page transition and no back-stack entry. The part's navigation control depends
 * on how many features are configured. When the play completes, NextStepsCompleteEvent either
 * moves on to the lease-updated flow or cancels.
 */
package com.fenvilix.healthchecker.lease.scenes;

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
import com.fenvilix.healthchecker.lease.LeaseFlowParent;
import com.fenvilix.healthchecker.lease.LeaseUpdatedFlow;

import jaltaria.lease.StepsLeaseFragment;

/**
 * show screens for recommended actions
 */

public class NextStepsScene implements IPlay
{
    /**
     * Static, so every instance shares it, and each getPlay call replaces it with a fresh builder.
     */
    private static PlayBuilder playBuilder;

    public static IPlay get()
    {
        return new NextStepsScene();
    }

    @Override public Play getPlay(Context context)
    {
        PartBuilder partBuilder = new PartBuilder();
        playBuilder =  PlayBuilder.Builder();
        partBuilder
            .fragment(StepsLeaseFragment.class, "NEXT_STEPS_SCENE")
            .orientation(Orientation.Portrait)
            .transition(PagerTransition.None)
            .title(context.getString(R.string.common__app_name_title))
            .backStack(false);
        // Exactly one configured feature gets the drawer extension. Any other count, including
        // zero or several, gets an action-bar back button instead.
        if(FeatureCollection.getInstance(context).getAllConfigFeatures().size() == 1)
        {
            partBuilder.extension(DrawerPlugin.class);
        }else{
            partBuilder.actionBarBack(true);
        }
        // Registering the event class ties the completion handler below to this play.
        playBuilder.addPart(partBuilder.build())
                .addEvent(NextStepsCompleteEvent.class);

        return playBuilder.build();
    }

    public static class NextStepsCompleteEvent implements ICompleteEvent
    {
        /**
         * On success the current play is swapped for the lease-updated flow at its Start
         * checkpoint. On failure, navigation is cancelled.
         */
        @Override public void onEvent(Context context, IPlayer player, boolean isSuccess)
        {
            if(isSuccess)
            {
                player.nav().replace(LeaseUpdatedFlow.create(context).getPlayForCheckPoint(LeaseFlowParent.CheckPoint.Start));
            }
            else
            {
                player.nav().cancel();
            }
        }
    }

}
