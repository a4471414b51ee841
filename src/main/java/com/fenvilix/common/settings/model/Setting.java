package com.fenvilix.common.settings.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A feature's settings: the preference XML it shows and the items bound to it. Settings with the
 * same preference XML are one screen, so they compare equal and merge their items.
 */
public class Setting implements Comparable<Setting>, Serializable {
    private final int preferenceFile;
    private final List<SettingItem> settingItems = new ArrayList<>();

    public Setting(int preferenceFile) {
        this.preferenceFile = preferenceFile;
    }

    public int getPreferenceFile() {
        return preferenceFile;
    }

    public List<SettingItem> getSettingItems() {
        return settingItems;
    }

    public Setting addItems(List<SettingItem> items) {
        if (items != null)
            settingItems.addAll(items);
        return this;
    }

    @Override
    public int compareTo(Setting other) {
        return Integer.compare(preferenceFile, other.preferenceFile);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Setting && ((Setting) obj).preferenceFile == preferenceFile;
    }

    @Override
    public int hashCode() {
        return preferenceFile;
    }
}
