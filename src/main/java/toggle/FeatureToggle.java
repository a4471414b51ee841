package toggle;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Switch recording that the lease questions have been fetched and stored for this device.
 */
public class FeatureToggle {

    private static final String ENABLED_KEY = "enabled";

    private final SharedPreferences prefs;

    public FeatureToggle(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("LeaseFeatureTogglePrefs", Context.MODE_PRIVATE);
    }

    public void setEnabled(boolean enabled) {
        prefs.edit().putBoolean(ENABLED_KEY, enabled).apply();
    }
}
