/*
 * Builds the player plays for the screen auto-capture test, routing first through IMEI capture
 * when needed. getAutoCaptureFlowParts returns the IMEI play on API 29 and above while no IMEI is
 * stored in settings. Otherwise it returns the mirror test, image upload and result parts in that
 * order. The IMEI play carries ImeiPartCompleteEvent, which on success rebuilds the flow through
 * getAutoCaptureFlowParts and swaps it in, so the stored-IMEI check runs again after capture.
 */
package com.fenvilix.healthchecker.ui.plays;

import android.content.Context;
import android.text.TextUtils;

import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.common.utils.DeviceUtils;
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
import com.fenvilix.framework.player.interfaces.IPlayer;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.device.HealthCheckDeviceIdentifier;
import com.fenvilix.healthchecker.ui.fragments.tests.screen.AutoCaptureTestResultFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.screen.FiducialMirrorTestFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.screen.ImageUploadFragment;

import java.util.ArrayList;

public class AutoCaptureFlow {

    private static final String TAG = AutoCaptureFlow.class.getSimpleName();

    /**
     * Returns a play with the IMEI capture parts if the device OS is 29 or higher and no IMEI is stored, otherwise a play with the auto capture parts.
     */
    public Play getAutoCaptureFlowParts(Context context) {
        PlayBuilder playBuilder = new PlayBuilder();
        // Below API 29 the IMEI check is skipped and the test parts are always returned.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            SettingsAdapter settingsAdapter = new SettingsAdapter(context);
            if (TextUtils.isEmpty(settingsAdapter.getImei())) {
                return getImeiPlay(context);
            }
        }

        // The first two parts set backStack(false), while the result part leaves it at the
        // builder's default.
        playBuilder.addPart(
                PartBuilder.Builder()
                        .name("MIRROR_TEST")
                        .fragment(FiducialMirrorTestFragment.class, "DeviceTests/MIRROR_TEST")
                        .title(context.getString(R.string.hub__app_name))
                        .actionBarBack(true)
                        .padActionBar(false)
                        .backStack(false)
                        .orientation(Orientation.Portrait)
                        .build()
        );
        playBuilder.addPart(
                PartBuilder.Builder()
                        .name("MIRROR_UPLOAD")
                        .fragment(ImageUploadFragment.class, "DeviceTests/MIRROR_UPLOAD")
                        .title(context.getString(R.string.hub__app_name))
                        .orientation(Orientation.Portrait)
                        .actionBarBack(true)
                        .backStack(false)
                        .padActionBar(false)
                        .build()
        );
        playBuilder.addPart(PartBuilder.Builder().name("SCREEN_RESULT").fragment(AutoCaptureTestResultFragment.class, "DeviceTests/SCREEN_RESULT").title(context.getString(R.string.hub__app_name)).orientation(Orientation.Portrait).actionBarBack(true).padActionBar(false).build());

        return playBuilder.build();
    }

    /**
     * Attached to the IMEI play by getImeiPlay and invoked by the player when that play finishes.
     */
    public static class ImeiPartCompleteEvent implements ICompleteEvent {

        @Override
        public void onEvent(Context context, IPlayer player, boolean success) {
            if (success) {
                // The replacement comes from a new AutoCaptureFlow. If no IMEI is yet stored on
                // API 29 or above, the IMEI play is returned again instead of the test parts.
                player.nav().replace(new AutoCaptureFlow().getAutoCaptureFlowParts(context));
                // The upload depends on the IMEI read from the device through DeviceUtils, not on
                // the settings value that decided the routing.
                if (!TextUtils.isEmpty(DeviceUtils.getDeviceIMEI(context))) {
                    HealthCheckDeviceIdentifier.uploadIMEIToInhancePortal(context);
                }
            } else {
                // When the play reports failure, navigation is cancelled instead of continuing to
                // the tests.
                player.nav().cancel();
            }
        }
    }

    /**
     * Orders the intro, result and settings parts so the intro is shown first. The completion
     * event is attached by class rather than by instance.
     */
    private static Play getImeiPlay(Context context) {
        PlayBuilder playBuilder = new PlayBuilder();
        ArrayList<Part> parts = new ArrayList<>();
        parts.add(getImeiIntroPart(context));
        parts.add(getImeiResultPart(context));
        parts.add(getImeiSettingsPart(context));
        playBuilder.addParts(parts);
        playBuilder.addEvent(AutoCaptureFlow.ImeiPartCompleteEvent.class);
        return playBuilder.build();
    }

    private static Part getImeiIntroPart(Context context) {
        PartBuilder partBuilder = new PartBuilder();

        partBuilder
                .fragment(ImeiIntroFragment.class, ConfigFeature.Core + "/ImeiIntroScreen")
                .title(context.getString(R.string.hub__app_name))
                .actionBarBack(true)
                .backStack(true)
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None);

        return partBuilder.build();
    }

    /**
     * Uses the same builder options as the intro part; only the fragment and its config key
     * differ.
     */
    private static Part getImeiResultPart(Context context) {
        PartBuilder partBuilder = new PartBuilder();

        partBuilder
                .fragment(ImeiCaptureResultFragment.class, ConfigFeature.Core + "/ImeiResultScreen")
                .title(context.getString(R.string.hub__app_name))
                .actionBarBack(true)
                .backStack(true)
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None);

        return partBuilder.build();
    }

    /**
     * The only one of the three IMEI parts given a name, set here as "SettingsPart".
     */
    private static Part getImeiSettingsPart(Context context) {
        PartBuilder partBuilder = new PartBuilder();

        partBuilder
                .fragment(ImeiFromSettingsFragment.class, ConfigFeature.Core + "/ImeiDialerScreen")
                .title(context.getString(R.string.hub__app_name))
                .actionBarBack(true)
                .backStack(true)
                .name("SettingsPart")
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None);

        return partBuilder.build();
    }
}
