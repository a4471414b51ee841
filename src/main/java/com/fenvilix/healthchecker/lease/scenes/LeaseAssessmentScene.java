/*
 * Builds the lease assessment. The stored questions become a CosmeticQsScene rendered with
 * QuestionAnswerFragment, and the play finishes with StepsLeaseFragment's assessment-complete
 * event. getLeaseFinalPart is a separate static builder for the single completion screen. It
 * chooses between the drawer and a back arrow based on how many config features are configured.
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
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.upload.dto.Question;

import java.util.List;

import app.healthcheck.QuestionStorage;

import jaltaria.lease.LeaseCompletedFragment;
import jaltaria.lease.QuestionAnswerFragment;
import jaltaria.lease.StepsLeaseFragment;

public class LeaseAssessmentScene implements IPlay {
    private static final String TAG = "LeaseTestsScene";

    public static IPlay get(){
        return new LeaseAssessmentScene();
    }

    @Override
    public Play getPlay(Context context) {
        return getLeaseAssessmentPlay(context);
    }

    private static Play getLeaseAssessmentPlay(Context context) {
        // Questions come from QuestionStorage. Passing them in means CosmeticQsScene skips its
        // default question lookup unless this list is null.
        List<Question> questions = QuestionStorage.getInstance(context).getQuestions();
        PlayBuilder playBuilder = new PlayBuilder();

        CosmeticQsScene leaseQs = new CosmeticQsScene(QuestionAnswerFragment.class, questions);
        // Adds the question play's parts to this play. The assessment-complete event is then set
        // for the whole play.
        playBuilder.addParts(leaseQs.getPlay(context));
        playBuilder.addEvent(StepsLeaseFragment.AssessmentCompleteEvent.class);

        return playBuilder.build();
    }

    public static Play getLeaseFinalPart(Context context) {
        PlayBuilder playBuilder = PlayBuilder.Builder();

        PartBuilder partBuilder = new PartBuilder();
        partBuilder.fragment(LeaseCompletedFragment.class, "LEASE_COMPLETED_FRAG")
                .name("lease_complete_part")
                .title(context.getString(R.string.hub__app_name))
                .backStack(true)
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None);

        // Exactly one configured feature gives the drawer plugin; otherwise the part gets an
        // action-bar back control. For example, 1 feature gives the drawer, while 0 or 2 or more
        // give the back control.
        if (FeatureCollection.getInstance(context).getAllConfigFeatures().size() == 1) {
            partBuilder.extension(DrawerPlugin.class);
        } else {
            partBuilder.actionBarBack(true);
        }
        playBuilder.addPart(partBuilder.build());
        return playBuilder.build();
    }
}
