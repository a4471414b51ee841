package com.fenvilix.healthchecker.ui.plays.scenes;

import com.fenvilix.healthchecker.ui.plays.enums.IntroType;

/**
 * The battery charging test on its own.
 */
public class BatteryChargingScene extends IntroTestScene {
    @Override
    protected IntroType getIntroType() {
        return IntroType.DEVICE_CHARGING;
    }
}
