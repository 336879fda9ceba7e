package com.solnoto.performancemonitor.applicationHelper.paid;

import android.app.ActivityManager;
import android.content.Context;

import com.solnoto.performancemonitor.utilities.paid.UserPreferencesUtility;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Static readings of the device's memory and CPU.
 */
public class DeviceInfoHelper {

	/**
	 * Pause between the two reads of /proc/stat. The dashboard calls getCPUUsage on its timer
	 * thread, so the wait does not block the screen.
	 */
	private static final long CPU_SAMPLE_PAUSE_IN_MILLIS = 500;

	private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		return memoryInfo;
	}

	/**
	 * Total RAM in MB.
	 */
	public static float getEstimatedRamMemoryInMB(Context context) {
		return getMemoryInfo(context).totalMem / (1024f * 1024f);
	}

	/**
	 * Used RAM as a percentage of the total, e.g. 750 MB free of 3000 MB gives 75.
	 */
	public static float getUtilizedMemoryPercentage(Context context) {
		ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
		return (memoryInfo.totalMem - memoryInfo.availMem) * 100f / memoryInfo.totalMem;
	}

	/**
	 * True when the used share of RAM is above the memory level set by the user (90 by default).
	 */
	public static boolean isDeviceLowOnMemory(Context context) {
		return getUtilizedMemoryPercentage(context) > UserPreferencesUtility
				.getMemoryLevelToKillApplication(context);
	}

	/**
	 * Busy share of all CPUs in percent (0 to 100), from two reads of the "cpu" line of /proc/stat
	 * a short pause apart. Gives 0 when the file can't be read.
	 */
	public static float getCPUUsage() {
		try {
			long[] first = readCpuTimes();
			Thread.sleep(CPU_SAMPLE_PAUSE_IN_MILLIS);
			long[] second = readCpuTimes();
			long total = second[0] - first[0];
			long idle = second[1] - first[1];
			return total <= 0 ? 0 : (total - idle) * 100f / total;
		} catch (IOException e) {
			return 0;
		} catch (InterruptedException e) {
			return 0;
		}
	}

	/**
	 * Returns the total and the idle time (idle plus iowait) of the "cpu" line, which reads
	 * "cpu user nice system idle iowait irq softirq steal ...".
	 */
	private static long[] readCpuTimes() throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"));
		try {
			String[] fields = reader.readLine().trim().split("\\s+");
			long total = 0;
			for (int i = 1; i < fields.length && i <= 8; i++) {
				total += Long.parseLong(fields[i]);
			}
			long idle = Long.parseLong(fields[4]) + (fields.length > 5 ? Long.parseLong(fields[5]) : 0);
			return new long[] { total, idle };
		} finally {
			reader.close();
		}
	}
}
