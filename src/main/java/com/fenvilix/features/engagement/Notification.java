/*
 * Posts message notifications whose tap and action buttons reopen this same activity, which then
 * acts on the message and closes without showing a screen. notify packs the Message, an action
 * string and the app's package name into each intent. onCreate checks that package before it
 * shows, dismisses or deletes the message. In each of those cases it cancels the notification by
 * the same message id used to post it.
 */
package com.fenvilix.features.engagement;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.fenvilix.R;
import com.fenvilix.features.core.CoreFeature;
import com.fenvilix.features.engagement.database.model.Message;
import com.fenvilix.features.engagement.utils.MessageUtils;

@Deprecated
public final class Notification extends AppCompatActivity {

    /**
     * Given the message show the notification.
     *
     * @param context application context.
     * @param message message to display.
     */
    public static void notify(Context context, final Message message) {
        // The current time in milliseconds is truncated to int. It is used only as a request code,
        // so each call's pending intents differ from those of earlier calls.
        int uniqueCode = (int) System.currentTimeMillis();
        Intent resultIntent = new Intent(context, Notification.class);

        resultIntent.setAction("ACTION_VIEW");
        resultIntent.putExtra("Message", message);
        resultIntent.setPackage(context.getApplicationContext().getPackageName());

        // FLAG_IMMUTABLE keeps the extras fixed once the intent is handed to the system. The same
        // request code is reused below for the second intent, which stays distinct because its
        // action differs.
        PendingIntent p = PendingIntent.getActivity(
                context,
                uniqueCode,
                resultIntent,
                PendingIntent.FLAG_IMMUTABLE);

        // This version is shown in place of the real notification wherever the system hides
        // private content, such as a secure lock screen. It carries only a generic title and no
        // message text.
        android.app.Notification sigma = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS)
                .setContentTitle(context.getString(R.string.common__hidden_notificiation))
                .setOngoing(true)
                .setAutoCancel(false)
                .build();

        // The real notification strips HTML markup from the title, fires the ACTION_VIEW intent
        // when tapped, and is posted on the core channel.
        NotificationCompat.Builder builder = new NotificationCompat
                .Builder(context, CoreFeature.CORE_NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(Html.fromHtml(message.title).toString())
                .setContentIntent(p)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS)
                .setPublicVersion(sigma);

        // The body is optional. When present, it fills both the collapsed text and the expanded
        // big-text view.
        if(!TextUtils.isEmpty(message.body)) {
            builder.setContentText(Html.fromHtml(message.body).toString())
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(message.body).toString()));
        }

        // show actions
        int actionTitle = R.string.common__dismiss;
        Intent messageIntent = new Intent(context, Notification.class);
        messageIntent.putExtra("Message", message);
        PendingIntent deleteIntent = null;

        // The type is compared case-insensitively and must not be null. A non-LEASE message gets a
        // view-offer button that reuses the tap intent, plus a not-now button that only dismisses.
        // A LEASE message gets a single dismiss button that deletes the message.
        if(!message.type.equalsIgnoreCase("LEASE")) {
            // Start activity for explore
            builder.addAction(0, context.getText(R.string.common__engm_view_offer), p);
            actionTitle = R.string.common__not_now; // Change the delete text to not_now
            messageIntent.setAction("ACTION_DISMISS");
            messageIntent.setPackage(context.getApplicationContext().getPackageName());
            deleteIntent = PendingIntent.getActivity(
                    context,
                    uniqueCode,
                    messageIntent,
                    PendingIntent.FLAG_IMMUTABLE);
        } else {
            messageIntent.setAction("ACTION_DELETE");
            messageIntent.setPackage(context.getApplicationContext().getPackageName());
            deleteIntent = PendingIntent.getActivity(
                    context,
                    uniqueCode,
                    messageIntent,
                    PendingIntent.FLAG_IMMUTABLE);
        }

        // delete action
        builder.addAction(0, context.getText(actionTitle), deleteIntent);

        // build the notification
        NotificationManager notifManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The notification id is the message id cast to int. Posting the same message again
        // replaces the old notification, and onCreate cancels it with the same cast.
        notifManager.notify((int) message.id, builder.build());
    }

    public static void removeNotification(Context context, int id) {
        NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifManager.cancel(id);
        // Short pause after cancelling the notification
        try {
            // This blocks the calling thread for 300 ms; when called from onCreate, that is the
            // main thread.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getIntent() != null && getIntent().getExtras() != null) {
            Message message = (Message) getIntent().getExtras().get("Message");
            String messageAction = getIntent().getAction();
            String packageName = getIntent().getPackage();
            // Intents with no action, or whose package is not this app's, are skipped, and the
            // activity still finishes.
            if (messageAction != null && packageName != null && packageName.equals(getApplicationContext().getPackageName())) {
                switch (messageAction) {
                    case "ACTION_VIEW":
                        MessageUtils.showMessage(this, message);
                        // The notification is never set to auto-cancel, so it is removed
                        // explicitly after the message is shown.
                        removeNotification(this, (int) message.id);
                        break;
                    case "ACTION_DISMISS":
                        removeNotification(this, (int) message.id);
                        break;
                    case "ACTION_DELETE":
                        MessageUtils.deleteMessage(this, message);
                        removeNotification(this, (int) message.id);
                        break;
                }
            }

            // The activity has no layout of its own and closes on every path.
            finish();
        } else {
            finish();
            return;
        }
    }
}
