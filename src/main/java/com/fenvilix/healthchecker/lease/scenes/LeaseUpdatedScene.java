/*
 * Builds the entry play of the updated lease flow, choosing among three outcomes. If the lease
 * update is already flagged done, it returns the completion screen. If an audit flow on Android 10
 * or later has no saved device identifier, it returns an IMEI capture play. Otherwise it returns
 * an optional colour selection, then the tests screen, the intro screen and a next-steps screen.
 * The IMEI play ends with LeaseUpdatedCompleteEvent, which rebuilds this scene once an identifier
 * exists, so the same decision runs again and takes the normal branch.
 */
package com.fenvilix.healthchecker.lease.scenes;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.common.utils.DeviceUtils;
import com.fenvilix.framework.hub.FeatureCollection;
import com.fenvilix.framework.hub.dashboard.extensions.DrawerPlugin;
import com.fenvilix.framework.imei.ImeiFromSettingsFragment;
import com.fenvilix.framework.imei.ImeiIntroFragment;
import com.fenvilix.healthchecker.ui.fragments.ImeiCaptureResultFragment;
import com.fenvilix.framework.player.data.Part;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.framework.player.interfaces.IPlayer;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.ui.plays.DeviceColourSelectionPlay;
import com.fenvilix.healthchecker.ui.plays.TradeFlow;

import java.util.ArrayList;

import app.util.LeasePrefs;

import jaltaria.lease.LeaseIntroFragment;
import jaltaria.lease.LeaseTestsFragment;
import jaltaria.lease.StepsLeaseFragment;

public class LeaseUpdatedScene implements IPlay {
    /**
     * Lease flow type value, matched without regard to case, that can route the user to IMEI
     * capture.
     */
    private static final String LEASE_AUDIT = "audit";

    public static IPlay get(){
        return new LeaseUpdatedScene();
    }

    @Override
    public Play getPlay(Context context) {


        // Checked first, so a finished update goes to the completion screen whatever the flow
        // type.
        if (LeasePrefs.getFlag(context, "isLeaseUpdateComplete")) {
            return LeaseCompleteScene.get().getPlay(context);
        } else {
            SettingsAdapter settingsAdapter = new SettingsAdapter(context);
            // All three conditions must hold: audit type, API level Q or above, and no saved
            // device identifier. For example, an audit flow on API 28 skips IMEI capture and goes
            // straight to the tests.
            if (settingsAdapter.getLeaseFlowType().equalsIgnoreCase(LEASE_AUDIT) &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                    TextUtils.isEmpty(DeviceUtils.getSavedDeviceIdentifier(context))) {
                return getImeiPlay(context);
            } else {
                PlayBuilder playBuilder = PlayBuilder.Builder();

                PartBuilder builderTests = new PartBuilder();
                builderTests.fragment(LeaseTestsFragment.class, "LEASE_UPDATED_TEST_CALL")
                        .orientation(Orientation.Portrait)
                        .transition(PagerTransition.None)
                        .title(context.getString(R.string.hub__app_name))
                        .backStack(false);

                // Single-feature setups get the drawer and all others a back arrow; the same rule
                // is repeated for each part below.
                if (FeatureCollection.getInstance(context).getAllConfigFeatures().size() == 1) {
                    builderTests.extension(DrawerPlugin.class);
                } else {
                    builderTests.actionBarBack(true);
                }
                // Colour selection is added only when the showColourSelection resource is true,
                // and before the tests part, so it comes first. Its parts finish with TradeFlow's
                // part complete event.
                if (context.getResources().getBoolean(R.bool.showColourSelection)) {
                    DeviceColourSelectionPlay deviceColourSelectionPlay = new DeviceColourSelectionPlay();
                    deviceColourSelectionPlay.setCompleteEvent(TradeFlow.PartCompleteEvent.class);
                    Play colourSelectionPlay = deviceColourSelectionPlay.getPlay(context);

                    playBuilder.addParts(colourSelectionPlay);
                }
                playBuilder.addPart(builderTests.build());

                PartBuilder builderIntro = new PartBuilder();
                builderIntro.fragment(LeaseIntroFragment.class, "LEASE_INTRO_UPDATED")
                        .orientation(Orientation.Portrait)
                        .transition(PagerTransition.None)
                        .title(context.getString(R.string.hub__app_name))
                        .backStack(false);

                if (FeatureCollection.getInstance(context).getAllConfigFeatures().size() == 1) {
                    builderIntro.extension(DrawerPlugin.class);
                } else {
                    builderIntro.actionBarBack(true);
                }
                // Intro is added after the tests part, so it follows them in the play.
                playBuilder.addPart(builderIntro.build());

                PartBuilder nextSteps = new PartBuilder();
                nextSteps.fragment(StepsLeaseFragment.class, "NEXT_STEPS")
                        .orientation(Orientation.Portrait)
                        .transition(PagerTransition.None)
                        .title(context.getString(R.string.hub__app_name))
                        .build();

                if (FeatureCollection.getInstance(context).getAllConfigFeatures().size() == 1) {
                    nextSteps.extension(DrawerPlugin.class);
                } else {
                    nextSteps.actionBarBack(true);
                }
                playBuilder.addPart(nextSteps.build());

                return playBuilder.build();
            }
        }
    }

    /**
     * Three parts in order: intro, reading the identifier from settings, then the result screen.
     * The play completes into LeaseUpdatedCompleteEvent.
     */
    private static Play getImeiPlay(Context context) {
        PlayBuilder builder = new PlayBuilder();
        ArrayList<Part> parts = new ArrayList<>();
        parts.add(getImeiIntroPart(context));
        parts.add(getImeiSettingsPart(context));
        parts.add(getImeiResultPart(context));
        builder.addParts(parts);
        builder.addEvent(LeaseUpdatedCompleteEvent.class);

        return builder.build();
    }

    private static Part getImeiIntroPart(Context context) {
        PartBuilder builder = new PartBuilder();

        // Tags are built from ConfigFeature.Core plus a screen path, placing these screens under
        // the core feature rather than the lease one.
        builder.fragment(ImeiIntroFragment.class, ConfigFeature.Core + "/ImeiIntroScreen")
                .title(context.getString(R.string.hub__app_name))
                .actionBarBack(true)
                .backStack(true)
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None);

        return builder.build();
    }

    private static Part getImeiResultPart(Context context) {
        PartBuilder builder = new PartBuilder();

        builder.fragment(ImeiCaptureResultFragment.class, ConfigFeature.Core + "/ImeiResultScreen")
                .title(context.getString(R.string.hub__app_name))
                .actionBarBack(true)
                .backStack(true)
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None);

        return builder.build();
    }

    private static Part getImeiSettingsPart(Context context) {
        PartBuilder builder = new PartBuilder();

        // Unlike the other two IMEI parts, this one is given the name SettingsPart.
        builder.fragment(ImeiFromSettingsFragment.class, ConfigFeature.Core + "/ImeiDialerScreen")
                .title(context.getString(R.string.hub__app_name))
                .actionBarBack(true)
                .backStack(true)
                .name("SettingsPart")
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None);

        return builder.build();
    }

    public static class LeaseUpdatedCompleteEvent implements ICompleteEvent {
        @Override
        public void onEvent(Context context, IPlayer player, boolean complete) {
            if (complete) {
                // The scene is rebuilt only if an identifier is now saved, which makes the second
                // getPlay skip the IMEI branch. If none is saved, the event takes no navigation
                // action.
                if (!TextUtils.isEmpty(DeviceUtils.getSavedDeviceIdentifier(context))) {
                    player.nav().replace(LeaseUpdatedScene.get().getPlay(context));
                }
            } else {
                // An incomplete IMEI play cancels the player.
                player.nav().cancel();
            }
        }
    }
}
