package com.fenvilix.framework.webservices.core.dto;

import java.io.Serializable;
import java.util.Map;

/**
 * One feature of a config component: its name, whether it is on, and its properties.
 */
public class FeatureDTO implements Serializable {
    private String feature;
    private boolean enabled;
    private Map<String, Object> properties;

    public String getFeature() {
        return feature;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean hasProperties() {
        return properties != null && !properties.isEmpty();
    }

    public Object getProperty(String name) {
        return properties == null ? null : properties.get(name);
    }
}
