package com.fenvilix.healthchecker.recommendations.state;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvilix.healthchecker.recommendations.webservices.dto.RecommendationThresholdDTO;

import java.util.List;

/**
 * Local settings of recommendation thresholds
 */
public class RecommendationThresholdSharedPrefs {

    /**
     * The keys read for these types must match the names the backend uses, because saveThresholds
     * stores each value under its DTO name.
     */
    public enum RecommendationThresholdType {
        SCREEN_BRIGHTNESS_PERCENT,
        STORAGE_AVAILABLE_MB,
        SCREEN_TIMEOUT_SECONDS,
        CPU_USAGE_PERCENT,
        LAST_BOOT_DAYS
    }

    public final SharedPreferences preferences;
    /**
     * One editor is shared by every write. Each put is committed at once, so the value is
     * persisted when the call returns.
     */
    public final SharedPreferences.Editor editor;

    /**
     * Constructor
     * @param context app context
     */
    public RecommendationThresholdSharedPrefs(Context context) {
        preferences = context.getSharedPreferences("RecommendationThresholdPrefsFile", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Get the threshold value for the given recommendation type
     *
     * @return threshold value, or -1 if none is stored
     */
    public float getThreshold(RecommendationThresholdType type) {
        String key = "";
        switch (type) {
            case SCREEN_BRIGHTNESS_PERCENT:
                key = "screen-brightness-percent";
                break;
            case STORAGE_AVAILABLE_MB:
                key = "storage-available-mb";
                break;
            case SCREEN_TIMEOUT_SECONDS:
                key = "screen-timeout-seconds";
                break;
            case CPU_USAGE_PERCENT:
                key = "cpu-usage-percent";
                break;
            case LAST_BOOT_DAYS:
                key = "last-boot-days";
                break;
            default:
                break;
        }

        // -1 means no value has been saved for this type yet.
        return preferences.getFloat(key, -1);
    }

    /**
     * Get the Max OS version
     *
     * @return Max OS version
     */
    public String getMaxOSVersion() {
        return preferences.getString("maxOSVersion", null);
    }

    /**
     * Set the Max OS version
     *
     * @param version Max OS version to persist
     */
    public void setMaxOSVersion(String version) {
        // Null or empty versions are ignored and leave the refresh flag as it was.
        if (version != null && !version.isEmpty()) {
            // Storing the Max OS version clears the "needs refresh" flag
            editor.putBoolean("needsRefresh", false).commit();
            editor.putString("maxOSVersion", version).commit();
        }
    }

    /**
     * Save threshold details from service API, in preferences
     * @param thresholds thresholds
     */
    public void saveThresholds(List<RecommendationThresholdDTO> thresholds) {
        // A null or empty list writes nothing and keeps existing values. An entry whose name is
        // already stored overwrites it.
        if (thresholds != null && !thresholds.isEmpty()) {
            for (RecommendationThresholdDTO threshold : thresholds) {
                editor.putFloat(threshold.getName(), threshold.getValue()).commit();
            }
        }
    }

    /**
     * Set the flag that implies that thresholds should refresh from the backend
     */
    public void markNeedsRefresh() {
        editor.putBoolean("needsRefresh" , true).commit();
    }

    /**
     * Check (using the flag) whether the thresholds should be refreshed from the backend
     *
     * @return true if there is a need to refresh the thresholds from the backend
     */
    public boolean isNeedsRefresh() {
        // Defaults to true, so a fresh install with nothing stored fetches thresholds.
        return preferences.getBoolean("needsRefresh", true);
    }

    /**
     * Drops the thresholds and the max OS version, so the next list asks the server again.
     */
    public void clear() {
        editor.clear().commit();
    }
}
