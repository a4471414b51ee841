/*
 * Builds a play around the touch test intro part, titled with the app name and given a back
 * action, plus a completion event that reports the result. The play is null when the intro
 * launcher throws NotAvailableException.
 */
package com.fenvilix.healthchecker.ui.plays.scenes;

import android.content.Context;
import android.content.Intent;

import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.framework.player.interfaces.IPlayer;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.ui.plays.Exceptions.NotAvailableException;
import com.fenvilix.healthchecker.ui.plays.enums.IntroType;
import com.fenvilix.healthchecker.ui.plays.launchers.IntroLauncher;

public class TouchTestScene implements IPlay {

    public static Play get(final Context context) {
        return new TouchTestScene().getPlay(context);
    }

    @Override
    public Play getPlay(final Context context) {
        final PlayBuilder builder = new PlayBuilder();

        try {
            // The part from getIntro is configured and added in one chain; a NotAvailableException
            // thrown here skips straight to the catch and to null.
            builder.addPart(
                    IntroLauncher.getIntro(context, IntroType.DEVICE_TOUCH)
                            .title(context.getString(R.string.hub__app_name))
                            .actionBarBack(true));

            // Once the part is added this check passes, so the event is attached and the built
            // play is returned.
            if (builder.hasParts()) {
                builder.addEvent(TouchTestSceneCompleteEvent.class);

                return builder.build();
            }
        } catch (final NotAvailableException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static class TouchTestSceneCompleteEvent implements ICompleteEvent {
        @Override
        public void onEvent(final Context context, final IPlayer player, final boolean isSuccessful) {
            // On success, broadcasts the touch test complete action through the application
            // context and then completes navigation; otherwise it cancels navigation.
            if (isSuccessful) {
                final Intent intent = new Intent();

                intent.setAction("com.fenvilix.healthchecker.TOUCH_TEST_COMPLETE");

                context.getApplicationContext().sendBroadcast(intent);

                player.nav().complete();
            } else {
                player.nav().cancel();
            }
        }
    }
}
