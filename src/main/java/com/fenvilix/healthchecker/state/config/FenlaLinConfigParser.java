package com.fenvilix.healthchecker.state.config;

import android.content.Context;

import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.framework.hub.events.event.IConfigEvent;
import com.fenvilix.framework.webservices.core.dto.ComponentDTO;
import com.fenvilix.framework.webservices.core.dto.FeatureDTO;

import java.util.Map;

import app.prefs.FenlaLinPrefs;

/**
 * Stores the FenlaLin (fault check) component's switches from the server config: USDK tests, the
 * test selection and the automated tests screen.
 */
public class FenlaLinConfigParser implements IConfigEvent {

    @Override
    public void onEvent(Context context, Map<String, ComponentDTO> componentsMap) {
        String name = ConfigFeature.FenlaLin.toString();
        if (componentsMap == null || !componentsMap.containsKey(name)) return;
        ComponentDTO component = componentsMap.get(name);
        if (component.getFeatureDTOs() == null) return;

        FenlaLinPrefs prefs = new FenlaLinPrefs(context);
        for (FeatureDTO feature : component.getFeatureDTOs()) {
            switch (feature.getFeature()) {
                case "USDK": prefs.setUsdkEnabled(feature.isEnabled()); break;
                case "TestSelection": prefs.setTestSelectionEnabled(feature.isEnabled()); break;
                case "AutomatedTests": prefs.setShowAutomatedTestsScreen(feature.isEnabled()); break;
                default: break;
            }
        }
    }
}
