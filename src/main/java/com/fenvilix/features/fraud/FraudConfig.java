/*
 * Applies the fraud settings sent in config to the signal flare timer. onEvent finds the "Fraud"
 * component, takes the first feature named "SignalFlare" ignoring case, saves its lowLevel
 * property to shared preferences, and starts the timer if that feature is enabled. It does not
 * cancel a running timer when the feature is disabled.
 */
package com.fenvilix.features.fraud;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenvilix.features.location.utils.SignalFlareTimer;
import com.fenvilix.framework.hub.events.event.IConfigEvent;
import com.fenvilix.framework.webservices.core.dto.ComponentDTO;
import com.fenvilix.framework.webservices.core.dto.FeatureDTO;

import java.util.List;
import java.util.Map;

/**
 * Fraud
 * FraudConfig class: handles config data for the fraud feature
 */

public class FraudConfig implements IConfigEvent {

    /**
     * Stores lowLevel under "signalFlareLowLevel"; with no properties or an empty level, the saved
     * value is left unchanged.
     */
    private void storeLowLevelSetting(Context context, FeatureDTO feature) {
        if (!feature.hasProperties()) return;

        // Obtaining the editor stages nothing, so returning early after this commits no changes.
        SharedPreferences.Editor editor = context.getSharedPreferences("SuperheroPrefsFile", Context.MODE_PRIVATE).edit();
        String level = (String) feature.getProperty("lowLevel");
        if (TextUtils.isEmpty(level)) return;

        editor.putString("signalFlareLowLevel", level).apply();

    }


    @Override
    public void onEvent(Context context, Map<String, ComponentDTO> componentsMap) {
        // A null or empty map, or one without the "Fraud" key, leaves settings and timer
        // untouched.
        if (componentsMap == null || componentsMap.isEmpty()) return;
        if (!componentsMap.containsKey("Fraud")) return;

        ComponentDTO component = componentsMap.get("Fraud");

        List<FeatureDTO> features = component.getFeatureDTOs();
        if (features == null) return;
        for (FeatureDTO feature : features) {



            // Only the first matching feature is applied; the break ignores any later duplicates.
            if (feature.getFeature().equalsIgnoreCase("SignalFlare")) {
                storeLowLevelSetting(context,feature);

                if (feature.isEnabled()) {
                    // The timer is started with the shared interval from FraudFeature.
                    SignalFlareTimer.start(context, FraudFeature.SIGNAL_FLARE_INTERVAL);
                }
                break;

            }
        }
    }
}
