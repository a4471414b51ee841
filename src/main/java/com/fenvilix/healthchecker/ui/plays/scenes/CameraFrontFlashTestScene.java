package com.fenvilix.healthchecker.ui.plays.scenes;

import com.fenvilix.healthchecker.ui.plays.enums.IntroType;

/**
 * The front flash test on its own.
 */
public class CameraFrontFlashTestScene extends IntroTestScene {
    @Override
    protected IntroType getIntroType() {
        return IntroType.DEVICE_CAMERA_FRONT_FLASH;
    }
}
