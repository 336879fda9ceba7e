/*
 * Builds the list of installed non-system applications and marks which of them are running and how
 * much memory they use. getInstalledApps reads the package list, takes a snapshot of running
 * processes keyed by process name, and copies each package into an InstalledApplicationInfo.
 * Matches get running state, memory in MB and a percentage of estimated RAM. Running entries are
 * then placed first. The public methods rebuild from scratch on every call, then optionally keep
 * only running entries and sort them by memory.
 */
package com.solnoto.performancemonitor.applicationHelper.paid;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class InstalledApplicationsHelper {

	private static ArrayList<InstalledApplicationInfo> getInstalledApps(
			boolean getSysPackages, Context context) {

		ArrayList<InstalledApplicationInfo> res = new ArrayList<InstalledApplicationInfo>();

		List<PackageInfo> packs = context.getPackageManager()
				.getInstalledPackages(0);

		float totalDeviceMemoryInMB = DeviceInfoHelper
				.getEstimatedRamMemoryInMB(context);
		HashMap<String, ApplicationInfoHelperObject> runningApplications = getRunningApplications(context);

		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);

			if (isSystemPackage(p)) {
				continue;
			}

			InstalledApplicationInfo applicationInfo = getInstalledApplicationInfo(
					context, p);

			// Null means the package was this monitor itself, which is left out.
			if (applicationInfo != null) {
				// Matching is by process name, so a package whose process name differs from every
				// running process name counts as stopped.
				if (runningApplications.containsKey(applicationInfo
						.getProcessName())) {
					ApplicationInfoHelperObject applicationInfoHelperObject = runningApplications
							.get(applicationInfo.getProcessName());

					applicationInfo.setIsRunning(true);
					applicationInfo
							.setMemoryUtilizationInMb(applicationInfoHelperObject
									.getMemoryConsumptionInMb());

					float memoryInPercentage = getMemoryInPercentage(
							totalDeviceMemoryInMB,
							applicationInfoHelperObject);
					applicationInfo.setMemoryUsedInPercentage(memoryInPercentage);
				}
				res.add(applicationInfo);
			}

		}
		return getSortedApplicationBasedOnRunningState(res);
	}

	private static float getMemoryInPercentage(float totalDeviceMemoryInMB,
			ApplicationInfoHelperObject applicationInfoHelperObject) {
		// Float division, e.g. 300 MB of 2000 MB gives 15.0; a total of 0 gives Infinity, or NaN
		// when consumption is also 0.
		return (applicationInfoHelperObject.getMemoryConsumptionInMb() * 100) / totalDeviceMemoryInMB;
	}

	private static ArrayList<InstalledApplicationInfo> getSortedApplicationBasedOnRunningState(
			ArrayList<InstalledApplicationInfo> res) {
		// Running entries go first and stopped ones after, each group keeping the package
		// manager's order.
		ArrayList<InstalledApplicationInfo> appsToReturn = new ArrayList<InstalledApplicationInfo>();
		ArrayList<InstalledApplicationInfo> stoppedApps = new ArrayList<InstalledApplicationInfo>();

		for (InstalledApplicationInfo installedApplicationInfo : res) {
			if (installedApplicationInfo.isRunning()) {
				appsToReturn.add(installedApplicationInfo);
			} else {
				stoppedApps.add(installedApplicationInfo);
			}
		}
		for (InstalledApplicationInfo installedApplicationInfo : stoppedApps) {
			appsToReturn.add(installedApplicationInfo);
		}
		return appsToReturn;
	}

	private static HashMap<String, ApplicationInfoHelperObject> getRunningApplications(
			Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager
				.getRunningAppProcesses();

		HashMap<String, ApplicationInfoHelperObject> runningProcesses = new HashMap<String, ApplicationInfoHelperObject>();
		for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : procInfos) {
			// Only the first process seen with a given name is recorded; later ones with the same
			// name are skipped.
			if (!runningProcesses
					.containsKey(runningAppProcessInfo.processName)) {

				ApplicationInfoHelperObject applicationInfoHelperObject = new ApplicationInfoHelperObject();
				applicationInfoHelperObject
						.setProcessId(runningAppProcessInfo.pid);
				runningProcesses.put(runningAppProcessInfo.processName,
						applicationInfoHelperObject);

				// One pid is passed, so the array has one element.
				android.os.Debug.MemoryInfo[] memInfo = activityManager
						.getProcessMemoryInfo(new int[] { runningAppProcessInfo.pid });
				android.os.Debug.MemoryInfo memoryInfo = memInfo[0];

				int memoryInKb = memoryInfo.getTotalPss();

				// Total PSS is in KB; integer division truncates, so 1535 KB becomes 1 MB and
				// anything under 1024 KB becomes 0.
				applicationInfoHelperObject.setMemoryConsumptionInMb(memoryInKb / 1024);

			}
		}

		return runningProcesses;
	}

	private static InstalledApplicationInfo getInstalledApplicationInfo(
			Context context, PackageInfo pkgInfo) {
		InstalledApplicationInfo installedApplicationInfo = null;

		// Any package whose name contains this string is left out by returning null.
		if (pkgInfo.packageName.contains("solnoto.paid.performancemonitor")) {
			return installedApplicationInfo;
		} else {
			installedApplicationInfo = new InstalledApplicationInfo();
			installedApplicationInfo.setApplicationName(pkgInfo.applicationInfo
					.loadLabel(context.getPackageManager()).toString());
			installedApplicationInfo.setApplicationIcon(pkgInfo.applicationInfo
					.loadIcon(context.getPackageManager()));
			installedApplicationInfo
					.setProcessName(pkgInfo.applicationInfo.processName);
			installedApplicationInfo.setPackagename(pkgInfo.applicationInfo
					.packageName);
			installedApplicationInfo.setInstalledDate(pkgInfo.firstInstallTime);
			installedApplicationInfo.setLastUpdateDate(pkgInfo.lastUpdateTime);
		}
		return installedApplicationInfo;
	}

	private static boolean isSystemPackage(PackageInfo pkgInfo) {
		return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	public static ArrayList<InstalledApplicationInfo> getInstalledApplications(
			Context context) {
		// Only running entries get memory figures; stopped ones keep 0.
		return getInstalledApps(false, context);
	}

	public static ArrayList<InstalledApplicationInfo> getRunningInstalledApplications(
			Context context) {
		// Filters the full list built by getInstalledApps, so running entries keep its package
		// manager order.
		ArrayList<InstalledApplicationInfo> apps = getInstalledApps(false,
				context);
		ArrayList<InstalledApplicationInfo> runningInstalledApplications = new ArrayList<InstalledApplicationInfo>();
		for (InstalledApplicationInfo installedApplicationInfo : apps) {
			if (installedApplicationInfo.isRunning()) {
				runningInstalledApplications.add(installedApplicationInfo);
			}
		}
		return runningInstalledApplications;
	}

	public static ArrayList<InstalledApplicationInfo> getRunningInstalledApplicationSortedOnMemory(Context context) {
		ArrayList<InstalledApplicationInfo> runningInstalledApplications = getRunningInstalledApplications(context);
		// Sorts in place, largest percentage first.
		Collections.sort(runningInstalledApplications, new ApplicationsMemoryComparator());
		return runningInstalledApplications;

	}
	
	private static class ApplicationsMemoryComparator implements Comparator<InstalledApplicationInfo>
	{
	    public int compare(InstalledApplicationInfo app1, InstalledApplicationInfo app2) {
	        // Orders by descending percentage: 12.5 against 3.0 returns -1, so 12.5 sorts first;
	        // equal values return 0 and keep their order, since Collections.sort is stable.
	        return app1.getMemoryUsedInPercentage() == app2.getMemoryUsedInPercentage() ? 0 : app1.getMemoryUsedInPercentage() > app2.getMemoryUsedInPercentage() ? -1 : 1;
	    }
	}
}
