/*
 * Uploads the device's IMEI, second IMEI, MEID and serial number to the device service under the
 * tag code from the hub settings, and retries failed attempts. enqueueUpload queues onHandleWork
 * under JOB_ID. onHandleWork stores the application context in the static appContext and runs
 * uploadImei on the job's background thread. uploadImei executes the call synchronously and passes
 * the outcome to a RetryingUploadCallback. That callback clones and re-executes the call until it
 * succeeds, gets a 4xx reply, is interrupted, or uses up its attempts.
 */
package com.fenvilix.healthchecker.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.fenvilix.common.utils.DeviceUtils;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.webservices.core.dto.device.DeviceDTO;
import com.fenvilix.framework.webservices.core.v5.device.UpdateDeviceService;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImeiUploadService extends JobIntentService
{
    public static final String LOG_TAG = "InhanceIMEIUpload";
    public static final String IMEI_KEY = "imei";

    public static final int JOB_ID = 98421;

    /**
     * Retries transport failures and non-4xx error responses. Only error responses wait first,
     * doubling each time: 1000, 2000, 4000 ms. The sleep and the retried upload block the thread
     * running the callback, so it must be called off the main thread, as uploadImei does.
     */
    public static class RetryingUploadCallback<T> implements Callback<T>
    {
        /**
         * Each failure raises retryCount by one, and retry stops once it reaches 8, so there are
         * at most 8 attempts: the first one plus 7 retries.
         */
        public static final int MAX_RETRIES = 8;
        /**
         * Held per instance, so each upload's waits start at 1000 ms; only the error-response path
         * doubles it.
         */
        public long retryDelayMs = 1000L;
        public int retryCount = 0;
        /**
         * Kept so retry can clone the latest call, since a Retrofit call can be executed only
         * once.
         */
        private Call<T> lastCall;

        public RetryingUploadCallback()
        {
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response)
        {
            lastCall = call;
            if (!response.isSuccessful())
            {
                Log.e(LOG_TAG, response.message() );
                // A 4xx ends the chain at once; for example, a 404 stops here, while a 503 waits
                // and retries.
                if(response.code() != 200 && response.code() >= 400 && response.code() < 500) {
                    // don't retry on client errors
                    return;
                }

                try
                {
                    Thread.sleep(retryDelayMs);
                }
                catch(InterruptedException e)
                {
                    Log.e(LOG_TAG, e.toString());
                    // An interrupted wait ends the chain with no further attempt.
                    return;
                }

                retryDelayMs *= 2;

                retry();
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t)
        {
            lastCall = call;
            // Transport failures are retried at once, with no delay.
            retry();
        }

        public final void retry()
        {
            retryCount ++;
            if (retryCount >= MAX_RETRIES)
            {
                return;
            }
            if (lastCall != null)
            {
                Call<T> next = lastCall.clone();
                try
                {
                    // Each retry re-enters onResponse or onFailure, which may call retry again, so
                    // the stack deepens with each attempt up to MAX_RETRIES.
                    onResponse(next, next.execute());
                }
                catch (IOException e)
                {
                    onFailure(next, e);
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    public static String cachedImei = "";

    public static Context getAppContext()
    {
        return appContext;
    }

    /**
     * Runs the upload on the caller's own thread and skips the job queue.
     */
    public static void startUpload(Context context) {
        ImeiUploadService.uploadImei(context);
    }

    public static void enqueueUpload(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, ImeiUploadService.class, JOB_ID, intent);
    }

    /**
     * Runs synchronously through execute(), so it must be off the main thread. Failures are
     * retried through RetryingUploadCallback on the same thread.
     */
    public static void uploadImei(Context context) {
        UpdateDeviceService deviceService = new UpdateDeviceService(context);
        final String deviceTagCode = Hub.getSettings(context).getTagCode();

        DeviceDTO dto = new DeviceDTO();
        dto.setIMEI(DeviceUtils.getDeviceIMEI(context));
        dto.setIMEI2(DeviceUtils.getDeviceIMEI2(context));
        dto.setMEID(DeviceUtils.getDeviceMEID(context));
        dto.setSerialNum(DeviceUtils.getDeviceSerial(context));

        // deviceTagCode identifies the device record that this PUT replaces.
        Call<Void> call = deviceService.put(deviceTagCode, dto);
        RetryingUploadCallback<Void> callback = new RetryingUploadCallback<>();
        try {
            callback.onResponse(call, call.execute());
        } catch (IOException e) {
            callback.onFailure(call, e);
        }

    }

    @Override
    public void onHandleWork(Intent intent)
    {
        appContext = getApplicationContext();
        uploadImei(appContext);
    }
}
