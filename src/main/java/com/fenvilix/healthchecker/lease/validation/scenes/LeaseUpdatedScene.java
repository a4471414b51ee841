/*
 * Builds a three-part play in a fixed order: the updated test call screen, the updated lease
 * intro, then next steps. Each part is portrait, has no transition and shows the app name title.
 * Each gets the drawer when exactly one feature is configured, or an action bar back button
 * otherwise. The feature count is read again before each part. No completion event is attached to
 * the play.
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
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.lease.views.LeaseIntroUpdatedFragment;
import com.fenvilix.healthchecker.lease.views.LeaseUpdatedTestCallFragment;
import com.fenvilix.healthchecker.lease.views.NextStepsFragment;

/**
 * This play displays LeaseUpdatedTestCallFragment
 */
public class LeaseUpdatedScene implements IPlay {


    public static IPlay get() {
        return new LeaseUpdatedScene();
    }

    /**
     * @return - Play for the test call, updated intro and next steps screens
     */
    @Override
    public Play getPlay(Context context) {
        PlayBuilder playBuilder = PlayBuilder.Builder();

        // The same variable is reused, but a new PartBuilder is assigned before each part, so
        // settings from one part do not carry into the next.
        PartBuilder part = new PartBuilder();
        part.fragment(LeaseUpdatedTestCallFragment.class, "LEASE_UPDATED_TEST_CALL")
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None)
                .title(context.getString(R.string.hub__app_name))
                .backStack(false);

        // Example: with one configured feature all three screens show the drawer. With three
        // features each shows a back arrow instead.
        int featureSize = FeatureCollection.getInstance(context).getAllConfigFeatures().size();
        if(featureSize == 1 ) {
            part.extension(DrawerPlugin.class);
        } else {
            part.actionBarBack(true);
        }

        playBuilder.addPart(part.build());
        part = new PartBuilder();
        // This tag differs from the one LeaseFlow gives the same fragment class.
        part.fragment(LeaseIntroUpdatedFragment.class, "LEASE_INTRO_UPDATED")
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None)
                .title(context.getString(R.string.hub__app_name))
                .backStack(false);

        featureSize = FeatureCollection.getInstance(context).getAllConfigFeatures().size();
        if(featureSize == 1 ) {
            part.extension(DrawerPlugin.class);
        } else {
            part.actionBarBack(true);
        }

        playBuilder.addPart(part.build());
        part = new PartBuilder();
        // Unlike the two parts before it, this part sets no backStack value. Its tag also differs
        // from the one NextStepsScene uses for the same fragment.
        part.fragment(NextStepsFragment.class, "NEXT_STEPS")
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None)
                .title(context.getString(R.string.hub__app_name))
                .build();

        featureSize = FeatureCollection.getInstance(context).getAllConfigFeatures().size();
        if(featureSize == 1 ) {
            part.extension(DrawerPlugin.class);
        } else {
            part.actionBarBack(true);
        }

        // Parts play in the order they are added: test call, intro, next steps.
        playBuilder.addPart(part.build());
        return playBuilder.build();
    }
}
