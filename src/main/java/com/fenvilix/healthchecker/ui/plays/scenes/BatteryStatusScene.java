/*
 * Builds a one-part play that hosts the battery status test fragment and reports its outcome
 * through a completion event. The title comes from the isSdk resource flag: the battery screen
 * title when it is true, the app name otherwise.
 */
package com.fenvilix.healthchecker.ui.plays.scenes;

import android.content.Context;
import android.content.Intent;

import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.framework.player.interfaces.IPlayer;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.ui.fragments.tests.BatteryStatusTestFragment;

public class BatteryStatusScene implements IPlay {
    @Override
    public Play getPlay(final Context context) {
        final PlayBuilder builder = new PlayBuilder();
        final boolean isSdkActivity = context.getResources().getBoolean(R.bool.isSdk);

        builder.addPart(PartBuilder.Builder()
                .fragment(BatteryStatusTestFragment.class, "Test")
                .title(context.getResources().getString(isSdkActivity ? R.string.health_checker__battery_status_screen_title : R.string.hub__app_name))
                .orientation(Orientation.Default)
                .actionBarBack(true)
                .build())
                .addEvent(BatteryStatusTestCompleteEvent.class);

        return builder.build();
    }

    /**
     * On success, broadcasts the battery test complete action through the application context and
     * then completes navigation. On failure, it cancels navigation without broadcasting.
     */
    public static class BatteryStatusTestCompleteEvent implements ICompleteEvent {
        @Override
        public void onEvent(final Context context, final IPlayer player, final boolean isSuccessful) {
            if (isSuccessful) {
                final Intent intent = new Intent();

                // The intent carries only an action, with no target or extras, so it reaches
                // receivers registered for that action.
                intent.setAction("com.fenvilix.healthchecker.BATTERY_STATUS_TEST_COMPLETE");

                context.getApplicationContext().sendBroadcast(intent);

                player.nav().complete();
            } else {
                player.nav().cancel();
            }
        }
    }
}
