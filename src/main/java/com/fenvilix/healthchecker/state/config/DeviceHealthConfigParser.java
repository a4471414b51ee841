package com.fenvilix.healthchecker.state.config;

import android.content.Context;

import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.framework.hub.events.event.IConfigEvent;
import com.fenvilix.framework.webservices.core.dto.ComponentDTO;
import com.fenvilix.framework.webservices.core.dto.FeatureDTO;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;

import java.util.Map;

/**
 * Stores the TradeIn component's switches from the server config: provider id entry and the
 * screen crack threshold.
 */
public class DeviceHealthConfigParser implements IConfigEvent {

    @Override
    public void onEvent(Context context, Map<String, ComponentDTO> componentsMap) {
        String name = ConfigFeature.TradeIn.toString();
        if (componentsMap == null || !componentsMap.containsKey(name)) return;
        ComponentDTO component = componentsMap.get(name);
        if (component.getFeatureDTOs() == null) return;

        DiagnosticsSettingsAdapter settings = new DiagnosticsSettingsAdapter(context);
        for (FeatureDTO feature : component.getFeatureDTOs()) {
            if ("ProviderId".equalsIgnoreCase(feature.getFeature())) {
                settings.setProviderIdEnabled(feature.isEnabled());
            } else if ("CrackThreshold".equalsIgnoreCase(feature.getFeature())) {
                settings.setCrackThresholdEnabled(feature.isEnabled());
                if (feature.hasProperties() && feature.getProperty("threshold") != null) {
                    settings.setThresholdValue(Float.parseFloat(String.valueOf(feature.getProperty("threshold"))));
                }
            }
        }
    }
}
