/*
 * Builds the lease assessment play: one part per lease question, taken from LeaseQuestionStore and
 * shown with LeaseQuestionFragment through CosmeticQsScene, followed by a final completed screen.
 * The question parts are added first and the completed part after them, so it is the last screen.
 * How the final screen is navigated depends on how many features are configured.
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
import com.fenvilix.healthchecker.lease.LeaseQuestionStore;
import com.fenvilix.healthchecker.lease.views.LeaseCompletedFragment;
import com.fenvilix.healthchecker.lease.views.LeaseQuestionFragment;
import com.fenvilix.healthchecker.upload.dto.Question;

import java.util.List;

/**
 * This play displays the lease questions followed by the completion screen
 */
public class LeaseAssessmentScene implements IPlay {

    private static final String TAG = "LeaseTestsScene";

    public static IPlay get() {
        return new LeaseAssessmentScene();
    }

    private static Play getLeaseAssessmentPlay(Context context) {
        Class<LeaseQuestionFragment> fragment = LeaseQuestionFragment.class;
        // Read from the LeaseQuestionStore singleton on each call, so the play reflects the store
        // at the moment it is built.
        List<Question> conditions = LeaseQuestionStore.getInstance(context).getQuestions();
        CosmeticQsScene scene = new CosmeticQsScene(fragment, conditions);

        PlayBuilder playBuilder = new PlayBuilder();
        // The question parts go in before the completed part, so the completed screen comes after
        // the last question.
        playBuilder.addParts(scene.getPlay(context));
        playBuilder.addPart(getLeaseFinalPart(context));

        return playBuilder.build();
    }

    private static Part getLeaseFinalPart(Context context) {
        PartBuilder part = new PartBuilder();
        // Unlike LeaseCompleteScene, which uses the same fragment and tag, this part is also given
        // the name lease_complete_part.
        part.fragment(LeaseCompletedFragment.class, "LEASE_COMPLETED_FRAG")
                .name("lease_complete_part")
                .title(context.getString(R.string.hub__app_name))
                .backStack(true)
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None);

        // Example: with exactly one configured feature the completed screen gets the drawer. With
        // zero, two or more it gets an action bar back button instead.
        int featureSize = FeatureCollection.getInstance(context).getAllConfigFeatures().size();
        if(featureSize == 1 ) {
            part.extension(DrawerPlugin.class);
        } else {
            part.actionBarBack(true);
        }
        return part.build();
    }

    @Override
    public Play getPlay(Context context) {
        return getLeaseAssessmentPlay(context);
    }
}
