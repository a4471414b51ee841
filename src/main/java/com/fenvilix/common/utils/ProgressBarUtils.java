/*
 * Converts dp and sp values to pixels using the display's density factors.
 */
package com.fenvilix.common.utils;

import android.content.res.Resources;

public final class ProgressBarUtils {
    private ProgressBarUtils() {
    }

    public static float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        // The 0.5 rounds on truncation: 10dp at density 1.5 gives 15.5, then 15.
        return dp * scale + 0.5f;
    }

    public static float sp2px(Resources resources, float sp) {
        final float scale = resources.getDisplayMetrics().scaledDensity;
        return sp * scale;
    }
}
