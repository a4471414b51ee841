package com.fenvilix.healthchecker.ui.plays.scenes;

import com.fenvilix.healthchecker.ui.plays.enums.IntroType;

/**
 * The front camera test on its own.
 */
public class CameraFrontTestScene extends IntroTestScene {
    @Override
    protected IntroType getIntroType() {
        return IntroType.DEVICE_CAMERA_FRONT;
    }
}
