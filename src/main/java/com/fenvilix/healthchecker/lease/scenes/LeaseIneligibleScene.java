/*
 * Builds a one-part play showing LeaseIneligibleFragment in portrait, with no pager transition and
 * the app name as title. Its setup matches LeaseCompleteScene's final part apart from the fragment
 * class and tag.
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

import jaltaria.lease.LeaseIneligibleFragment;

public class LeaseIneligibleScene implements IPlay {

    public static IPlay get(){
        return new LeaseIneligibleScene();
    }

    @Override
    public Play getPlay(Context context) {
        return getLeaseCompletePlay(context);
    }

    /**
     * Shares its name with LeaseCompleteScene's method, but here it wraps the ineligible part
     * built below.
     */
    private static Play getLeaseCompletePlay(Context context){
        PlayBuilder playBuilder = new PlayBuilder();

        playBuilder.addPart(getLeaseFinalPart(context));

        return playBuilder.build();
    }

    private static Part getLeaseFinalPart(Context context) {
        PartBuilder partBuilder = new PartBuilder();
        // The tag LEASE_INELIGIBLE_FRAG is the only thing besides the fragment class that differs
        // from the completion part.
        partBuilder.fragment(LeaseIneligibleFragment.class, "LEASE_INELIGIBLE_FRAG")
                .title(context.getString(R.string.hub__app_name))
                .backStack(true)
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None);

        // One configured feature selects the drawer plugin; a count of 0, or of 2 and above,
        // selects the back arrow.
        if (FeatureCollection.getInstance(context).getAllConfigFeatures().size() == 1) {
            partBuilder.extension(DrawerPlugin.class);
        } else {
            partBuilder.actionBarBack(true);
        }
        return partBuilder.build();
    }
}
