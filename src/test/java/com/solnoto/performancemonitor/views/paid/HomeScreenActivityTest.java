/*
 * Robolectric tests for the paid home screen and its settings. Each home button must launch its
 * screen, showing the loading indicator only for the slow ones and hiding it again after a pause
 * and resume. The ad must open a Play Store page, and the kill frequency summary must read in
 * minutes, survive a new activity instance and fall back to its default when cleared.
 */
package com.solnoto.performancemonitor.views.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.view.View;

import com.solnoto.performancemonitor.Phone;
import com.solnoto.performancemonitor.stubs.ShadowProcessMemoryActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import solnoto.paid.performancemonitor.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowProcessMemoryActivityManager.class)
public class HomeScreenActivityTest {

	@Test
	public void eachButtonOpensItsScreenWithTheLoadingIndicatorForTheSlowOnes() throws Exception {
		Phone phone = new Phone();
		// The phone state is set up before the activity is built, so the home screen starts with
		// memory, battery and service data in place.
		phone.setMemory(3000, 750);
		phone.sendBattery(55, BatteryManager.BATTERY_STATUS_CHARGING);
		phone.startMonitorService();
		ActivityController<HomeScreenActivity> controller = Robolectric.buildActivity(HomeScreenActivity.class).setup();
		Activity home = controller.get();
		// Each row holds a button id, the activity class it must start, and whether the loading
		// indicator must show.
		Object[][] buttons = { { R.id.kill_tasks_button, ApplicationsView.class, true },
				{ R.id.performance_monitor_button, DashboardActivity.class, false },
				{ R.id.settings_button, SettingsActivity.class, false },
				{ R.id.app_memory_usage_button, MemoryUtilizationActivity.class, true } };
		for (Object[] button : buttons) {
			home.findViewById((Integer) button[0]).performClick();
			// For example, the kill-tasks row yields VISIBLE, while the dashboard row yields
			// INVISIBLE rather than GONE.
			int shown = (Boolean) button[2] ? View.VISIBLE : View.INVISIBLE;
			assertEquals(shown, home.findViewById(R.id.fetching_info_progressbar).getVisibility());
			assertEquals(shown, home.findViewById(R.id.fetching_info_textview).getVisibility());
			assertEquals(button[1], Phone.startNext(home).getClass());
			// This pause and resume stands for returning from the launched screen. The indicator
			// must hide again so that the next row starts from the hidden state.
			controller.pause().resume();
			assertEquals(View.INVISIBLE, home.findViewById(R.id.fetching_info_progressbar).getVisibility());
			assertEquals(View.INVISIBLE, home.findViewById(R.id.fetching_info_textview).getVisibility());
		}
	}

	@Test
	public void adOpensTheStorePage() {
		Activity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
		home.findViewById(R.id.phone_ad_view).performClick();
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// On failure, the message shows the actual URL.
		assertTrue(store.getDataString(), store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
	}

	@Test
	public void settingsShowTheKillFrequencyInMinutes() {
		PreferenceActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		EditTextPreference frequency = (EditTextPreference) settings.findPreference("applications_kill_frequency");
		assertEquals("90 minutes", frequency.getSummary());
		// What the preference's dialog does when the user enters 30 and confirms.
		frequency.setText("30");
		assertEquals("30 minutes", frequency.getSummary());

		// A fresh instance has to read the stored value, so this checks that the text was
		// persisted and not just held in memory.
		settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		frequency = (EditTextPreference) settings.findPreference("applications_kill_frequency");
		assertEquals("30 minutes", frequency.getSummary());

		// A cleared field opens again with the default.
		frequency.setText("");
		// After the text is cleared, a new instance shows the 90-minute default.
		settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals("90 minutes", settings.findPreference("applications_kill_frequency").getSummary());
	}
}
