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
        /** GOOD, COLD, DEAD, OVER_VOLTAGE, OVERHEAT, UNSPECIFIED_FAILURE or UNKNOWN; null when not read. */
        public String health;
        /** Degrees Celsius; null when not read. */
        public Double temp;
        public int currentPercent;
    }

    public Reading getBatteryReading(Context context) {
        Reading reading = new Reading();
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            reading.charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
            reading.health = healthName(battery.getIntExtra(BatteryManager.EXTRA_HEALTH, -1));
            int temp = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.MIN_VALUE);
            // The broadcast gives tenths of a degree Celsius.
            if (temp != Integer.MIN_VALUE) reading.temp = temp / 10.0;
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (level >= 0 && scale > 0) reading.currentPercent = 100 * level / scale;
        }
        return reading;
    }

    private static String healthName(int health) {
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD: return "GOOD";
            case BatteryManager.BATTERY_HEALTH_COLD: return "COLD";
            case BatteryManager.BATTERY_HEALTH_DEAD: return "DEAD";
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE: return "OVER_VOLTAGE";
            case BatteryManager.BATTERY_HEALTH_OVERHEAT: return "OVERHEAT";
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE: return "UNSPECIFIED_FAILURE";
            case BatteryManager.BATTERY_HEALTH_UNKNOWN: return "UNKNOWN";
            default: return null;
        }
    }
}
