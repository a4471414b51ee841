package com.fenvilix.framework.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.fenvilix.features.metrics.upload.UploadService;

/**
 * Watches connectivity changes (registered at runtime by the core feature, or by CoreService
 * below API 26). When the device is connected again it starts the upload service, which sends
 * what waits in the upload queue.
 */
public class InhanceConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        if (activeNetwork == null || !activeNetwork.isConnected())
            return;

        try {
            context.startService(new Intent(context, UploadService.class));
        } catch (IllegalStateException exc) {
            Log.e("ConnectivityReceiver", exc.toString());
        }
    }
}
