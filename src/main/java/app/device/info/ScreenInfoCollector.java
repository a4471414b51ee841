/*
 * Builds a ScreenInfo snapshot from the default display metrics and from system settings read
 * through the context's content resolver. collect sets the resolution first, then reads
 * brightness, brightness mode, timeout and stay-on setting in that order inside one try block. The
 * first missing setting prints its stack trace, and neither it nor any later field is set by this
 * call; the partly filled object is still returned. The getters turn raw setting integers into the
 * ratio, seconds or label forms that the DTO stores.
 */
package app.device.info;

import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.fenvilix.healthchecker.dtos.ScreenInfo;

public class ScreenInfoCollector {
    public Context context;

    public ScreenInfoCollector(Context context) {
        this.context = context;
    }

    public ScreenInfo collect() {
        ScreenInfo screenInfo = new ScreenInfo();

        screenInfo.setScreenResolution(getScreenResolution());
        screenInfo.setScreenType("");

        try {
            screenInfo.setScreenBrightness(getScreenBrightness());
            screenInfo.setScreenBrightnessMode(getScreenBrightnessMode());
            screenInfo.setScreenTimeout(getScreenTimeout());
            screenInfo.setStayOnWhilePluggedIn(getStayOnWhilePluggedIn());
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return screenInfo;
    }

    public String getScreenResolution() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Formats width and height in pixels joined by an x, so a 1080 by 2340 display gives
        // 1080x2340.
        return displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
    }

    public Float getScreenBrightness() throws Settings.SettingNotFoundException {
        int screenBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        // Divides the raw integer by 255.0 and narrows the result to float, so a stored 128
        // becomes about 0.502.
        return (float) ((double) screenBrightness / 255.0);
    }

    public String getScreenBrightnessMode() throws Settings.SettingNotFoundException {
        int screenBrightnessMode = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        String result = null;
        // A stored 0 maps to MANUAL and 1 to AUTOMATIC; any other value falls through and the
        // method returns null.
        switch (screenBrightnessMode) {
            case 0:
                result = brightnessModeManual;
                break;
            case 1:
                result = brightnessModeAutomatic;
                break;
        }
        return result;
    }

    public Integer getScreenTimeout() throws Settings.SettingNotFoundException {
        long screenTimeout = Settings.System.getLong(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        // SCREEN_OFF_TIMEOUT is kept in milliseconds; dividing by 1000.0 and casting to int
        // truncates, so 30000 gives 30 and 1500 gives 1.
        return (int) (screenTimeout / 1000.0);
    }

    public String getStayOnWhilePluggedIn() throws Settings.SettingNotFoundException {
        int stayOnWhilePluggedIn = Settings.System.getInt(context.getContentResolver(), Settings.Global.STAY_ON_WHILE_PLUGGED_IN);
        String result = null;
        // Only 0, 1, 2 and 4 have labels; any other stored value, such as 3, leaves result null.
        switch (stayOnWhilePluggedIn) {
            case 0:
                result = stayOnNever;
                break;
            case 1:
                result = pluggedAc;
                break;
            case 2:
                result = pluggedUsb;
                break;
            case 4:
                result = pluggedWireless;
                break;

        }
        return result;
    }

    /**
     * Labels returned by the two switch methods; as instance fields they are assigned during
     * construction, before any method can read them.
     */
    public final String brightnessModeManual = "MANUAL";
    public final String brightnessModeAutomatic = "AUTOMATIC";
    public final String pluggedAc = "BATTERY_PLUGGED_AC";
    public final String pluggedUsb = "BATTERY_PLUGGED_USB";
    public final String pluggedWireless = "BATTERY_PLUGGED_WIRELESS";
    public final String stayOnNever = "NEVER";

}
