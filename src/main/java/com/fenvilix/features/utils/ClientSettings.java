package com.fenvilix.features.utils;

import android.content.Context;
import android.text.TextUtils;

import com.fenvilix.common.utils.DeviceUtils;

/**
 * Numeric client settings (for instance "warranty_daysfrompurchase") kept with the device's other
 * key values; a missing or unreadable value gives the default.
 */
public class ClientSettings {

    public static int getKeyValue(Context context, String key, int defaultValue) {
        String value = DeviceUtils.getKeyValue(context, key);
        if (TextUtils.isEmpty(value)) return defaultValue;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
