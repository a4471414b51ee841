/*
 * Builds a play holding only the lease completed screen. It uses the same fragment and tag as the
 * last part of LeaseAssessmentScene but gives the part no name. Whether the screen gets the drawer
 * or a back arrow depends on the configured feature count. No completion event is added to this
 * play.
 */
package com.fenvilix.healthchecker.lease.validation.scenes;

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
import com.fenvilix.healthchecker.lease.views.LeaseCompletedFragment;

public class LeaseCompleteScene implements IPlay {

    private static final String TAG = "LeaseTestsScene";

    public static IPlay get() {
        return new LeaseCompleteScene();
    }

    private static Play getLeaseCompletePlay(Context context) {
        PlayBuilder playBuilder = new PlayBuilder();

        // Single part, with no event attached in this play.
        playBuilder.addPart(getLeaseFinalPart(context));

        return playBuilder.build();
    }

    private static Part getLeaseFinalPart(Context context) {
        PartBuilder part = new PartBuilder();
        part.fragment(LeaseCompletedFragment.class,"LEASE_COMPLETED_FRAG")
                .title(context.getString(R.string.hub__app_name))
                .backStack(true)
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None);

        // Exactly one configured feature gives the drawer. Any other count, zero included, gives
        // an action bar back button.
        int featureSize = FeatureCollection.getInstance(context).getAllConfigFeatures().size();
        if(featureSize == 1 ) {
            part.extension(DrawerPlugin.class);
        } else {
            part.actionBarBack(true);
        }
        return part.build();
    }

    /**
     * @return - Play for the lease completed screen
     */
    @Override
    public Play getPlay(Context context) {
        return getLeaseCompletePlay(context);
    }
}
