/*
 * Posts a single status-bar notification that opens the app's launch activity when tapped. On API
 * 26 and above it first registers a low-importance notification channel whose id and name are the
 * app name string. The notification id is fixed, so each call replaces the previous notification
 * if it is still shown.
 */
package com.fenvilix.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.fenvilix.R;

public class Notifications {

    public static void createNotification(Context context, String title, String text) {
        if(context == null)
            return;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if(notificationManager == null)
            return;

        Intent notificationIntent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());

        // The PendingIntent is immutable and uses request code 0, so every call reuses the same
        // pending intent for the launch intent.
        int flag = PendingIntent.FLAG_IMMUTABLE;

        PendingIntent i = PendingIntent.getActivity(context, 0,
                notificationIntent, flag);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.hub__app_name);
            String channelId = context.getString(R.string.hub__app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The channel is built with default importance and lowered to IMPORTANCE_LOW before it
            // is registered. Registering an id that already exists is allowed; later calls can
            // update only some channel settings, such as the description, which is set to the
            // current text.
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(text);
            channel.enableVibration(false);
            channel.enableLights(true);
            channel.setImportance(NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }

        // The same string serves as the channel id on every version; builders below API 26 do not
        // use it.
        String channelId = context.getString(R.string.hub__app_name);

        NotificationCompat.Builder b = new NotificationCompat.Builder(context, channelId)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(i)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_SOUND
                        | Notification.DEFAULT_VIBRATE
                        | Notification.DEFAULT_LIGHTS)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setChannelId(channelId);

        // Fixed id 10001: a new call updates the existing notification instead of adding a second
        // one.
        notificationManager.notify(10001, b.build());
    }
}
