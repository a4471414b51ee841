package com.fenvilix.common.settings.model;

import java.io.Serializable;

/**
 * One preference of a feature's settings screen: its key, the SharedPreferences file it is stored
 * in, the stored and shown value types, and the binder that handles changes or clicks.
 */
public class SettingItem implements Serializable {
    private final String key;
    private final String preferenceFileName;
    private Class<?> keyType;
    private Class<?> preferenceType;
    private Object binder;
    private boolean enabled = true;
    private boolean visible = true;

    public SettingItem(String key, String preferenceFileName) {
        this.key = key;
        this.preferenceFileName = preferenceFileName;
    }

    public String getKey() {
        return key;
    }

    public String getPreferenceFileName() {
        return preferenceFileName;
    }

    public Class<?> getKeyType() {
        return keyType;
    }

    public Class<?> getPreferenceType() {
        return preferenceType;
    }

    public Object getBinder() {
        return binder;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }
}
