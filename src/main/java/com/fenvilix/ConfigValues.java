/*
 * Resolves three theme colors and a contrast-check flag from per-brand shared preferences, bundled
 * color resources or Firebase Remote Config. fromSharedPreferences is the main entry. It reads
 * stored values and falls back to resources when any stored color is zero. Only if colors are
 * still missing does it start an asynchronous remote fetch. That fetch runs fetchRemoteColors,
 * then onFetchResult, then fromFirebaseRemoteConfig, and its result is copied into the instance
 * that fromSharedPreferences already returned, so callers can see zero colors until the callback
 * runs. Remote values that fail to parse fall back per key to the bundled resources.
 */
package com.fenvilix;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.state.SettingsAdapter;

/**
 * Mutable holder whose colors are packed ARGB ints, as returned by Color.parseColor and
 * Resources.getColor.
 */
public class ConfigValues {

    /**
     * These keys name values in both Remote Config and shared preferences, so a locally stored
     * value and a fetched one use the same name.
     */
    public static final String KEY_PRIMARY_COLOR = "primary_color";
    public static final String KEY_SECONDARY_COLOR = "secondary_color";
    public static final String KEY_TERTIARY_COLOR = "tertiary_color";
    public static final String KEY_CHECK_CONTRAST = "check_contrast";
    public boolean getIsCheckContrast() {
        return checkContrast;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public int getTertiaryColor() {
        return tertiaryColor;
    }

    /**
     * A new instance starts with false here, while fromSharedPreferences defaults the stored flag
     * to true when it is absent.
     */
    private boolean checkContrast;


    public void setIsCheckContrast(boolean checkContrast) {
        this.checkContrast = checkContrast;
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setSecondaryColor(int secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public void setTertiaryColor(int tertiaryColor) {
        this.tertiaryColor = tertiaryColor;
    }

    private int primaryColor;
    private int secondaryColor;
    private int tertiaryColor;

    /**
     * Completion handler for fetchAndActivate. On success it parses the now-active values into a
     * new instance; on failure it logs and passes null, so every callback must handle null.
     */
    private static void onFetchResult(FirebaseRemoteConfig firebaseRemoteConfig, Resources resources, FirebaseColor.FirebaseColorCallback callback, Task<Boolean> task) {
        ConfigValues firebaseColorValues = null;

        if (task.isSuccessful()) {
            firebaseColorValues = fromFirebaseRemoteConfig(firebaseRemoteConfig,resources);
        } else {
            Log.e("FirebaseColor", "Fetch failed");
        }

        callback.onColorsFetched(firebaseColorValues);
    }

    /**
     * Copies field by field instead of swapping the reference, because the target has already been
     * returned to the caller of fromSharedPreferences and must be updated in place.
     */
    private static void copyFrom(ConfigValues target, ConfigValues source) {
        target.setPrimaryColor(source.getPrimaryColor());
        target.setSecondaryColor(source.getSecondaryColor());
        target.setTertiaryColor(source.getTertiaryColor());
        target.setIsCheckContrast(source.getIsCheckContrast());
    }

    private static void fetchRemoteColors(FirebaseColor.FirebaseColorCallback callback, Resources resources) {

        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Remote Config may serve cached values for up to 3600 seconds before fetching again, so a
        // changed remote color can take up to an hour to appear.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600) // 1 hour
                .build();
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // The fetch is asynchronous, so this method returns before the listener runs.
        firebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(task -> onFetchResult(firebaseRemoteConfig, resources, callback, task));
    }


    /**
     * Any exception from parsing, such as IllegalArgumentException for an unknown format, counts
     * as invalid; for example "#1E88E5" passes and "blue-ish" fails.
     */
    private static boolean isValidColor(String colorString) {
        try {
            Color.parseColor(colorString);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static ConfigValues fromFirebaseRemoteConfig(FirebaseRemoteConfig firebaseRemoteConfig, Resources resources) {
        ConfigValues colors = new ConfigValues();

        String primaryColorString = firebaseRemoteConfig.getString(ConfigValues.KEY_PRIMARY_COLOR);
        // Each key falls back on its own: a valid remote primary with an invalid secondary yields
        // the remote primary and the bundled secondary.
        colors.setPrimaryColor(isValidColor(primaryColorString) ? Color.parseColor(primaryColorString) : resources.getColor(R.color.primary_color));

        String secondaryColorString = firebaseRemoteConfig.getString(ConfigValues.KEY_SECONDARY_COLOR);
        colors.setSecondaryColor(isValidColor(secondaryColorString) ? Color.parseColor(secondaryColorString) : resources.getColor(R.color.secondary_color));

        String tertiaryColorString = firebaseRemoteConfig.getString(ConfigValues.KEY_TERTIARY_COLOR);
        colors.setTertiaryColor(isValidColor(tertiaryColorString) ? Color.parseColor(tertiaryColorString) : resources.getColor(R.color.tertiary_color));

        boolean checkContrast = firebaseRemoteConfig.getBoolean(ConfigValues.KEY_CHECK_CONTRAST);
        colors.setIsCheckContrast(checkContrast);


        return colors;
    }

    public static ConfigValues fromSharedPreferences(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ConfigValues.getSharedPrefsName(context), Context.MODE_PRIVATE);
        Log.d("SharedPrefs", ""+ConfigValues.getSharedPrefsName(context));
        // Zero is the default for a missing key, so a stored 0 (fully transparent black) cannot be
        // told apart from no value and is treated as absent.
        int primaryColor = preferences.getInt(ConfigValues.KEY_PRIMARY_COLOR, 0);
        int secondaryColor = preferences.getInt(ConfigValues.KEY_SECONDARY_COLOR, 0);
        int tertiaryColor = preferences.getInt(ConfigValues.KEY_TERTIARY_COLOR, 0);
        boolean checkContrast = preferences.getBoolean(ConfigValues.KEY_CHECK_CONTRAST, true);
        ConfigValues colors = new ConfigValues();

        // If any one color is missing, all three are replaced from resources, discarding stored
        // colors that were present.
        if (primaryColor == 0 || secondaryColor == 0 || tertiaryColor == 0) {
            Resources resources = context.getResources();
            try {
                primaryColor = resources.getColor(R.color.primary_color);
                secondaryColor = resources.getColor(R.color.secondary_color);
                tertiaryColor = resources.getColor(R.color.tertiary_color);
            } catch (Resources.NotFoundException e) {
                Log.e("ConfigValues", "Colors not found in XML file.");
            }

        }

        // Only a complete set is applied, and checkContrast is applied only here; on the remote
        // path it stays false until the fetch result is copied in.
        if (primaryColor != 0 && secondaryColor != 0 && tertiaryColor != 0) {
            colors.setPrimaryColor(primaryColor);
            colors.setSecondaryColor(secondaryColor);
            colors.setTertiaryColor(tertiaryColor);
            colors.setIsCheckContrast(checkContrast);
        } else {

            // A failed fetch passes null, which leaves the colors as they are.
            fetchRemoteColors(remoteColors -> { if (remoteColors != null) copyFrom(colors, remoteColors); }, context.getResources());
        }

        // On the remote path this instance still holds zero colors and is filled in later, when
        // the fetch completes.
        return colors;
    }

    /**
     * Names the preferences file per brand: brand id "b1" gives "b1_config_values", and a null
     * brand id gives "null_config_values" through string concatenation.
     */
    public static String getSharedPrefsName(Context context) {
        SettingsAdapter settingsAdapter = new SettingsAdapter(context);
        String brandId = settingsAdapter.getBrandId();
        return brandId + "_config_values";
    }
}
