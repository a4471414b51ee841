/*
 * Builds a play from the glass selector intro part, which is given the app name as title, a back
 * action and action bar padding. A completion event is attached to report the result. The play is
 * null when the intro launcher returns no part or throws NotAvailableException, so callers of get
 * or getPlay must check for null.
 */
package com.fenvilix.healthchecker.ui.plays.scenes;

import android.content.Context;
import android.content.Intent;

import com.fenvilix.framework.player.data.Part;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.framework.player.interfaces.IPlayer;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.ui.plays.Exceptions.NotAvailableException;
import com.fenvilix.healthchecker.ui.plays.enums.IntroType;
import com.fenvilix.healthchecker.ui.plays.launchers.IntroLauncher;

public class GlassTestScene implements IPlay {

    public static Play get(final Context context) {
        return new GlassTestScene().getPlay(context);
    }

    @Override
    public Play getPlay(final Context context) {
        final PlayBuilder builder = new PlayBuilder();

        try {
            final Part part = IntroLauncher.getIntro(context, IntroType.DEVICE_GLASS_SELECTOR);

            // A null part is skipped, which leaves the builder empty and makes the method fall
            // through to return null.
            if (part != null) {
                builder.addPart(part
                        .title(context.getString(R.string.hub__app_name))
                        .actionBarBack(true)
                        .padActionBar(Boolean.TRUE));
            }

            if (builder.hasParts()) {
                builder.addEvent(GlassTestSceneCompleteEvent.class);

                return builder.build();
            }
        } catch (final NotAvailableException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static class GlassTestSceneCompleteEvent implements ICompleteEvent {
        @Override
        public void onEvent(final Context context, final IPlayer player, final boolean isSuccessful) {
            // Success broadcasts the glass test complete action through the application context
            // before completing navigation; failure only cancels.
            if (isSuccessful) {
                final Intent intent = new Intent();

                intent.setAction("com.fenvilix.healthchecker.GLASS_TEST_COMPLETE");

                context.getApplicationContext().sendBroadcast(intent);

                player.nav().complete();
            } else {
                player.nav().cancel();
            }
        }
    }
}
