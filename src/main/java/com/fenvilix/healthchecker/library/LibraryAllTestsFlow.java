package com.fenvilix.healthchecker.library;

import android.content.Context;

import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.healthchecker.sdk.state.SdkTestSettings;
import com.fenvilix.healthchecker.ui.plays.TestSequencePlay;

/**
 * The library's all-tests run: every SDK test the stored library config enables, in sequence.
 */
public class LibraryAllTestsFlow implements IPlay {

    @Override
    public Play getPlay(Context context) {
        return new TestSequencePlay(new SdkTestSettings(context).getEnabledSdkTests(context)).getPlay(context);
    }
}
