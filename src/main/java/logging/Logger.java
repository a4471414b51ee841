package logging;

import android.util.Log;

/**
 * The health-check SDK's static logger: messages are format strings with their arguments, written
 * to the Android log under one tag.
 */
public final class Logger {
    private static final String TAG = "HealthCheck";

    private Logger() {
    }

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? String.valueOf(message) : String.format(message, args);
    }

    public static void log(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    public static void d(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void debug(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void info(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    public static void warn(String message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    public static void e(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    public static void error(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    public static void logFailure(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }
}
