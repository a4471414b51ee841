package com.fenvilix.healthchecker.ui.plays.scenes;

import com.fenvilix.healthchecker.ui.plays.enums.IntroType;

/**
 * The headphone test on its own.
 */
public class AudioHeadphoneTestScene extends IntroTestScene {
    @Override
    protected IntroType getIntroType() {
        return IntroType.DEVICE_AUDIO_HEADPHONE;
    }
}
