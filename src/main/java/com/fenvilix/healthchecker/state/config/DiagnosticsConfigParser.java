package com.fenvilix.healthchecker.state.config;

import android.content.Context;

import com.fenvilix.framework.hub.events.event.IConfigEvent;
import com.fenvilix.framework.webservices.core.dto.ComponentDTO;
import com.fenvilix.framework.webservices.core.dto.FeatureDTO;
import com.fenvilix.healthchecker.feature.DiagnosticsFeature;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;

import java.util.Map;

/**
 * Stores the Diagnostics component's feature switches from the server config in the diagnostics
 * settings.
 */
public class DiagnosticsConfigParser implements IConfigEvent {

    @Override
    public void onEvent(Context context, Map<String, ComponentDTO> componentsMap) {
        if (componentsMap == null || !componentsMap.containsKey(DiagnosticsFeature.ID)) return;
        ComponentDTO component = componentsMap.get(DiagnosticsFeature.ID);
        if (component.getFeatureDTOs() == null) return;

        DiagnosticsSettingsAdapter settings = new DiagnosticsSettingsAdapter(context);
        for (FeatureDTO feature : component.getFeatureDTOs()) {
            boolean enabled = feature.isEnabled();
            switch (feature.getFeature()) {
                case "BatteryUptimeCutoff": settings.setBatteryUptimeCutoffEnabled(enabled); break;
                case "BatteryPercentageCutoff": settings.setBatteryPercentageCutoffEnabled(enabled); break;
                case "DataReadingCutoff": settings.setDataReadingCutoffEnabled(enabled); break;
                case "PinCheck": settings.setPinCheckEnabled(enabled); break;
                case "DialCallCentre": settings.setDialCallCentreEnabled(enabled); break;
                case "Trade": settings.setTradeEnabled(enabled); break;
                case "Fraud": settings.setFraudEnabled(enabled); break;
                case "ChatBot": settings.setChatBotEnabled(enabled); break;
                case "MirrorTest": settings.setMirrorTestEnabled(enabled); break;
                case "CrackThreshold": settings.setCrackThresholdEnabled(enabled); break;
                case "Buddy": settings.setBuddyEnabled(enabled); break;
                default: break;
            }
        }
    }
}
