/*
 * Handles an upload event by turning its data into JSON with Gson and scheduling a one-time
 * WorkManager job. The job runs UploadWorker with the web service class name and that JSON once a
 * network connection is available.
 */
package com.fenvilix.features.metrics.events;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.fenvilix.features.metrics.events.interfaces.IUploadEvent;
import com.fenvilix.features.metrics.upload.UploadWorker;

import java.util.concurrent.TimeUnit;

public class UploadEvent implements IUploadEvent {
    @Override
    public void onEvent(Context context, IData data) {
        Gson gson = new Gson();
        String json = gson.toJson(data);

        enqueueUpload(data.getWebService(), json);
    }

    private void enqueueUpload(String service, String json) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // The service string is the class name that UploadWorker loads by reflection, and it also
        // names the unique work below.
        Data inputData = new Data.Builder()
                .putString(UploadWorker.CLAZZ_KEY, service)
                .putString(UploadWorker.DTO_KEY, json).build();

        OneTimeWorkRequest uploadWorkRequest = new OneTimeWorkRequest.Builder(UploadWorker.class)
                .setInputData(inputData)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 20, TimeUnit.SECONDS)
                .addTag("InhanceUploadEvent")
                .setConstraints(constraints)
                .build();

        // All work under this tag is cancelled, then the new request replaces pending unique work
        // of the same service name, so at most the newest tagged request stays queued.
        WorkManager.getInstance().cancelAllWorkByTag("InhanceUploadEvent");
        WorkManager.getInstance().enqueueUniqueWork(service, ExistingWorkPolicy.REPLACE, uploadWorkRequest);
    }
}
