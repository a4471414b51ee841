package com.fenvilix.healthchecker.ui.plays.scenes;

import android.content.Context;
import android.content.Intent;

import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.framework.player.interfaces.IPlayer;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.ui.fragments.tests.screen.SingleQrCodeFragment;
import com.fenvilix.healthchecker.ui.plays.Exceptions.NotAvailableException;
import com.fenvilix.healthchecker.ui.plays.launchers.TestLauncher;

/**
 * Play holding the QR code reading test, or null when the device is not configured.
 */
public class QRCodeScene implements IPlay {

    public static Play get(final Context context) {
        return new QRCodeScene().getPlay(context);
    }

    @Override
    public Play getPlay(final Context context) {
        try {
            TestLauncher.isConfigured(context);
            return new PlayBuilder()
                    .addPart(PartBuilder.Builder()
                            .name("QR_CODE_TEST")
                            .fragment(SingleQrCodeFragment.class, "DeviceTests/QR_CODE")
                            .orientation(Orientation.Portrait)
                            .title(context.getString(R.string.hub__app_name))
                            .actionBarBack(true)
                            .build())
                    .addEvent(QRCodeSceneCompleteEvent.class)
                    .build();
        } catch (final NotAvailableException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class QRCodeSceneCompleteEvent implements ICompleteEvent {
        @Override
        public void onEvent(final Context context, final IPlayer player, final boolean isSuccessful) {
            if (isSuccessful) {
                final Intent intent = new Intent();

                // Listeners match on this exact action string; it is sent only on success.
                intent.setAction("com.fenvilix.healthchecker.QR_CODE_TEST_COMPLETE");

                context.getApplicationContext().sendBroadcast(intent);

                player.nav().complete();
            } else {
                player.nav().cancel();
            }
        }
    }
}
