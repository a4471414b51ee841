package com.fenvilix.healthchecker.ui.plays.scenes;

import android.content.Context;

import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.healthchecker.ui.plays.Events.LaunchComplete;
import com.fenvilix.healthchecker.ui.plays.Exceptions.NotAvailableException;
import com.fenvilix.healthchecker.ui.plays.enums.IntroType;
import com.fenvilix.healthchecker.ui.plays.launchers.IntroLauncher;

/**
 * Play of one device test launched on its own (Hub.launch("DeviceTests", tag)): the test's intro,
 * which launches the test; the player completes on success. Null when the intro is not available.
 */
public abstract class IntroTestScene implements IPlay {

    protected abstract IntroType getIntroType();

    @Override
    public Play getPlay(final Context context) {
        try {
            return new PlayBuilder()
                    .addPart(IntroLauncher.getIntro(context, getIntroType()).actionBarBack(true))
                    .addEvent(LaunchComplete.class)
                    .build();
        } catch (final NotAvailableException e) {
            e.printStackTrace();
            return null;
        }
    }
}
