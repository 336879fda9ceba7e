/*
 * Checks the RAM total, the used share and the low-memory decision that DeviceInfoHelper derives
 * from the shadowed memory info, and that its CPU reading sees the host kept busy on every core.
 */
package com.solnoto.performancemonitor.applicationHelper.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.solnoto.performancemonitor.Phone;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoHelperTest {

	@Test
	public void memoryFiguresAndTheLowMemoryLevel() {
		Phone phone = new Phone();
		phone.setMemory(3000, 750);
		assertEquals(3000, DeviceInfoHelper.getEstimatedRamMemoryInMB(phone.app), 0.001);
		assertEquals(75, DeviceInfoHelper.getUtilizedMemoryPercentage(phone.app), 0.001);
		assertFalse(DeviceInfoHelper.isDeviceLowOnMemory(phone.app));

		// 2700 MB used of 3000 MB is exactly 90%, and the check is strictly greater than the
		// level, so this is not low; 2730 MB used is 91%, which is low.
		phone.setMemory(3000, 300);
		assertFalse("90% is not above the default level", DeviceInfoHelper.isDeviceLowOnMemory(phone.app));
		phone.setMemory(3000, 270);
		assertTrue("91% is above it", DeviceInfoHelper.isDeviceLowOnMemory(phone.app));
		// The level is stored as a string under "memory_level". At 95, 91% used no longer counts
		// as low.
		PreferenceManager.getDefaultSharedPreferences(phone.app).edit().putString("memory_level", "95").commit();
		assertFalse("the level the user set applies", DeviceInfoHelper.isDeviceLowOnMemory(phone.app));
	}

	@Test
	public void cpuUsageCountsBusyCores() throws Exception {
		final long end = System.currentTimeMillis() + 1500;
		ArrayList<Thread> busy = new ArrayList<Thread>();
		// Starts one spinning thread per core for 1.5 s, so the 500 ms gap between the two
		// /proc/stat reads falls inside the busy time.
		for (int i = 0; i < Runtime.getRuntime().availableProcessors(); i++) {
			Thread thread = new Thread(() -> {
				while (System.currentTimeMillis() < end) {
					Math.sqrt(Math.random());
				}
			});
			thread.start();
			busy.add(thread);
		}
		// Gives the threads time to start before the first read.
		Thread.sleep(100);
		float usage = DeviceInfoHelper.getCPUUsage();
		for (Thread thread : busy) {
			thread.join();
		}
		// Other load on the host can share the cores, so the test only asks for more than half
		// busy.
		assertTrue("busy cores show as " + usage + "%", usage > 50 && usage <= 100);
	}
}
