/*
 * Schedules one exact wake-up broadcast to NotificationsReceiver, timed from the EXPIRY date of
 * TradeManager's primary outcome. scheduleExpiryAlarm returns without scheduling when that outcome
 * is already expired or when no AlarmManager is available. Otherwise it picks a trigger time from
 * the time remaining and registers it with RTC_WAKEUP, using the idle-tolerant exact call from
 * Android M onward.
 */
package alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.Log;

import app.trade.TradeUtils;

import com.fenvilix.healthchecker.notifications.NotificationsReceiver;
import com.fenvilix.healthchecker.trade.TradeManager;

import java.util.Calendar;
import java.util.Date;

public class TradeExpiryAlarm {

    public Context context;

    public TradeExpiryAlarm(Context context) {
        // Keeps the application context, so this object holds no reference to an Activity passed
        // in.
        this.context = context.getApplicationContext();
    }

    public void scheduleExpiryAlarm() {
        TradeManager manager = TradeManager.getInstance(context);

        if (manager.getPrimaryOutcome() != null && TradeUtils.isExpired(manager.getPrimaryOutcome())) {
            Log.d("TradeNotifications", "Expired, not setting alarm");
            return;
        }

        // Request code 101 with an equal intent gives back the same PendingIntent, so each call
        // replaces any alarm this method set earlier.
        Intent intent = new Intent(context, NotificationsReceiver.class);
        // Get a PendingIntent using the intent
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 101, intent, PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Without the alarm service nothing is scheduled and no error is raised.
        if (alarmManager == null) {
            return;
        }

        Calendar calendar = Calendar.getInstance();

        Date expiry = null;
        if (manager.getPrimaryOutcome() != null) {
            expiry = (Date) manager.getPrimaryOutcome().getValue("EXPIRY");
        }

        // Alarm time depends on the time left until expiry: 3 hours ahead, half of it, or one day ahead
        long timeLeft = expiry == null ? 0 : expiry.getTime() - System.currentTimeMillis();
        // Example: 10 hours left gives an alarm in 3 hours, while 30 hours left or no expiry date
        // falls to the one-day branch.
        if (expiry != null && (timeLeft > (DateUtils.HOUR_IN_MILLIS * 6) && timeLeft < DateUtils.DAY_IN_MILLIS)) {
            calendar.setTimeInMillis(System.currentTimeMillis() + DateUtils.HOUR_IN_MILLIS * 3);
        } else if (expiry != null && timeLeft < DateUtils.HOUR_IN_MILLIS * 6) {
            // Halfway to the expiry. For example, 4 hours left gives an alarm in 2 hours.
            Date notificationDate = new Date(System.currentTimeMillis() + timeLeft / 2);
            calendar.setTimeInMillis(notificationDate.getTime());
        } else {
            calendar.setTimeInMillis(System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS);
        }

        int rtcType = AlarmManager.RTC_WAKEUP;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(rtcType, calendar.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.setExact(rtcType, calendar.getTimeInMillis(), pendingIntent);
        }
    }
}
