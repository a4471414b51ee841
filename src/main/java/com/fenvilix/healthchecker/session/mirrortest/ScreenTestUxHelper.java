package com.fenvilix.healthchecker.session.mirrortest;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Screen set-up for the screen tests: full brightness and no system bars while a test runs.
 */
public final class ScreenTestUxHelper {
    private ScreenTestUxHelper() {
    }

    /**
     * @param brightness 0..1, or a negative value for the user's own setting
     */
    public static void adjustScreenBrightness(Activity activity, float brightness) {
        if (activity == null) return;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness;
        activity.getWindow().setAttributes(params);
    }

    public static float getCurrentScreenBrightness(Activity activity) {
        return activity.getWindow().getAttributes().screenBrightness;
    }

    public static void hideSystemUI(Activity activity) {
        if (activity == null) return;
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public static void showSystemUI(Activity activity) {
        if (activity == null) return;
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
