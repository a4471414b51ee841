package com.fenvilix.framework.services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.fenvilix.common.state.ISettings;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.webservices.core.v5.device.UpdateDeviceSettingsService;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Tells the server the user's location choice (the locationAgreed device setting) after the
 * location permission was answered.
 */
public class LocationPrefService extends JobIntentService {
    private static final int JOB_ID = 1210;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, LocationPrefService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        ISettings settings = Hub.getSettings(this);
        Map<String, Object> setting = new HashMap<>();
        setting.put("name", "locationAgreed");
        setting.put("value", String.valueOf(settings.getLocationAgreed()));
        try {
            new UpdateDeviceSettingsService(this).put(settings.getTagCode(), Collections.singletonList(setting)).execute();
        } catch (IOException e) {
            Log.e("LocationPrefService", "location preference not sent", e);
        }
    }
}
