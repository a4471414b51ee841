package com.fenvilix.common.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.work.WorkManager;

import com.fenvilix.common.ping.PingTimer;
import com.fenvilix.features.push.retrofit.PushTokenUploadWS;

/**
 * UpgradeEventReceiver is responsible for watching the system event of an
 * application update taking place. When that occurs, it starts the ping timer
 * and cancels the pending push token upload work.
 */
public class UpgradeEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Uses the application context so the ping timer and work lookup are not tied to the
        // receiver's short-lived context.
        context = context.getApplicationContext();

        // Only ACTION_MY_PACKAGE_REPLACED triggers anything; a missing action is ignored, and the
        // action is compared ignoring case.
        if (intent.getAction() != null && intent.getAction().equalsIgnoreCase(Intent.ACTION_MY_PACKAGE_REPLACED)) {
            PingTimer.start(context, 200L);

            WorkManager worker = WorkManager.getInstance();
            Log.d("UpgradeEvent", "Cancelling token work");
            worker.cancelAllWorkByTag(PushTokenUploadWS.class.getName());
        }
    }
}
