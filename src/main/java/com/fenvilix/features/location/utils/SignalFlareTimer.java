/*
 * Schedules or cancels a one-shot wake-up alarm that broadcasts the signal flare timeout action to
 * this app's own package. start schedules only while the Fraud feature is enabled, and otherwise
 * cancels any pending alarm. Both paths build the same intent with request code 0, so cancel
 * matches the alarm that start set.
 */
package com.fenvilix.features.location.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.common.state.enums.ConfigFeatureState;
import com.fenvilix.framework.hub.Hub;

public class SignalFlareTimer {

    private static PendingIntent createPendingIntent(final Context context) {

        Intent intent = new Intent("com.fenvilix.fraud.utils.SIGNAL_FLARE_TIMEOUT");
        intent.setPackage(context.getPackageName());
        PendingIntent pendingIntent;

        // From Android M the PendingIntent is immutable, and older versions use the update-current
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return pendingIntent;
    }

    public static void cancel(final Context context) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(createPendingIntent(context));
    }

    public static void start(final Context context, final int intervalMinutes) {

        if (Hub.getSettings(context).getFeatureState(ConfigFeature.Fraud) != ConfigFeatureState.ENABLED) {

            cancel(context);
        } else {

            // The multiplication is done in long; for example, 15 minutes gives now plus 900000
            // milliseconds. Setting an alarm with a matching PendingIntent replaces any earlier
            // one, so repeated starts keep a single pending alarm.
            long milliseconds = System.currentTimeMillis() + intervalMinutes * 60000L;

            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, milliseconds, createPendingIntent(context));

            Log.d("SignalFlareTimer", "Next alarm time: " + milliseconds);
        }
    }
}
