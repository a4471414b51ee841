/*
 * WorkManager job that rebuilds an upload item from its input data and loads the named web service
 * class by reflection. It then runs the service once, and the boolean result picks success or
 * retry.
 */
package com.fenvilix.features.metrics.upload;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.fenvilix.features.metrics.database.model.UploadItem;
import com.fenvilix.features.metrics.ws.IWebService;

public class UploadWorker extends Worker {

    public static final String CLAZZ_KEY = "clazz";
    public static final String DTO_KEY = "uploadDto";

    public UploadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        // Attempt counts run from 0, so after eight runs (counts 0 to 7) the job stops with
        // failure instead of retrying again.
        int uploadTries = 8;

        if(getRunAttemptCount() >= uploadTries) {
            return ListenableWorker.Result.failure();
        }

        Data inputData = getInputData();

        UploadItem uploadItem = new UploadItem();
        uploadItem.clazz = inputData.getString(CLAZZ_KEY);
        uploadItem.data = inputData.getString(DTO_KEY);

        try {
            IWebService ws = (IWebService) Class.forName(uploadItem.clazz).newInstance();
            if(ws.exec(getApplicationContext(), uploadItem)) {
                return ListenableWorker.Result.success();
            }
            else {
                return ListenableWorker.Result.retry();
            }
        }
        catch (Exception ex) {
            // Any exception, such as an unknown class or one that is not an IWebService, ends the
            // job with failure rather than a retry.
            Log.e("InhanceUploadWorker", ex.toString());
            return ListenableWorker.Result.failure();
        }
    }
}
