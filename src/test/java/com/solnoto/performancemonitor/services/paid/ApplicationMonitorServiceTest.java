/*
 * Drives ApplicationMonitorService with two running apps and only the game stored for killing,
 * then checks which package its passes kill, as recorded by the shadow activity manager's
 * background package. The tests expect a kill only of the stored, running app, and only when
 * memory use is above the level with kill_on_memory_level on, or when the interval has passed with
 * kill_on_frequency on. The last test checks that onDestroy ends the timer thread and closes the
 * database.
 */
package com.solnoto.performancemonitor.services.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.solnoto.performancemonitor.Phone;
import com.solnoto.performancemonitor.stubs.ShadowProcessMemoryActivityManager;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCloseGuard;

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

	/** Starts the service with the game stored and the two settings given. */
	private ApplicationMonitorService startWithTheGameStored(boolean onFrequency, boolean onMemoryLevel) {
		// Both settings are committed before the service is created, so its first pass reads them.
		PreferenceManager.getDefaultSharedPreferences(phone.app).edit().putBoolean("kill_on_frequency", onFrequency)
				.putBoolean("kill_on_memory_level", onMemoryLevel).commit();
		ApplicationMonitorService service = phone.startMonitorService();
		// buildService only ran create, so onStartCommand is called by hand after the game is
		// stored.
		service.addPackageName("com.example.game");
		service.onStartCommand(null, 0, 1);
		return service;
	}

	/** Starts the service with the game stored, and gives its first pass time to run. */
	private String killedByFirstPass(boolean onFrequency, boolean onMemoryLevel) throws InterruptedException {
		startWithTheGameStored(onFrequency, onMemoryLevel);
		// Polls for up to 2 s for a first kill, then returns the recorded package, or null when
		// nothing was killed.
		for (int wait = 0; wait < 20 && phone.shadowActivityManager().getBackgroundPackage() == null; wait++) {
			Thread.sleep(100);
		}
		// Time for any kill after the first one.
		Thread.sleep(300);
		return phone.shadowActivityManager().getBackgroundPackage();
	}

	@Test
	public void lowMemoryKillsTheStoredRunningAppOnly() throws Exception {
		// 2850 MB used of 3000 MB is 95%, above the default level of 90.
		phone.setMemory(3000, 150);
		assertEquals("com.example.game", killedByFirstPass(false, true));
	}

	@Test
	public void nothingIsKilledWithoutACause() throws Exception {
		phone.setMemory(3000, 150);
		// These calls share one phone, so each later null only counts because no earlier call
		// killed anything; a kill would leave the background package set.
		assertNull("both settings off", killedByFirstPass(false, false));
		assertNull("low memory with its setting off", killedByFirstPass(true, false));
		// At 50% used, memory is below the level, and a service that has just started has not
		// reached its interval.
		phone.setMemory(3000, 1500);
		assertNull("memory not low, interval not passed", killedByFirstPass(true, true));
	}

	@Test
	public void aPassedIntervalKillsOnlyWithItsSettingOn() throws Exception {
		phone.setMemory(3000, 1500);
		// With memory half used, only the interval can cause a kill in this test.
		ApplicationMonitorService service = startWithTheGameStored(false, true);
		// A pass whose last kill was 91 minutes ago, past the default interval of 90.
		ApplicationMonitorService.RemindTask pass = service.new RemindTask();
		// The last-kill time is private, so reflection sets it on a pass built by hand; run then
		// executes that pass directly, without the timer.
		Field lastKilled = ApplicationMonitorService.RemindTask.class.getDeclaredField("appsLastKilledTime");
		lastKilled.setAccessible(true);
		lastKilled.set(pass, new Date(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(91)));

		// kill_on_frequency is off here, so the passed interval alone kills nothing.
		pass.run();
		assertNull("interval passed with its setting off", phone.shadowActivityManager().getBackgroundPackage());
		PreferenceManager.getDefaultSharedPreferences(phone.app).edit().putBoolean("kill_on_frequency", true).commit();
		pass.run();
		// Mail is running too but is not stored, so only the game is killed.
		assertEquals("com.example.game", phone.shadowActivityManager().getBackgroundPackage());
	}

	@Test
	public void destroyingTheServiceEndsItsPassesAndClosesTheDatabase() throws Exception {
		int open = ShadowCloseGuard.getErrors().size();
		// Timer threads that already exist are taken out, so what remains is the single thread the
		// new service started.
		Set<Thread> timers = Phone.timerThreads();
		ApplicationMonitorService service = startWithTheGameStored(true, true);
		Set<Thread> started = Phone.timerThreads();
		started.removeAll(timers);
		assertEquals(1, started.size());

		// After onDestroy the timer thread must end within 3 s, and no close-guard error may
		// appear, which would mean the database was left open.
		service.onDestroy();
		assertTrue("timer ended", Phone.ended(started));
		assertEquals("database closed", open, ShadowCloseGuard.getErrors().size());
	}
}
