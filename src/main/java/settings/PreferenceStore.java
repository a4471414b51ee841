package settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The battery analyser's own state (reading flags, thresholds, session count, the cycle baseline)
 * in one preferences file. An int never stored reads as 1, the value the charge cycles take for
 * "no baseline recorded yet".
 */
public final class PreferenceStore {
    public static final String PREFS_NAME = "BatteryAnalyzerPrefs";

    private PreferenceStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 1);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void saveInt(Context context, String key, int value) {
        putInt(context, key, value);
    }
}
