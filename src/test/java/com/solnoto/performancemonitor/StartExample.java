/*
 * Builds a phone with four installed apps, three of them running, memory three-quarters used and a
 * charging battery, then opens the home screen and the screen behind each of its four buttons,
 * printing their texts and list rows. Wherever a screen has a share button, it clicks it and
 * prints the type and stream of the intent inside the chooser. The monitor service is started
 * before any screen is built because the list screens bind to it, and prepareShare has to come
 * before the share clicks.
 */
package com.solnoto.performancemonitor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import com.solnoto.performancemonitor.stubs.ShadowProcessMemoryActivityManager;
import com.solnoto.performancemonitor.views.paid.HomeScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import solnoto.paid.performancemonitor.R;

/**
 * Starts the app as a user would and prints what each screen shows: the README's start command
 * runs it (mvn -B test -Dtest=StartExample). Robolectric is the phone; Phone gives it a few apps,
 * its memory and a battery.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowProcessMemoryActivityManager.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		Phone phone = new Phone();
		// 750 MB free of 3000 MB is 75% used, which is the figure the dashboard shows.
		phone.setMemory(3000, 750);
		phone.install("com.example.mail", "Mail", false, 101, 300 * 1024);
		phone.install("com.example.game", "Game", false, 102, 600 * 1024);
		// A pid of 0 installs Notes with no running process, so it lists as stopped.
		phone.install("com.example.notes", "Notes", false, 0, 0);
		// This package is flagged as a system app, so the app lists leave it out.
		phone.install("com.android.settings", "System Settings", true, 103, 90 * 1024);
		phone.sendBattery(55, BatteryManager.BATTERY_STATUS_CHARGING);
		phone.prepareShare();
		phone.startMonitorService();

		Activity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
		System.out.println("Home screen: " + Phone.texts(home.findViewById(android.R.id.content)));
		// A click only records an intent, and startNext then builds and resumes the screen that
		// intent names.
		int[] buttons = { R.id.kill_tasks_button, R.id.performance_monitor_button, R.id.app_memory_usage_button, R.id.settings_button };
		for (int button : buttons) {
			home.findViewById(button).performClick();
			Activity screen = Phone.startNext(home);
			System.out.println(screen.getTitle() + " screen: " + describe(screen));
			View share = screen.findViewById(R.id.shareButton);
			if (share != null) {
				share.performClick();
				// The share click starts a chooser, and its EXTRA_INTENT holds the send intent
				// with the image type and the file URI.
				Intent sent = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
				System.out.println("  Share sends " + sent.getType() + " " + sent.getParcelableExtra(Intent.EXTRA_STREAM));
			}
		}
	}

	private static String describe(Activity screen) throws InterruptedException {
		// Only the dashboard has this view. Its text stays empty until the timer thread posts its
		// first reading, so the description waits for that first.
		TextView cpu = (TextView) screen.findViewById(R.id.cpu_percentage);
		if (cpu != null) {
			Phone.awaitText(cpu);
		}
		StringBuilder text = new StringBuilder(Phone.texts(screen.findViewById(android.R.id.content)));
		// Phone.texts skips a ListView's children, so each adapter row is added as its own
		// indented line.
		for (View row : Phone.rows(screen)) {
			text.append("\n  ").append(Phone.texts(row));
		}
		return text.toString();
	}
}
