package com.fenvilix.common.parsers;

import android.content.Context;
import android.util.Log;

import com.fenvilix.common.state.ISettings;
import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.common.state.enums.ConfigFeatureState;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.events.event.IConfigEvent;
import com.fenvilix.framework.webservices.core.dto.ComponentDTO;
import com.fenvilix.framework.webservices.core.dto.ConfigDTO;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the device config: stores each known feature's state, initialises the features whose
 * state changed, and hands the components to the features' config parsers (IConfigEvent).
 */
public class ConfigParser {
    private static final String TAG = "ConfigParser";
    private final Context context;

    public ConfigParser(Context context) {
        this.context = context;
    }

    public void parse(ConfigDTO config) {
        if (config == null || config.getComponents() == null) return;

        ISettings settings = Hub.getSettings(context);
        Map<String, ComponentDTO> components = new HashMap<>();
        for (ComponentDTO component : config.getComponents()) {
            if (component.getName() == null) continue;
            components.put(component.getName(), component);
            try {
                ConfigFeature feature = ConfigFeature.valueOf(component.getName());
                settings.setFeatureState(feature, component.getState() == null
                        ? ConfigFeatureState.DISABLED : ConfigFeatureState.valueOf(component.getState()));
            } catch (IllegalArgumentException e) {
                // a component or state this SDK does not know
                Log.d(TAG, "skipped " + component.getName() + ": " + component.getState());
            }
        }
        Hub.getInstance(context).initialise();
        Hub.getInstance(context).events().raiseEvent(IConfigEvent.class, components);
    }
}
