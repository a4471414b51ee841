package com.fenvilix.healthchecker.utils;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityManager;

/**
 * Keeps the test screens usable with TalkBack: tells whether TalkBack is on, and consumes the
 * volume keys on test screens so that a press is a test input and not a volume change. Registered
 * as a system-settings observer while the button test runs.
 */
public class AccessibilityOverride extends ContentObserver {
    private final Context context;
    private final Activity activity;

    public AccessibilityOverride(Context context, Handler handler, Activity activity) {
        super(handler);
        this.context = context;
        this.activity = activity;
    }

    /**
     * TalkBack (touch exploration) is on.
     */
    public static boolean isTalkBackEnabled(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    /**
     * @return true when the key is consumed (the volume keys), false to let it through
     */
    public static boolean setAccessibilityKeyListeners(int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN;
    }
}
