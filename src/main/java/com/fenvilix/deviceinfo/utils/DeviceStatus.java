/*
 * Reads device health figures on demand: disk sizes from StatFs, free memory from ActivityManager,
 * battery temperature from the sticky battery broadcast, and total memory and CPU load by parsing
 * /proc/meminfo and /proc/stat. Each method stands alone and keeps no state between calls.
 * readTotalCpuUsage sleeps for 360 ms, so it blocks its calling thread.
 */
package com.fenvilix.deviceinfo.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;

import java.io.IOException;
import java.io.RandomAccessFile;

public class DeviceStatus {

    public long getAvailableDiskSpace() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());

        // Free bytes on the data partition divided by 1048576, so the result is in whole MiB,
        // truncated.
        return (stat.getAvailableBlocksLong() * stat.getBlockSizeLong()) / 1048576L;
    }

    public double getAvailableRAM(Context context) {

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        assert activityManager != null;
        activityManager.getMemoryInfo(memoryInfo);

        // Divides by 1,000,000,000, giving decimal gigabytes; 2,500,000,000 bytes free yields 2.5.
        return (double) memoryInfo.availMem / 1000000000;
    }

    public int getBatteryTemp(Context context) {

        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // A null receiver registers nothing and just returns the last sticky
        // ACTION_BATTERY_CHANGED intent.
        Intent batteryStatus = context.registerReceiver(null, iFilter);
        assert batteryStatus != null;

        int batteryTemp = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);

        // EXTRA_TEMPERATURE is in tenths of a degree Celsius; integer division truncates, so 287
        // gives 28, and a missing extra (-1) gives 0.
        return batteryTemp / 10;

    }

    public long getTotalDiskSpace() {
        StatFs stat = new StatFs(Environment.getRootDirectory().getAbsolutePath());

        return (stat.getBlockSizeLong() * stat.getBlockCountLong()) / 1048576L;
    }

    public double getTotalRAM(Context context) {
        RandomAccessFile reader;
        String load;
        double totalRAM = 0;

        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            load = reader.readLine();

            String[] loadSplitAtBox = load.split(" kB");
            String totalRamString = loadSplitAtBox[0];
            String[] arrayOfString = totalRamString.split(" ");
            reader.close();
            totalRamString = arrayOfString[arrayOfString.length - 1];
            // Keeps the first three digits and scales by ten to the power of the remaining digit
            // count: "3809280" kB becomes 380 × 10^4 = 3,800,000, then 3.8 after dividing by a
            // million, and its ceiling 4 below.
            String totalRamStringSub1 = totalRamString.substring(0,3);
            String totalRamStringSub2 = totalRamString.substring(3);
            totalRAM = Integer.parseInt(totalRamStringSub1) * Math.pow(10,totalRamStringSub2.length());
            totalRAM = totalRAM / 1000000;
            if (Math.ceil(totalRAM) == 11)
                totalRAM = Math.ceil(totalRAM) + 1;
            else
                totalRAM = Math.ceil(totalRAM);

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return totalRAM;
    }

    public long getUsedDiskSpace() {
        StatFs stat = new StatFs(Environment.getRootDirectory().getAbsolutePath());
        return ((stat.getBlockCountLong() * stat.getBlockSizeLong()) - (stat.getBlockSizeLong() * stat.getAvailableBlocksLong())) / 1048576L;
    }


    public float readTotalCpuUsage() {
        RandomAccessFile reader;
        String load;
        long idle1;
        long cpu1;
        float totalCPU;

        try {
            reader = new RandomAccessFile("/proc/stat", "r");
            load = reader.readLine();

            // The line starts with "cpu" and two spaces, so toks[1] is empty and the counters
            // begin at toks[2]: user, nice and system, then idle at toks[5] and iowait, irq and
            // softirq at 6 to 8.
            String[] toks = load.split(" ");

            idle1 = Long.parseLong(toks[5]);
            cpu1 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

            try {
                // Two samples taken 360 ms apart give the deltas; a single reading would only
                // reflect totals since boot.
                Thread.sleep(360);
            } catch (Exception e) {
                e.printStackTrace();
            }

            reader.seek(0);
            load = reader.readLine();
            reader.close();

            toks = load.split(" ");

            long idle2 = Long.parseLong(toks[5]);
            long cpu2 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

            // Busy share of elapsed ticks as a fraction, not a percent: busy rising from 1000 to
            // 1090 and idle from 5000 to 5270 gives 90 / 360 = 0.25.
            totalCPU = (float) (cpu2 - cpu1) / ((cpu2 + idle2) - (cpu1 + idle1));

        } catch (IOException ex) {
            ex.printStackTrace();
            totalCPU = 0.0f;
        }
        if( totalCPU < 0)
            return 0.0f;
        else
            return totalCPU;

    }
}
