package com.fenvilix.framework.services;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import com.fenvilix.framework.receivers.InhanceConnectivityReceiver;

/**
 * Started by the core feature below API 26: keeps the connectivity receiver registered for as
 * long as the service runs.
 */
public class CoreService extends Service {

    private InhanceConnectivityReceiver connReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        connReceiver = new InhanceConnectivityReceiver();
        registerReceiver(connReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(connReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
