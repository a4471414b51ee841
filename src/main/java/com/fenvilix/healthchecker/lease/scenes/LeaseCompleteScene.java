/*
 * Builds a one-part play showing LeaseCompletedFragment. It serves as the last lease step and is
 * also returned early by LeaseUpdatedScene once the update is flagged complete. The part keeps
 * back-stack entries and picks its navigation control from the number of configured features.
 */
package com.fenvilix.healthchecker.lease.scenes;

import android.content.Context;

import com.fenvilix.framework.hub.FeatureCollection;
import com.fenvilix.framework.hub.dashboard.extensions.DrawerPlugin;
import com.fenvilix.framework.player.data.Part;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.healthchecker.R;

import jaltaria.lease.LeaseCompletedFragment;

public class LeaseCompleteScene implements IPlay {
    private static final String TAG = "LeaseTestsScene";

    public static IPlay get(){
        return new LeaseCompleteScene();
    }

    @Override
    public Play getPlay(Context context) {
        return getLeaseCompletePlay(context);
    }

    private static Play getLeaseCompletePlay(Context context){
        PlayBuilder playBuilder = new PlayBuilder();

        playBuilder.addPart(getLeaseFinalPart(context));

        return playBuilder.build();
    }

    /**
     * Unlike the same-named method in LeaseAssessmentScene, this part sets no name. It is returned
     * as a Part to be wrapped in a new play.
     */
    private static Part getLeaseFinalPart(Context context) {
        PartBuilder partBuilder = new PartBuilder();
        partBuilder.fragment(LeaseCompletedFragment.class, "LEASE_COMPLETED_FRAG")
                .title(context.getString(R.string.hub__app_name))
                .backStack(true)
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None);

        // Exactly one configured feature gives the screen the drawer plugin. Any other count,
        // including zero, gives an action-bar back control instead.
        if (FeatureCollection.getInstance(context).getAllConfigFeatures().size() == 1) {
            partBuilder.extension(DrawerPlugin.class);
        } else {
            partBuilder.actionBarBack(true);
        }
        return partBuilder.build();
    }
}
