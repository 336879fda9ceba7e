// Stand-in for the phone's per-process memory readings (Robolectric lacks them); serves the tests
// and the start example, not the app.
package com.solnoto.performancemonitor.stubs;

import android.app.ActivityManager;
import android.os.Debug;

import java.util.HashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * Stand-in for the phone's per-process memory readings, which Robolectric's ActivityManager does
 * not give: getProcessMemoryInfo returns one Debug.MemoryInfo per pid, with the total PSS that a
 * test or the start example set for that pid (0 for a pid not set). Used through
 * {@code @Config(shadows = ShadowProcessMemoryActivityManager.class)}; shadowOf(activityManager)
 * keeps working.
 */
@Implements(ActivityManager.class)
public class ShadowProcessMemoryActivityManager extends ShadowActivityManager {

	private static final HashMap<Integer, Integer> totalPssInKbByPid = new HashMap<Integer, Integer>();

	public static void setTotalPssInKb(int pid, int totalPssInKb) {
		totalPssInKbByPid.put(pid, totalPssInKb);
	}

	@Implementation
	protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
		Debug.MemoryInfo[] memoryInfos = new Debug.MemoryInfo[pids.length];
		for (int i = 0; i < pids.length; i++) {
			memoryInfos[i] = new Debug.MemoryInfo();
			Integer totalPss = totalPssInKbByPid.get(pids[i]);
			memoryInfos[i].dalvikPss = totalPss == null ? 0 : totalPss;
		}
		return memoryInfos;
	}

	@Resetter
	public static void reset() {
		totalPssInKbByPid.clear();
	}
}
