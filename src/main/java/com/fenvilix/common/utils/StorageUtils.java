/*
 * Reads device storage and memory figures from Android system sources and turns them into short
 * strings or arrays. getStorage measures the data partition with StatFs and passes whole decimal
 * gigabytes to storageSize, which rounds up to a power of two. getTotalRAM reads the first line of
 * /proc/meminfo. getStorageDirectories filters /proc/mounts for storage mount points and falls
 * back to the primary external storage path.
 */
package com.fenvilix.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class StorageUtils {

	public static final String TAG = "inhance.StorageUtils";

	/**
	 * format {@link Double} data
	 *
	 * @param data
	 * @return the data unchanged when below 1024, else divided by 1024
	 */
	public static long formatData(double data) {

		DecimalFormat df = new DecimalFormat("0.00");
		double sizeFormat = 1024.0D;
		double kbyte = data / sizeFormat;
		// Values below 1024 pass through unchanged; larger ones are divided by 1024 and truncated,
		// so 512 gives 512 and 2048 or 2500 both give 2.
		if (data < sizeFormat) {
			return (long) (data);
		}

		return (long) kbyte;
	}

	/**
	 * get phone storage
	 *
	 * @return string
	 */
	public static String getStorage() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
		long blockSize = stat.getBlockSizeLong();
		long totalBlocks = stat.getBlockCountLong();

		// Total bytes are divided by 10^9, not 2^30, before rounding; a 54 GB partition becomes
		// 54, which storageSize turns into "64GB".
		return storageSize((int) ((totalBlocks * blockSize) / 1000000000L));
	}


	@SuppressLint("DefaultLocale")
	public static String getTotalRAM(Context context) {

		RandomAccessFile reader = null;
		String load = null;
		try {

			reader = new RandomAccessFile("/proc/meminfo", "r");
			// Only the first line of /proc/meminfo is read, and everything from " kB" on is
			// dropped, leaving the label and the number.
			load = reader.readLine().split(" kB")[0];

			reader.close();
			String[] raw = load.split(" ");
			// The last space-separated token is the kilobyte count, since the label and the
			// padding come before it.
			String raw2 = raw[raw.length - 1];
			// Keeps the first three digits and scales them back by the count of dropped digits,
			// then converts to gigabytes; "5843212" gives 584 * 10^4 / 10^6 = 5.84, which ceil
			// turns into 6.
			double result = (Integer.parseInt(raw2.substring(0, 3))
					* Math.pow(10, raw2.substring(3).length())) / 1000000;
			double Ram = Math.ceil(result);
			// A rounded result of 11 is reported as 12.
			if (Ram == 11) {
				Ram = Ram + 1;
			}
			return String.valueOf((int) Ram);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// Null is returned only when opening or reading /proc/meminfo throws an IOException.
		return null;
	}

	/* rounds the size up to the next power of two */
	public static String storageSize(final int GB) {
		// Takes the ceiling of log2 of the size and raises 2 to it, so 54 gives 2^6 = 64; 0 gives
		// log of negative infinity, which casts to Integer.MIN_VALUE, so pow yields 0 and the
		// result is "0GB".
		return (int) Math.pow(2.0, (int) Math.ceil(Math.log(GB) / Math.log(2.0))) + "GB";
	}

	public static String[] getStorageDirectories() {
		BufferedReader bufReader = null;
		String[] storageDirs = {};

		try {
			List<String> list = new ArrayList<>();
			bufReader = new BufferedReader(new FileReader("/proc/mounts"));
			String line;
			while ((line = bufReader.readLine()) != null) {
				// This pre-filter only selects candidate lines; the finer checks below decide
				// which mount points are kept.
				if (line.contains("vfat") || line.contains("/mnt") || line.contains("/data/media") || line.contains("/dev/fuse")) {
					StringTokenizer tokens = new StringTokenizer(line, " ");
					// Each /proc/mounts line starts with the device, then the mount point,
					// separated by spaces.
					tokens.nextToken();    //device
					String mount = tokens.nextToken();  //mount point
					// Because && binds tighter than ||, a mount equal to the primary external
					// storage path is always accepted, while the exclusion list applies only to
					// vold, fuse and emulated lines.
					if (mount.equals(Environment.getExternalStorageDirectory().getPath())
							|| (line.contains("/dev/block/vold") || line.contains("/dev/fuse") || line.contains("/storage/emulated"))
							&& !line.contains("/mnt/secure") && !line.contains("/mnt/asec") && !line.contains("/mnt/obb")
							&& !line.contains("obb") && !line.contains("legacy") && !line.contains("/dev/mapper") && !line.contains("tmpfs")) {
						list.add(mount);
					}
				}
			}

			storageDirs = new String[list.size()];
			for (int i = 0; i < list.size(); ++i) {
				storageDirs[i] = list.get(i);
			}
		} catch (IOException e) {
			Log.e(TAG, e.toString());
		} finally {
			/* close the stream */
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (IOException ignored) {
				}
			}
		}

		// Covers both a read failure and a file with no matching lines, so callers get at least
		// the primary external storage path.
		if (storageDirs.length <= 0) {
			try {
				String strExternalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
				storageDirs = new String[]{strExternalStoragePath};
			} catch (SecurityException ex) {
				// If even the fallback path cannot be read, the empty array is returned.
				Log.e(TAG, "No storage permissions");
			}
		}
		return storageDirs;
	}
}
