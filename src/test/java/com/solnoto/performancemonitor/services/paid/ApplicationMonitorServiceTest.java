package com.solnoto.performancemonitor.services.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.preference.PreferenceManager;

import com.solnoto.performancemonitor.Phone;
import com.solnoto.performancemonitor.stubs.ShadowProcessMemoryActivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowProcessMemoryActivityManager.class)
public class ApplicationMonitorServiceTest {

	private Phone phone;

	@Before
	public void installRunningApps() {
		phone = new Phone();
		phone.install("com.example.game", "Game", false, 102, 600 * 1024);
		// Comes after the stored app, so a kill of it would be the last one recorded.
		phone.install("com.example.mail", "Mail", false, 101, 300 * 1024);
	}

	/** Starts the service with the game stored, and gives its first pass time to run. */
	private String killedByFirstPass(boolean onFrequency, boolean onMemoryLevel) throws InterruptedException {
		PreferenceManager.getDefaultSharedPreferences(phone.app).edit().putBoolean("kill_on_frequency", onFrequency)
				.putBoolean("kill_on_memory_level", onMemoryLevel).commit();
		ApplicationMonitorService service = phone.startMonitorService();
		service.addPackageName("com.example.game");
		service.onStartCommand(null, 0, 1);
		for (int wait = 0; wait < 20 && phone.shadowActivityManager().getBackgroundPackage() == null; wait++) {
			Thread.sleep(100);
		}
		// Time for any kill after the first one.
		Thread.sleep(300);
		return phone.shadowActivityManager().getBackgroundPackage();
	}

	@Test
	public void lowMemoryKillsTheStoredRunningAppOnly() throws Exception {
		phone.setMemory(3000, 150);
		assertEquals("com.example.game", killedByFirstPass(false, true));
	}

	@Test
	public void nothingIsKilledWithoutACause() throws Exception {
		phone.setMemory(3000, 150);
		assertNull("both settings off", killedByFirstPass(false, false));
		assertNull("low memory with its setting off", killedByFirstPass(true, false));
		phone.setMemory(3000, 1500);
		assertNull("memory not low, interval not passed", killedByFirstPass(true, true));
	}
}
