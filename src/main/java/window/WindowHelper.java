package window;

import android.os.Build;
import android.view.WindowManager;

/**
 * Window layout helpers.
 */
public final class WindowHelper {
    private WindowHelper() {
    }

    /**
     * Lets the window extend into the display cutout (API 28 and up; ignored below).
     */
    public static void setShortEdgesCutoutMode(WindowManager.LayoutParams params, int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = mode;
        }
    }
}
