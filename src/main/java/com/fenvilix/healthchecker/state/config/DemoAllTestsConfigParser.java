package com.fenvilix.healthchecker.state.config;

import android.content.Context;

import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.framework.hub.events.event.IConfigEvent;
import com.fenvilix.framework.webservices.core.dto.ComponentDTO;
import com.fenvilix.framework.webservices.core.dto.FeatureDTO;
import com.fenvilix.healthchecker.sdk.state.SdkTestSettings;

import java.util.Map;

/**
 * Stores whether the library's all-tests feature runs its tests through the USDK, from the
 * diagnostics_lib_demo component of the server config.
 */
public class DemoAllTestsConfigParser implements IConfigEvent {

    @Override
    public void onEvent(Context context, Map<String, ComponentDTO> componentsMap) {
        String name = ConfigFeature.diagnostics_lib_demo.toString();
        if (componentsMap == null || !componentsMap.containsKey(name)) return;
        ComponentDTO component = componentsMap.get(name);
        if (component.getFeatureDTOs() == null) return;

        for (FeatureDTO feature : component.getFeatureDTOs()) {
            if ("USDK".equalsIgnoreCase(feature.getFeature())) {
                new SdkTestSettings(context).setIsUsdkEnabled(feature.isEnabled());
            }
        }
    }
}
