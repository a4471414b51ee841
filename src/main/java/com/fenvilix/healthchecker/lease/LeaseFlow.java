/*
 * Chooses and builds the screen sequences (Plays) for the lease feature. getPlay first offers the
 * colour-selection play, then reads LeaseStateStore to pick the confirmation, status, intro or
 * web-services screen, in that order of priority. Each of these screens is a single part:
 * portrait, no transition, back stack on, with the drawer extension, wrapped in a Play with a
 * completion event. Those events either complete or cancel the player, or replace the current play
 * with a fresh LeaseFlow.getPlay, so finishing the intro, status or web-services screen runs the
 * selection again against the store's current state.
 */
package com.fenvilix.healthchecker.lease;

import android.content.Context;
import android.text.TextUtils;

import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.dashboard.extensions.DrawerPlugin;
import com.fenvilix.framework.player.data.Part;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.interfaces.INav;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.framework.player.interfaces.IPlayer;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.feature.LeaseFeature;
import com.fenvilix.healthchecker.lease.state.LeaseStateStore;
import com.fenvilix.healthchecker.lease.views.LeaseConfirmFragment;
import com.fenvilix.healthchecker.lease.views.LeaseIntroFragment;
import com.fenvilix.healthchecker.lease.views.LeaseIntroUpdatedFragment;
import com.fenvilix.healthchecker.lease.views.LeaseQuestionFragment;
import com.fenvilix.healthchecker.lease.views.LeaseStatusFragment;
import com.fenvilix.healthchecker.lease.views.LeaseWebServicesFragment;
import com.fenvilix.healthchecker.ui.plays.DeviceColourSelectionPlay;
import com.fenvilix.healthchecker.ui.plays.DeviceConditionScene;
import com.fenvilix.healthchecker.upload.dto.Question;

import java.util.List;

public class LeaseFlow implements IPlay {

    public static final String TAG = "LeaseFlow";
    public Context context;

    /**
     * Picks the lease screen to show from the colour selection setting and the stored lease state.
     */
    @Override
    public Play getPlay(Context context) {
        // The colour play's completion event is set to ReplaceWithLeasePlayEvent, so finishing
        // colour selection replaces it with a fresh lease play. The play is built before the
        // resource flag is checked.
        DeviceColourSelectionPlay deviceColourSelectionPlay = new DeviceColourSelectionPlay();
        deviceColourSelectionPlay.setCompleteEvent(ReplaceWithLeasePlayEvent.class);
        Play p = deviceColourSelectionPlay.getPlay(context);
        // The colour play wins only when it is non-null and the showColourSelection resource is
        // true. Otherwise the stored lease state decides.
        if (p != null && context.getResources().getBoolean(R.bool.showColourSelection)) {
            return p;
        }

        // A new store is read on every call, so each re-entry through ReplaceWithLeasePlayEvent
        // sees the latest saved state.
        LeaseStateStore store = new LeaseStateStore(context);

        // A stored employee id outranks every status check and leads to the confirmation screen,
        // whose event ends the player instead of looping back here.
        if(!TextUtils.isEmpty(store.getEmployeeId())) {
            return getLeaseConfirmationPlay(context);
        }

        // Example: hasLeaseStatus true with two stored statuses gives the status screen. True with
        // an empty list falls through to the next check.
        if(store.hasLeaseStatus() && store.getLeaseStatuses().size() > 0) {
            return getLeaseStatusPlay(context);
        }

        // This is reached only when the previous branch did not return, so with a non-empty list
        // it fires when hasLeaseStatus is false and an intro is still required.
        if(store.getLeaseStatuses().size() != 0 && store.isIntroRequired()) {
            return getLeaseIntroPlay(context);
        }

        // Default path: no employee id, no status screen and no intro, which includes having no
        // stored statuses at all.
        return getLeaseWebServicesPlay(context);
    }

    /**
     * @return - Play for all health check tests followed by the lease condition questions
     */
    public Play getAllTestsPlay(Context context) {
        PlayBuilder playBuilder = new PlayBuilder();
        Play p = Hub.getInstance(context).getScene(
                "DeviceTests", "ALLTESTS");

        // The device tests scene is added only when the hub returns one with parts, so the lease
        // questions still form a play when no tests are configured.
        if (p != null && p.hasParts()) {
            playBuilder.play(p);
        }

        Class<LeaseQuestionFragment> fragment = LeaseQuestionFragment.class;
        // Questions are read from the LeaseQuestionStore singleton at build time and shown with
        // LeaseQuestionFragment, one scene for the whole list.
        List<Question> conditions = LeaseQuestionStore.getInstance(context).getQuestions();
        DeviceConditionScene scene = new DeviceConditionScene(fragment, conditions);

        // The question parts are appended after the test parts, so the tests always come first.
        playBuilder.addParts(scene.getPlay(context));
        return playBuilder.build();
    }

    /**
     * @return - Play for lease Confirmation screen
     */
    public Play getLeaseConfirmationPlay(Context context) {
        PlayBuilder playBuilder = new PlayBuilder();

        playBuilder.addPart(getLeaseConfirmationPart(context));

        // CompleteOrCancelEvent ends the player instead of replacing it, which makes the
        // confirmation screen the last step of this flow.
        playBuilder.addEvent(CompleteOrCancelEvent.class);

        return playBuilder.build();
    }

    /**
     * @return - Play for lease Intro screen
     */
    public Play getLeaseIntroPlay(Context context) {
        PlayBuilder playBuilder = new PlayBuilder();

        playBuilder.addPart(getLeaseIntroPart(context));

        // replaces the lease flow one instead of having it on top of it
        playBuilder.addEvent(ReplaceWithLeasePlayEvent.class);

        return playBuilder.build();
    }


    public Play getLeaseStatusPlay(Context context) {
        PlayBuilder playBuilder = new PlayBuilder();

        playBuilder.addPart(getLeaseStatusPart(context));

        // replaces the lease flow one instead of having it on top of it
        playBuilder.addEvent(ReplaceWithLeasePlayEvent.class);

        return playBuilder.build();
    }

    private Part getLeaseConfirmationPart(Context context) {
        // Each part's fragment tag is LeaseFeature.ID and a screen name joined by a slash.
        PartBuilder builder = new PartBuilder();
        builder
                .fragment(LeaseConfirmFragment.class, LeaseFeature.ID + "/" + "LeaseConfirmScreen")
                .title(context.getString(R.string.hub__app_name))
                .backStack(true)
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None);
        builder.extension(DrawerPlugin.class);
        return builder.build();

    }

    private Part getLeaseIntroPart(Context context) {
        PartBuilder builder = null;
        // The lease_updated resource flag picks the updated intro fragment. Both variants use the
        // same tag.
        if(context.getResources().getBoolean(R.bool.lease_updated)) {
            builder = new PartBuilder();
            builder.fragment(LeaseIntroUpdatedFragment.class, LeaseFeature.ID + "/" + "LeaseIntroScreen");
        } else {
            builder = new PartBuilder();
            builder.fragment(LeaseIntroFragment.class,LeaseFeature.ID + "/" + "LeaseIntroScreen");
        }

                // Title, back stack, orientation, transition and drawer are set after the branch,
                // so both intro variants get the same part settings.
                builder.title(context.getString(R.string.hub__app_name))
                .backStack(true)
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None);
        builder.extension(DrawerPlugin.class);
        return builder.build();
    }


    private Part getLeaseStatusPart(Context context) {
        PartBuilder builder = new PartBuilder();
        builder
                .fragment(LeaseStatusFragment.class, LeaseFeature.ID + "/" + "LeaseStatusScreen")
                .title(context.getString(R.string.hub__app_name))
                .backStack(true)
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None);
        builder.extension(DrawerPlugin.class);
        return builder.build();
    }


    private Part getLeaseWebServicesPart(Context context) {
        PartBuilder builder = new PartBuilder();
        builder
                .fragment(LeaseWebServicesFragment.class, LeaseFeature.ID + "/" + "LeaseWebServicesScreen")
                .title(context.getString(R.string.hub__app_name))
                .backStack(true)
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None);

        builder.extension(DrawerPlugin.class);

        return builder.build();
    }

    private Play getLeaseWebServicesPlay(Context context) {
        PlayBuilder playBuilder = new PlayBuilder();
        playBuilder.addPart(getLeaseWebServicesPart(context));

        // Finishing this screen replaces it with a new LeaseFlow play, so getPlay chooses again
        // from whatever the store holds at that moment.
        playBuilder.addEvent(ReplaceWithLeasePlayEvent.class);

        return playBuilder.build();
    }

    /**
     * Maps the result directly: complete on success, cancel otherwise. No further play is started.
     */
    public static class CompleteOrCancelEvent implements ICompleteEvent {

        @Override
        public void onEvent(Context context, IPlayer player, boolean isComplete) {
            INav nav = player.nav();

            if (isComplete) {
                nav.complete();
            } else {
                nav.cancel();
            }
        }
    }

    public static class ReplaceWithLeasePlayEvent implements ICompleteEvent {

        /**
         * Navigates to {@link LeaseFlow}
         */
        @Override
        public void onEvent(Context context, IPlayer player, boolean isComplete) {
            // A new LeaseFlow is created each time, so getPlay re-reads LeaseStateStore and may
            // pick a different screen. A false result cancels instead.
            if (isComplete) {
                player.nav().replace(new LeaseFlow().getPlay(context));
            } else {
                player.nav().cancel();
            }
        }
    }
}
