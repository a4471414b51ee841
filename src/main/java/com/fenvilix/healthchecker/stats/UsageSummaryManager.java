package com.fenvilix.healthchecker.stats;

import android.accounts.AccountManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;

import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.utils.DeviceUtils;
import com.fenvilix.healthchecker.upload.dto.UsageSummary;

import java.util.Date;

/**
 * Builds the usage summary the test results are stored in, with what the device says about
 * itself: brand, make, model, carrier, IMEI, uptime, lock screen and Google account.
 */
public class UsageSummaryManager {

    public UsageSummary create(Context context) {
        UsageSummary summary = new UsageSummary();
        populateSummary(context, summary);
        return summary;
    }

    public UsageSummary populateSummary(Context context, UsageSummary summary) {
        summary.setBrandId(new SettingsAdapter(context).getBrandId());
        summary.setMake(Build.MANUFACTURER);
        summary.setModel(Build.MODEL);
        summary.setCarrier(DeviceUtils.getNetworkOperator(context));
        summary.setImei(DeviceUtils.getDeviceIMEI(context));
        summary.setTimeStamp(new Date());
        summary.setUptimeMinutes(SystemClock.elapsedRealtime() / 60000);
        summary.setGoogleAccountSignedOut(isGoogleSignedOut(context));
        return populateLockState(context, summary);
    }

    public UsageSummary populateLockState(Context context, UsageSummary summary) {
        summary.setLockScreenSecured(isLockScreenSecured(context));
        return summary;
    }

    /**
     * A PIN, pattern or password protects the lock screen.
     */
    public boolean isLockScreenSecured(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isDeviceSecure();
    }

    /**
     * No Google account is signed in on the device.
     */
    public static boolean isGoogleSignedOut(Context context) {
        return AccountManager.get(context).getAccountsByType("com.google").length == 0;
    }

    /**
     * The battery reports good health.
     */
    public boolean isBatteryHoldingCharge(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery != null
                && battery.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN) == BatteryManager.BATTERY_HEALTH_GOOD;
    }
}
