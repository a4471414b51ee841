package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every method uses the single "LeasePrefsFile" store, so all keys share one namespace.
 */
public class LeasePrefs {

    /**
     * Gets the app preferences
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("LeasePrefsFile", Context.MODE_PRIVATE);
    }

    /**
     * Gets a preferences editor
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        return context.getApplicationContext().getSharedPreferences("LeasePrefsFile", Context.MODE_PRIVATE).edit();
    }

    /**
     * Saves a pref string to storage
     */
    public static boolean saveString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, value);
        // commit() writes synchronously on the calling thread and returns false if the write
        // fails.
        return (editor.commit());
    }

    /**
     * Save a pref flag to storage
     */
    public static boolean saveFlag(Context context, String flagId, boolean flag) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(flagId, flag);
        return (editor.commit());
    }


    /**
     * Gets a pref flag from storage
     */
    public static boolean getFlag(Context context, String flag) {
        // A flag that was never saved reads as false.
        return getPrefs(context).getBoolean(flag, false);
    }

    // Gets the stored lease journey id, or null if none is stored
    public static String getJourneyId(Context context) {
        return (context.getApplicationContext().getSharedPreferences("LeasePrefsFile", Context.MODE_PRIVATE)).
                getString("Lease_journey_id", null);
    }

    // Stores the test session id
    public static void setTestSessionId(Context context, long sessionId) {
        // Written synchronously; the commit() result is not passed back to the caller.
        context.getApplicationContext().getSharedPreferences("LeasePrefsFile", Context.MODE_PRIVATE)
                .edit()
                .putLong("LeaseUpdated_test_session_id", sessionId)
                .commit();
    }

    // Gets the test session id
    // Returns -1 if testSessionId is not found in SharedPreferences
    public static long getTestSessionId(Context context) {
        return context.getApplicationContext().getSharedPreferences("LeasePrefsFile", Context.MODE_PRIVATE)
                .getLong("LeaseUpdated_test_session_id", -1);
    }
}
