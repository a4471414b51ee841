// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging, not
// served here). Without Firebase's transport, a push arrives as a start of this service: an intent
// with action MESSAGING_EVENT delivers its extras as a RemoteMessage, one with action NEW_TOKEN
// delivers its "token" extra as a new registration token.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    public static final String EXTRA_TOKEN = "token";

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                String token = intent.getStringExtra(EXTRA_TOKEN);
                if (token != null) {
                    onNewToken(token);
                }
            } else if (ACTION_MESSAGING_EVENT.equals(intent.getAction()) && intent.getExtras() != null) {
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
