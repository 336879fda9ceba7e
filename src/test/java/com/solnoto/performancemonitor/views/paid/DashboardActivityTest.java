/*
 * Checks the dashboard opened from the home screen: its first CPU, memory and battery reading, the
 * image chosen at each edge of the memory and battery bands, sharing a screenshot and what happens
 * when that fails, the timer thread ending on close, and the ad link. Readings reach the activity
 * as Messages to its handler, with the CPU percent in arg1, the memory percent in arg2, and the
 * battery level and charging flag in the data Bundle. That lets the test feed edge values to the
 * handler directly.
 */
package com.solnoto.performancemonitor.views.paid;

import static com.solnoto.performancemonitor.constants.paid.PerformanceMonitorConstants.BATTERY_CHARGING;
import static com.solnoto.performancemonitor.constants.paid.PerformanceMonitorConstants.BATTERY_LEVEL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoto.performancemonitor.Phone;
import com.solnoto.performancemonitor.stubs.ShadowProcessMemoryActivityManager;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import solnoto.paid.performancemonitor.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowProcessMemoryActivityManager.class)
public class DashboardActivityTest {

	private Phone phone;
	private Activity dashboard;

	@Before
	public void openDashboardFromHome() throws Exception {
		phone = new Phone();
		// 750 MB free of 3000 MB is 75% used, which falls in the ramlevel5 band.
		phone.setMemory(3000, 750);
		// A level of 55 while charging shows as battery_60 with the charging mark visible.
		phone.sendBattery(55, BatteryManager.BATTERY_STATUS_CHARGING);
		// Creates /sdcard for the screenshot and lets the shutter sound play.
		phone.prepareShare();
		Activity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
		home.findViewById(R.id.performance_monitor_button).performClick();
		dashboard = Phone.startNext(home);
	}

	private TextView text(int id) {
		return (TextView) dashboard.findViewById(id);
	}

	private int imageOf(int id) {
		return shadowOf(((ImageView) dashboard.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void firstReadingShowsCpuMemoryAndBattery() throws Exception {
		// The first reading comes from the timer thread after a CPU sample, so the test waits for
		// the text. The CPU figure depends on the host, so only its form and range are checked.
		Phone.awaitText(text(R.id.cpu_percentage));
		String cpu = text(R.id.cpu_percentage).getText().toString();
		assertTrue(cpu, cpu.matches("\\d+%"));
		int cpuPercent = Integer.parseInt(cpu.replace("%", ""));
		assertTrue(cpu, cpuPercent >= 0 && cpuPercent <= 100);
		assertEquals("75%", text(R.id.memory_utilization).getText().toString());
		assertEquals(R.drawable.ramlevel5, imageOf(R.id.memorylevel));
		assertEquals("55%", text(R.id.battery_level_text).getText().toString());
		assertEquals(R.drawable.battery_60, imageOf(R.id.battery_level));
		assertEquals(View.VISIBLE, dashboard.findViewById(R.id.battery_charging).getVisibility());
	}

	@Test
	public void readingsPickTheBandAtEachEdge() throws Exception {
		// The handler is private, so reflection fetches it, and messages are then handled at once,
		// without waiting for the timer.
		Field handlerField = DashboardActivity.class.getDeclaredField("handler");
		handlerField.setAccessible(true);
		Handler handler = (Handler) handlerField.get(dashboard);
		// The memory bands are 1–13, 14–26, 27–40, 41–60, 61–75, 76–85, 86–95 and 96 up, each
		// tried at both ends. A reading of 0 also shows ramlevel8.
		int[][] memoryEdges = { { 1, R.drawable.ramlevel1 }, { 13, R.drawable.ramlevel1 }, { 14, R.drawable.ramlevel2 },
				{ 26, R.drawable.ramlevel2 }, { 27, R.drawable.ramlevel3 }, { 40, R.drawable.ramlevel3 },
				{ 41, R.drawable.ramlevel4 }, { 60, R.drawable.ramlevel4 }, { 61, R.drawable.ramlevel5 },
				{ 75, R.drawable.ramlevel5 }, { 76, R.drawable.ramlevel6 }, { 85, R.drawable.ramlevel6 },
				{ 86, R.drawable.ramlevel7 }, { 95, R.drawable.ramlevel7 }, { 96, R.drawable.ramlevel8 },
				{ 0, R.drawable.ramlevel8 } };
		// The battery bands go up by tens from 0–10 to 71–80, with 41–50 shown as battery_half.
		// 81–95 shows battery_90, 96 and up shows full, and so does -1.
		int[][] batteryEdges = { { 0, R.drawable.battery_10 }, { 10, R.drawable.battery_10 }, { 11, R.drawable.battery_20 },
				{ 20, R.drawable.battery_20 }, { 21, R.drawable.battery_30 }, { 30, R.drawable.battery_30 },
				{ 31, R.drawable.battery_40 }, { 40, R.drawable.battery_40 }, { 41, R.drawable.battery_half },
				{ 50, R.drawable.battery_half }, { 51, R.drawable.battery_60 }, { 60, R.drawable.battery_60 },
				{ 61, R.drawable.battery_70 }, { 70, R.drawable.battery_70 }, { 71, R.drawable.battery_80 },
				{ 80, R.drawable.battery_80 }, { 81, R.drawable.battery_90 }, { 95, R.drawable.battery_90 },
				{ 96, R.drawable.battery_full }, { 100, R.drawable.battery_full }, { -1, R.drawable.battery_full } };
		// There are 21 battery cases and 16 memory ones, so after the memory list runs out its
		// last edge, 0, repeats.
		for (int i = 0; i < Math.max(memoryEdges.length, batteryEdges.length); i++) {
			int[] memory = memoryEdges[Math.min(i, memoryEdges.length - 1)];
			int[] battery = batteryEdges[i];
			Message message = new Message();
			message.arg1 = i;
			message.arg2 = memory[0];
			Bundle batteryData = new Bundle();
			batteryData.putInt(BATTERY_LEVEL, battery[0]);
			// Charging alternates, so each visibility of the charging mark is checked in both
			// states.
			batteryData.putBoolean(BATTERY_CHARGING, i % 2 == 0);
			message.setData(batteryData);
			handler.handleMessage(message);
			String at = "memory " + memory[0] + ", battery " + battery[0];
			assertEquals(at, memory[1], imageOf(R.id.memorylevel));
			assertEquals(at, memory[0] + "%", text(R.id.memory_utilization).getText().toString());
			assertEquals(at, battery[1], imageOf(R.id.battery_level));
			assertEquals(at, battery[0] + "%", text(R.id.battery_level_text).getText().toString());
			assertEquals(at, i % 2 == 0 ? View.VISIBLE : View.INVISIBLE, dashboard.findViewById(R.id.battery_charging).getVisibility());
			// A CPU reading of 0 is shown as 3.
			assertEquals((i == 0 ? 3 : i) + "%", text(R.id.cpu_percentage).getText().toString());
		}
	}

	@Test
	public void shareWritesTheDashboardAndOpensAChooser() throws Exception {
		// Deletes any earlier screenshot, so the file checked after the click is the one this
		// share wrote.
		File file = new File("/sdcard/dashboard.png");
		file.delete();
		dashboard.findViewById(R.id.shareButton).performClick();

		Intent chooser = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/png", share.getType());
		// The stream is the file URI of /sdcard/dashboard.png.
		assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
		byte[] header = new byte[4];
		FileInputStream stream = new FileInputStream(file);
		stream.read(header);
		stream.close();
		// In the PNG format, bytes 1 to 3 of a file are the ASCII letters "PNG", so this shows
		// that a PNG image was written.
		assertEquals("PNG", new String(header, 1, 3, "US-ASCII"));
		// After the share, both the share controls and the ad must be visible again.
		assertEquals(View.VISIBLE, dashboard.findViewById(R.id.share_linear_layout).getVisibility());
		assertEquals(View.VISIBLE, dashboard.findViewById(R.id.phone_ad_view).getVisibility());
	}

	@Test
	public void aShareThatCannotBeWrittenBringsTheControlsBackAndSaysSo() throws Exception {
		// A folder in the screenshot's place makes writing it fail.
		File file = new File("/sdcard/dashboard.png");
		// The old file is deleted first so that mkdir can put a folder at that path.
		file.delete();
		file.mkdir();
		try {
			dashboard.findViewById(R.id.shareButton).performClick();
		} finally {
			// The folder is removed even if the click throws, so that later tests can write the
			// file.
			file.delete();
		}
		// When the write fails, no chooser is started; the controls come back and a toast says
		// what happened.
		assertNull(shadowOf(dashboard).getNextStartedActivity());
		assertEquals(View.VISIBLE, dashboard.findViewById(R.id.share_linear_layout).getVisibility());
		assertEquals(View.VISIBLE, dashboard.findViewById(R.id.phone_ad_view).getVisibility());
		assertEquals("The dashboard could not be saved for sharing.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void closingTheDashboardEndsItsReadings() throws Exception {
		// Takes the timer threads that exist now, so the one the new dashboard starts can be told
		// apart.
		Set<Thread> timers = Phone.timerThreads();
		ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
		Set<Thread> started = Phone.timerThreads();
		started.removeAll(timers);
		assertEquals(1, started.size());

		// Pausing, stopping and destroying the dashboard must end that timer thread within 3 s.
		controller.pause().stop().destroy();
		assertTrue("timer ended", Phone.ended(started));
	}

	@Test
	public void adOpensTheStorePage() {
		// Only the start of the Play Store details link is checked, not the package id that
		// follows it.
		dashboard.findViewById(R.id.phone_ad_view).performClick();
		Intent store = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString(), store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
	}
}
