package com.fenvilix.features.location.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import com.fenvilix.common.state.ISettings;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.common.state.enums.ConfigFeatureState;
import com.fenvilix.features.fraud.FraudFeature;
import com.fenvilix.features.location.v5.UpdateLocationService;

/**
 * Alarm receiver for the low-battery signal flare. It sends at most one location update each time
 * the battery falls to or below the configured level, then reschedules itself.
 */
public class SignalFlareTimeout extends BroadcastReceiver {

    public static final String PREFS_NAME = "SuperheroPrefsFile";

    @Override
    public void onReceive(final Context context, final Intent intent) {

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        ISettings settings = new SettingsAdapter(context);

        // When the device is not activated, nothing is rescheduled, so the alarm chain stops here.
        if(prefs.getBoolean("Activated", false)) { //if phone is activated

            // The action must match the one set in SignalFlareTimer.createPendingIntent.
            if (settings.getFeatureState(ConfigFeature.Fraud) == ConfigFeatureState.ENABLED
                    && prefs.getString("signalFlare", "off").compareTo("on") == 0
                    && "com.fenvilix.fraud.utils.SIGNAL_FLARE_TIMEOUT".equals(intent.getAction())) {

                Context batteryContext = context.getApplicationContext();
                IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                // With a null receiver, this returns the last sticky battery intent without
                // registering anything.
                Intent batteryStatus = batteryContext.registerReceiver(null, filter);
                // This is the raw level, not scaled by EXTRA_SCALE. It is -1 when the extra is
                // absent.
                int iLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

                editor.putString("batteryLevel", String.valueOf(iLevel));
                editor.commit();

                double level = (double) iLevel;
                // The threshold is stored as a string, and non-numeric text throws here. With the
                // default "0", only level 0 or -1 triggers. Level 15 against "20" triggers.
                double lowLevel = Double.parseDouble(prefs.getString("signalFlareLowLevel", "0"));
                boolean alreadySent = prefs.getBoolean("signalFlareAlreadySent", false);

                if(level <= lowLevel) { //battery at or below threshold value

                    // The latch allows one update per drop below the threshold and is reset only
                    // once the level rises above it.
                    if(!alreadySent) {//and we haven't yet sent an alert to server

                        Intent serviceIntent = new Intent(context, UpdateLocationService.class);
                        UpdateLocationService.enqueueWork(context, serviceIntent);

                        editor.putBoolean("signalFlareAlreadySent", true);
                        editor.commit();
                    }

                } else { //battery ABOVE threshold value

                    if(alreadySent) { //and we HAD sent an alert to server

                        //since battery is now above threshold again
                        //we want to remove our record that an alert was sent to the server
                        //so that we can send another alert if battery drops below threshold again
                        editor.putBoolean("signalFlareAlreadySent", false);
                        editor.commit();
                    }
                }

            }

            // Rescheduled on every activated run. start() cancels instead when Fraud is not
            // enabled.
            SignalFlareTimer.start(context, FraudFeature.SIGNAL_FLARE_INTERVAL); //start checking the battery again

        } //end if phone is activated
    }
}
