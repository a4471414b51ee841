/*
 * Uploads one analytics event per queued job: callers pass an Intent carrying an "Event" string
 * through enqueue, and the background work wraps it in a MetricsDto stamped with the current time
 * and sends it through AnalyticsWS.
 */
package com.fenvilix.healthchecker.analytics;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.fenvilix.healthchecker.upload.dto.MetricsDto;
import com.fenvilix.healthchecker.upload.retrofit.AnalyticsWS;

import java.util.Date;

public class AnalyticsUploadService extends JobIntentService {
    /**
     * The same fixed ID is used for all work enqueued for this service.
     */
    public static final int JOB_ID = 984991;

    public static void enqueue(Context context, Intent intent) {
        JobIntentService.enqueueWork(context,
                AnalyticsUploadService.class,
                JOB_ID,
                intent);
    }

    @Override
    public void onHandleWork(Intent intent) {
        // Intents without the extra are dropped without logging.
        if(intent.hasExtra("Event")) {
            String event = intent.getStringExtra("Event");

            MetricsDto dto = new MetricsDto();
            dto.setType(event);
            dto.setTimeStamp(new Date());

            try {
                AnalyticsWS ws = new AnalyticsWS(getApplicationContext());

                ws.uploadEvent(dto);
            } catch (Exception e) {
                Log.e("HCMetricsUpload", String.valueOf(e.getMessage()), e);
            }
        }
    }
}
