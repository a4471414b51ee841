package com.fenvilix.healthchecker.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Reads the battery's state from the sticky battery broadcast.
 */
public class PowerUtils {

    /**
     * One reading of the battery's state.
     */
    public static class Reading {
        public Boolean charging;
    }

    public Reading getBatteryReading(Context context) {
        Reading reading = new Reading();
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            reading.charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        }
        return reading;
    }
}
