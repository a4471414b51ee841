/*
 * Deprecated upload path running on an IntentService worker thread. It reads pending upload items
 * from UploadDao and creates each item's web service by reflection. It skips Wi-Fi-only services
 * when the active network is not Wi-Fi, sends the rest, then calls updateRunAfter for each sent
 * item.
 */
package com.fenvilix.features.metrics.upload;

import android.app.IntentService;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.fenvilix.features.metrics.database.dao.UploadDao;
import com.fenvilix.features.metrics.database.model.UploadItem;
import com.fenvilix.features.metrics.ws.IWebService;

import java.util.List;

@Deprecated
public class UploadService extends IntentService {

    public UploadService() {
        super("Upload Service");
    }

    /**
     * No active network returns false, so Wi-Fi-only services are skipped while offline.
     */
    boolean isOnWifi() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            return activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
        }

        return false;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null result from getItems(0) means nothing is sent.
        List<UploadItem> items = new UploadDao(getApplicationContext()).getItems(0);
        if(null == items) {
            return;
        }

        for (UploadItem item : items) {
            // Each item has its own try, so a bad class name or a failed send only prints the
            // stack trace and the loop moves on.
            try {
                IWebService ws = (IWebService) Class.forName(item.clazz).newInstance();

                if(ws.wifiOnly() && !isOnWifi()) {
                    Log.d("UploadService", "Skipping: " + item.clazz);
                    continue;
                }

                Log.d("UploadService", "Sending: " + item.clazz);

                ws.exec(getApplicationContext(), item);

                new UploadDao(getApplicationContext()).updateRunAfter(item);
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
    }

}
