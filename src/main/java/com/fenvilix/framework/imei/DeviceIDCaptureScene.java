/*
 * Defines the device ID capture flow as a Play of screens that the player runs. Which parts it
 * contains depends on the configured capture source and the phone type. One completion event
 * either finishes or cancels navigation when the flow ends. Each part reads the isSdk resource
 * flag to choose between two title strings.
 */
package com.fenvilix.framework.imei;

import android.content.Context;

import com.fenvilix.R;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.common.utils.DeviceUtils;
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
import com.fenvilix.healthchecker.ui.fragments.ImeiCaptureResultFragment;

import java.util.ArrayList;
import java.util.List;

public class DeviceIDCaptureScene implements IPlay {

    public static IPlay get() {
        return new DeviceIDCaptureScene();
    }

    /**
     * In SDK builds the title is the "what's next" string, and otherwise it is the app name. The
     * screen is portrait, kept on the back stack, and shown without a pager transition.
     */
    private static Part getImeiIntroPart(Context context) {
        final PartBuilder builder = new PartBuilder();

        final boolean isSdk = context.getResources().getBoolean(R.bool.isSdk);

        builder.fragment(ImeiIntroFragment.class, ConfigFeature.Core + "/ImeiIntroScreen")
                .title(context.getString(isSdk ? R.string.common__whats_next : R.string.hub__app_name))
                .actionBarBack(true)
                .backStack(true)
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None);

        return builder.build();
    }

    private static Part getImeiSettingsPart(Context context) {
        final boolean isSdk = context.getResources().getBoolean(R.bool.isSdk);

        final PartBuilder builder = new PartBuilder();

        // This is the only part given a name ("SettingsPart"), and in SDK builds its title asks
        // the user to identify the device.
        builder.fragment(ImeiFromSettingsFragment.class, ConfigFeature.Core + "/ImeiDialerScreen")
                .title(context.getString(isSdk ? R.string.common__identify_your_device : R.string.hub__app_name))
                .actionBarBack(true)
                .backStack(true)
                .name("SettingsPart")
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None);

        return builder.build();
    }

    private static Part getImeiResultPart(Context context) {
        final boolean isSdk = context.getResources().getBoolean(R.bool.isSdk);

        final PartBuilder builder = new PartBuilder();

        builder.fragment(ImeiCaptureResultFragment.class, ConfigFeature.Core + "/ImeiResultScreen")
                .title(context.getString(isSdk ? R.string.common__whats_next : R.string.hub__app_name))
                .actionBarBack(true)
                .backStack(true)
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None);

        return builder.build();
    }

    private static Play getImeiPlay(Context context) {
        final PlayBuilder builder = new PlayBuilder();

        List<Part> parts = new ArrayList<>();

        final String imeiSource = new SettingsAdapter(context).gatherImeiType();
        // The intro and result screens are added unless the source is copy-and-paste on a device
        // whose phone type is not NONE. For example, "CopyAndPaste" on a "GSM" phone gives only
        // the settings part, while any other source, or phone type "NONE", gives intro, result and
        // settings in that order. Both comparisons ignore case.
        if (!imeiSource.equalsIgnoreCase("CopyAndPaste") || DeviceUtils.getPhoneType(context).equalsIgnoreCase("NONE")) {
            parts.add(getImeiIntroPart(context));

            parts.add(getImeiResultPart(context));
        }

        // The settings part always comes last, so it is the only screen when the copy-and-paste
        // case skips the other two.
        parts.add(getImeiSettingsPart(context));

        builder.addParts(parts);
        builder.addEvent(ImeiPartCompleteEvent.class);

        return builder.build();
    }

    @Override
    public Play getPlay(Context context) {
        return getImeiPlay(context);
    }

    /**
     * Runs when the play ends: a completed play marks navigation complete, and any other outcome
     * cancels it.
     */
    public static class ImeiPartCompleteEvent implements ICompleteEvent {

        @Override
        public void onEvent(Context context, IPlayer player, boolean completed) {
            INav nav = player.nav();
            if (completed) {
                nav.complete();
            } else {
                nav.cancel();
            }
        }
    }
}
