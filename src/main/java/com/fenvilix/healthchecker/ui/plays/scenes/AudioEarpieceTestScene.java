package com.fenvilix.healthchecker.ui.plays.scenes;

import com.fenvilix.healthchecker.ui.plays.enums.IntroType;

/**
 * The earpiece test on its own.
 */
public class AudioEarpieceTestScene extends IntroTestScene {
    @Override
    protected IntroType getIntroType() {
        return IntroType.DEVICE_AUDIO_EARPIECE;
    }
}
