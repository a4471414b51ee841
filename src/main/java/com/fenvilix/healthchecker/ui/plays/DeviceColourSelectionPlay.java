/*
 * Builds an optional one-screen play that asks the user to pick the device colour. It is returned
 * only when the settings hold a colour list and no colour has been chosen yet; otherwise getPlay
 * returns null. A completion event class can be set beforehand and is attached to the play when
 * present.
 */
package com.fenvilix.healthchecker.ui.plays;

import android.content.Context;
import android.text.TextUtils;

import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.ui.fragments.DeviceColourFragment;

public class DeviceColourSelectionPlay implements IPlay {
    private static final long serialVersionUID = -1668691890606062095L;
    /**
     * Optional; when null the play is built with no completion event.
     */
    private Class<? extends ICompleteEvent> completeEvent;

    @Override
    public Play getPlay(Context context) {
        DiagnosticsSettingsAdapter settings = new DiagnosticsSettingsAdapter(context);
        String deviceColoursList = settings.getDeviceColourList();
        String selectedColour = settings.getSelectedDeviceColour();

        // A stored list with an empty selected colour yields the play, while an empty list or an
        // already chosen colour yields null.
        if (!TextUtils.isEmpty(deviceColoursList) && TextUtils.isEmpty(selectedColour)) {
            PlayBuilder playBuilder = new PlayBuilder();
            playBuilder.addPart(
                    PartBuilder.Builder()
                            .fragment(DeviceColourFragment.class, "DeviceColourSelectionScreen")
                            .actionBarBack(false)
                            .title(context.getString(R.string.hub__app_name))
                            .orientation(Orientation.Portrait)
                            .transition(PagerTransition.None)
                            .build()
            );

            if (completeEvent != null) {
                playBuilder.addEvent(completeEvent);
            }
            return playBuilder.build();
        } else {
            return null;
        }
    }

    /**
     * Takes effect only for plays built after this call.
     */
    public void setCompleteEvent(Class<? extends ICompleteEvent> completeEvent) {
        this.completeEvent = completeEvent;
    }
}
