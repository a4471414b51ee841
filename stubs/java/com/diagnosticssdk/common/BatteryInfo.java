// Stand-in for com.diagnosticssdk.common.BatteryInfo (vendor diagnostics SDK, no public artifact).
// Battery readings come from the system's battery broadcast. The wear measurement service needs
// the SDK licence, which the stand-in always refuses, so it never starts, counts no charge session
// and writes no "BatteryWear_Result".
package com.diagnosticssdk.common;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BatteryInfo {
    private static final BatteryInfo INSTANCE = new BatteryInfo();

    private boolean serviceRunning;
    private int completedChargeSessions;

    private BatteryInfo() {
    }

    public static BatteryInfo getInstance() {
        return INSTANCE;
    }

    public JSONObject getBatteryInformation(Context context) {
        Intent battery = context.getApplicationContext()
                .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        JSONObject info = new JSONObject();
        if (battery == null) {
            return info;
        }
        try {
            info.put("level", battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1));
            info.put("scale", battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1));
            info.put("temperature", battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1));
            info.put("voltage", battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1));
            info.put("health", battery.getIntExtra(BatteryManager.EXTRA_HEALTH, -1));
            info.put("plugged", battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return info;
    }

    public void getFuelGuageDetail(Context context, FuelGuageListner listener) {
        listener.onFuelGuageDetail(getBatteryInformation(context));
    }

    public void startBatteryWearService(Context context, BatteryInputData input) {
        throw new IllegalStateException("Battery wear service needs a licensed SDK registration");
    }

    public boolean isFGServiceRunning(Context context) {
        return serviceRunning;
    }

    public void stopForegroundService(Context context) {
        serviceRunning = false;
    }

    public int getRemainingChargeCount(Context context) {
        return completedChargeSessions;
    }
}
