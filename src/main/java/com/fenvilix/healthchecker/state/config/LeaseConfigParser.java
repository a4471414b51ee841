package com.fenvilix.healthchecker.state.config;

import android.content.Context;

import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.framework.hub.events.event.IConfigEvent;
import com.fenvilix.framework.webservices.core.dto.ComponentDTO;
import com.fenvilix.framework.webservices.core.dto.FeatureDTO;

import java.util.Map;

/**
 * Stores the Lease component's flow type (for example "audit") and whether the flow asks for the
 * store employee's id ("gatherAgentId") from the server config.
 */
public class LeaseConfigParser implements IConfigEvent {

    @Override
    public void onEvent(Context context, Map<String, ComponentDTO> componentsMap) {
        String name = ConfigFeature.Lease.toString();
        if (componentsMap == null || !componentsMap.containsKey(name)) return;
        ComponentDTO component = componentsMap.get(name);
        if (component.getFeatureDTOs() == null) return;

        for (FeatureDTO feature : component.getFeatureDTOs()) {
            if (feature.hasProperties() && feature.getProperty("gatherAgentId") != null) {
                new SettingsAdapter(context).setGatherAgentId(Boolean.parseBoolean(String.valueOf(feature.getProperty("gatherAgentId"))));
            }
            if (feature.hasProperties() && feature.getProperty("flowType") != null) {
                new SettingsAdapter(context).setLeaseFlowType(String.valueOf(feature.getProperty("flowType")));
                continue;
            }
        }
    }
}
