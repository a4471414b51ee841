/*
 * Assembles one play from the button tests that the test configuration enables, in the fixed order
 * volume up, volume down, power, home. A completion event is attached only when at least one test
 * was added. getPlay returns null when nothing is added, so callers of get or getPlay must handle
 * a null play.
 */
package com.fenvilix.healthchecker.ui.plays.scenes;

import android.content.Context;
import android.content.Intent;

import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.framework.player.interfaces.IPlayer;
import com.fenvilix.healthchecker.state.config.TestConfigParser;
import com.fenvilix.healthchecker.ui.plays.Exceptions.NotAvailableException;
import com.fenvilix.healthchecker.ui.plays.enums.TestType;
import com.fenvilix.healthchecker.ui.plays.launchers.TestLauncher;
import com.fenvilix.healthchecker.ui.plays.launchers.TestLauncherChecker;

public class ButtonTestsScene implements IPlay {

    /**
     * Builds a fresh scene on each call and, like getPlay, can return null.
     */
    public static Play get(final Context context) {
        return new ButtonTestsScene().getPlay(context);
    }

    @Override
    public Play getPlay(final Context context) {
        final PlayBuilder builder = new PlayBuilder();

        try {
            final TestConfigParser testConfigParser = new TestConfigParser();

            if (testConfigParser.isTestEnabled(context, "button-volume-up")) {
                builder.addParts(TestLauncher.getTest(context, TestType.DEVICE_BUTTON_VOLUME_UP));
            }

            if (testConfigParser.isTestEnabled(context, "button-volume-down")) {
                builder.addParts(TestLauncher.getTest(context, TestType.DEVICE_BUTTON_VOLUME_DOWN));
            }

            if (testConfigParser.isTestEnabled(context, "button-power")) {
                builder.addParts(TestLauncher.getTest(context, TestType.DEVICE_BUTTON_POWER));
            }

            // The home test needs both the config key and the device check, so an unsupported
            // device gets no part even when the key is enabled.
            if (testConfigParser.isTestEnabled(context, "button-home")) {
                if (TestLauncherChecker.isHomeButtonTestSupported(context)) {
                    builder.addParts(TestLauncher.getTest(context, TestType.DEVICE_BUTTON_HOME));
                }
            }
        } catch (final NotAvailableException e) {
            // A NotAvailableException ends the try block, so tests after the failing one are
            // skipped, while parts already added are kept and still played.
            e.printStackTrace();
        }

        // With only volume-up and power enabled, the play holds those two tests plus the event;
        // with none enabled, null is returned.
        if (builder.hasParts()) {
            builder.addEvent(ButtonTestsCompleteEvent.class);

            return builder.build();
        }

        return null;
    }

    public static class ButtonTestsCompleteEvent implements ICompleteEvent {
        @Override
        public void onEvent(final Context context, final IPlayer player, final boolean isSuccessful) {
            if (isSuccessful) {
                final Intent intent = new Intent();

                intent.setAction("com.fenvilix.healthchecker.BUTTON_TESTS_COMPLETE");

                context.getApplicationContext().sendBroadcast(intent);

                player.nav().complete();
            } else {
                player.nav().cancel();
            }
        }
    }
}
