package jaltaria.webtests;

import android.content.Context;

import com.fenvilix.framework.hub.events.event.IConfigEvent;
import com.fenvilix.framework.webservices.core.dto.ComponentDTO;
import com.fenvilix.framework.webservices.core.dto.FeatureDTO;
import com.fenvilix.healthchecker.feature.DiagnosticsFeature;

import java.util.Map;

/**
 * Starts the web based tests when the Diagnostics component's "WebTests" feature is enabled in
 * the server config.
 */
public class WebTestsConfigParser implements IConfigEvent {

    @Override
    public void onEvent(Context context, Map<String, ComponentDTO> componentsMap) {
        if (componentsMap == null || !componentsMap.containsKey(DiagnosticsFeature.ID)) return;
        ComponentDTO component = componentsMap.get(DiagnosticsFeature.ID);
        if (component.getFeatureDTOs() == null) return;
        for (FeatureDTO feature : component.getFeatureDTOs()) {
            if ("WebTests".equalsIgnoreCase(feature.getFeature()) && feature.isEnabled()) {
                new DiagnosticsFeature(context).launchWebTests();
                return;
            }
        }
    }
}
