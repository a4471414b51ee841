/*
 * Samples the services running on the device and stores one process reading per job run. enqueue
 * hands an intent to JobIntentService, which later calls onHandleWork on a background thread. That
 * method stamps the current time, counts the running services, fills the memory field from
 * per-process PSS figures and inserts the finished reading through ProcessDao.
 */
package com.fenvilix.healthchecker.collection.services;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Debug;

import androidx.core.app.JobIntentService;

import com.fenvilix.healthchecker.database.dao.ProcessDao;
import com.fenvilix.healthchecker.database.model.ProcessReading;

import java.util.Date;
import java.util.List;

/**
 *
 * Test data collection for application health (application running)
 */
public class ProcessInfoService extends JobIntentService {

    /**
     * Passed on every enqueue, because JobIntentService expects one fixed job id for all work of a
     * given service class.
     */
    public static final int JOB_ID = 98346;

    public static void enqueue(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, ProcessInfoService.class, JOB_ID, intent);
    }

    @Override
    public void onHandleWork(Intent intent) {
        ProcessReading reading = new ProcessReading();
        reading.timeStamp = new Date();

        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or service list ends the job without storing any reading.
        if (activityManager == null) {
            return;
        }
        // Asks for at most 10000 services, so processCount below can never exceed that number.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(10000);

        if (serviceList == null) {
            return;
        }

        reading.processCount = serviceList.size();
        // Each pass overwrites memory with that service's total PSS, or 0 when the memory query
        // returns null. After the loop it holds the value for the last service listed, and an
        // empty list leaves it as the constructor set it.
        for (ActivityManager.RunningServiceInfo service: serviceList) {
            Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(new int[] { service.pid});

            if (reading.memory == null) {
                reading.memory = memoryInfos != null ? (long) memoryInfos[0].getTotalPss() : 0L;
            }
            else {
                reading.memory = memoryInfos != null ? (long) memoryInfos[0].getTotalPss() : 0L;
            }
        }

        new ProcessDao(getApplicationContext()).insert(reading);
    }
}
