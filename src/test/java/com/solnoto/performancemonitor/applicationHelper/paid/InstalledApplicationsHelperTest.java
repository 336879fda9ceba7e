/*
 * Checks the two lists that InstalledApplicationsHelper builds from installed packages and running
 * processes. One list holds all user apps with running ones first; the other holds running apps
 * only, largest memory first. Memory comes from each process's total PSS in KB and is shown in MB
 * and as a share of total RAM.
 */
package com.solnoto.performancemonitor.applicationHelper.paid;

import static org.junit.Assert.assertEquals;

import com.solnoto.performancemonitor.Phone;
import com.solnoto.performancemonitor.stubs.ShadowProcessMemoryActivityManager;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowProcessMemoryActivityManager.class)
public class InstalledApplicationsHelperTest {

	private static String describe(ArrayList<InstalledApplicationInfo> apps) {
		StringBuilder text = new StringBuilder();
		for (InstalledApplicationInfo app : apps) {
			text.append(app.getApplicationName()).append(app.isRunning() ? " running " : " stopped ")
					.append(app.getMemoryUtilizationInMb()).append(" MB ").append(app.getMemoryUsedInPercentage()).append("%; ");
		}
		return text.toString();
	}

	@Test
	public void listsUserAppsRunningFirstWithTheirShareOfRam() {
		Phone phone = new Phone();
		// 2000 MB total is the base of every percentage: Dialer's 100 MB is 5%. Browser's 1500 KB
		// shows as 1.0 MB, so the conversion drops the fraction, and 1 MB of 2000 MB gives 0.05%.
		phone.setMemory(2000, 500);
		phone.install("com.example.alarm", "Alarm", false, 0, 0);
		phone.install("com.example.browser", "Browser", false, 101, 1500);
		phone.install("com.example.camera", "Camera", false, 0, 0);
		phone.install("com.example.dialer", "Dialer", false, 102, 100 * 1024);
		phone.install("com.example.email", "Email", false, 103, 40 * 1024);
		// System UI carries the system flag, and the widget's package begins with this app's own
		// package name. Neither appears in either list.
		phone.install("com.android.systemui", "System UI", true, 104, 50 * 1024);
		phone.install("solnoto.paid.performancemonitor.widget", "Own widget", false, 105, 50 * 1024);

		// Running apps come before stopped ones whatever their memory, and stopped apps show 0 MB
		// and 0%.
		assertEquals("Browser running 1.0 MB 0.05%; Dialer running 100.0 MB 5.0%; Email running 40.0 MB 2.0%; "
				+ "Alarm stopped 0.0 MB 0.0%; Camera stopped 0.0 MB 0.0%; ",
				describe(InstalledApplicationsHelper.getInstalledApplications(phone.app)));
		// The running-only list drops stopped apps and orders the rest by memory, largest first.
		assertEquals("Dialer running 100.0 MB 5.0%; Email running 40.0 MB 2.0%; Browser running 1.0 MB 0.05%; ",
				describe(InstalledApplicationsHelper.getRunningInstalledApplicationSortedOnMemory(phone.app)));
	}
}
