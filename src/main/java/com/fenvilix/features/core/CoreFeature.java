/*
 * Runs the always-enabled core feature: on start it sets up background plumbing and subscribes a
 * PingReceiver to hub events, and on stop it undoes that. From Android O it creates a quiet
 * notification channel and registers a connectivity receiver on the application context; on
 * earlier versions it starts CoreService instead. shutDown unregisters the receiver only if one
 * was registered.
 */
package com.fenvilix.features.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.fenvilix.R;
import com.fenvilix.common.ping.PingReceiver;
import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.common.state.enums.ConfigFeatureState;
import com.fenvilix.features.base.ConfigFeatureBase;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.receivers.InhanceConnectivityReceiver;
import com.fenvilix.framework.services.CoreService;

public class CoreFeature extends ConfigFeatureBase {

    public static final String ID = "Core";

    public static final String CORE_NOTIFICATION_CHANNEL_ID = "Core Notifications";

    /**
     * Non-null only while registered; shutDown clears it, so a repeat call does nothing.
     */
    private BroadcastReceiver connReceiver;

    public CoreFeature(Context context) {
        super(context);
    }

    private void createNotificationChannel(){

        // NotificationChannel exists only from API 26, which is why initialise calls this solely
        // on O and later.
        NotificationManager mNotificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = new NotificationChannel(CORE_NOTIFICATION_CHANNEL_ID, context.getString(R.string.common__notif_channel_description), NotificationManager.IMPORTANCE_LOW);

        notificationChannel.enableLights(false);
        notificationChannel.enableVibration(false);
        notificationChannel.setShowBadge(false);
        if (mNotificationManager != null) {
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
    }

    @Override
    protected ConfigFeature getConfigFeature()
    {
        return ConfigFeature.Core;
    }

    @Override
    protected ConfigFeatureState getState(ConfigFeature feature) {
        return ConfigFeatureState.ENABLED;
    }

    @Override
    public String getFeatureId() {
        return ID;
    }

    @Override
    public void initialise() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            this.createNotificationChannel();
            this.registerConnReceiver();
        }else{
            Intent startServiceIntent = new Intent(this.context, CoreService.class);
            context.startService(startServiceIntent);
        }
        // Runs on every API level, after the version-specific setup.
        Hub.getInstance(context).events().subscribe(new PingReceiver());
    }

    @Override
    public void shutDown() {
        Hub.getInstance(context).events().unSubscribe(new PingReceiver());
        if(this.connReceiver != null){
            try {
                // Must use the application context because registration used it; an unregister
                // failure is logged and leaves the field set.
                context.getApplicationContext().unregisterReceiver(this.connReceiver);
                this.connReceiver = null;
            }catch (Exception exc){
                Log.e(ID, exc.toString());
            }
        }
    }

    private void registerConnReceiver(){

        IntentFilter filter = new IntentFilter();
        // Listens for both general connectivity changes and Wi-Fi network state changes, delivered
        // to one InhanceConnectivityReceiver.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        connReceiver = new InhanceConnectivityReceiver();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            context.getApplicationContext().registerReceiver(connReceiver, filter);
        }
    }
}
