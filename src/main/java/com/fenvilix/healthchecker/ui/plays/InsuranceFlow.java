/*
 * Builds the player plays for an insurance assessment flow. getPlay reads a stored flag through
 * DiagnosticsSettingsAdapter: when it is set, the play opens the assessment fragment, and
 * otherwise it opens the insurance flow fragment. The two test plays wrap a "DeviceTests" scene
 * and attach InsuranceFlowCompleteEvent. On success that event sets the flag and launches the
 * assessment play, and on failure it cancels navigation. AssessmentCompleteEvent shuts the player
 * down once the assessment play completes.
 */
package com.fenvilix.healthchecker.ui.plays;

import android.content.Context;

import com.fenvilix.framework.hub.Hub;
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
import com.fenvilix.healthchecker.feature.TradeInFeature;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.ui.fragments.insurance.AssessmentFragment;
import com.fenvilix.healthchecker.ui.fragments.insurance.InsuranceFlowFragment;

/**
 * Plays for insurance flow.
 */
public class InsuranceFlow
        implements IPlay
{
    /**
     * Completion handler attached to both test plays; success decides between moving on to the
     * assessment and cancelling.
     */
    public static class InsuranceFlowCompleteEvent
            implements ICompleteEvent
    {
        @Override
        public void onEvent(Context context,
                            IPlayer player,
                            boolean success)
        {
            if (success)
            {
                DiagnosticsSettingsAdapter settingsAdapter = new DiagnosticsSettingsAdapter(context);
                // The flag is written before the launch, so any later getPlay call opens the
                // assessment fragment directly instead of the insurance flow fragment.
                settingsAdapter.setUserRanTests(true);

                PlayBuilder builder = new PlayBuilder();
                // Builds the same assessment part as getPlay's first branch; a change to one
                // should be matched in the other so both routes show the same screen.
                builder.clearEvents()
                       .addPart(PartBuilder.Builder()
                                           .name("AssessmentFragment")
                                           .fragment(AssessmentFragment.class, TradeInFeature.ID + "/AssessmentFragment")
                                           .extension(DrawerPlugin.class)
                                           .orientation(Orientation.Portrait)
                                           .title(context.getString(R.string.health_checker__assessment))
                                           .build())
                       .addEvent(AssessmentCompleteEvent.class);

                player.nav().launch(builder.build());
            }
            else
            {
                // The flag is left unset here, so the next getPlay call still starts from the
                // insurance flow fragment.
                player.nav().cancel();
            }
        }
    }

    /**
     * Ends the player regardless of the success value, which this handler never reads.
     */
    public static class AssessmentCompleteEvent
            implements ICompleteEvent
    {
        @Override
        public void onEvent(Context context,
                            IPlayer player,
                            boolean success)
        {
            player.nav().shutDown();
        }
    }

    @Override
    public Play getPlay(Context context)
    {
        PlayBuilder builder = new PlayBuilder();

        DiagnosticsSettingsAdapter settingsAdapter = new DiagnosticsSettingsAdapter(context);
        // Chooses the starting part: the flag is only set by InsuranceFlowCompleteEvent after a
        // successful test run.
        if (settingsAdapter.hasUserRanTests())
        {
            builder.clearEvents()
                   .addPart(PartBuilder.Builder()
                                       .name("AssessmentFragment")
                                       .fragment(AssessmentFragment.class, TradeInFeature.ID + "/AssessmentFragment")
                                       .extension(DrawerPlugin.class)
                                       .orientation(Orientation.Portrait)
                                       .title(context.getString(R.string.health_checker__assessment))
                                       .build())
                   .addEvent(AssessmentCompleteEvent.class);
        }
        else
        {
            // This part disables the action bar back button and has no name, and unlike the other
            // branch no completion event is added after clearEvents.
            builder.addPart(PartBuilder.Builder()
                                       .fragment(InsuranceFlowFragment.class, TradeInFeature.ID + "/InsuranceFlow")
                                       .title(context.getString(R.string.hub__app_name))
                                       .actionBarBack(false)
                                       .extension(DrawerPlugin.class)
                                       .orientation(Orientation.Portrait)
                                       .transition(PagerTransition.Standard)
                                       .build())
                   .clearEvents();
        }

        return builder.build();
    }

    /**
     * Wraps the "GLASSTESTONLY" scene from the "DeviceTests" group, looked up through the Hub
     * instance for this context.
     */
    public Play getGlassTestOnlyPlay(Context context)
    {
        PlayBuilder builder = new PlayBuilder();

        builder.play(Hub
                             .getInstance(context)
                             .getScene("DeviceTests", "GLASSTESTONLY"))
               .clearEvents()
               .addEvent(InsuranceFlowCompleteEvent.class);

        return builder.build();
    }

    /**
     * Same as getGlassTestOnlyPlay but with the "ALLTESTS" scene; both end in
     * InsuranceFlowCompleteEvent, so either leads to the assessment on success.
     */
    public Play getAllTestsPlay(Context context)
    {
        PlayBuilder builder = new PlayBuilder();

        builder.play(Hub
                             .getInstance(context)
                             .getScene("DeviceTests", "ALLTESTS"))
               .clearEvents()
               .addEvent(InsuranceFlowCompleteEvent.class);

        return builder.build();
    }
}
