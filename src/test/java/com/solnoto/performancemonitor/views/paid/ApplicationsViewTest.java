/*
 * Checks the two list screens reached from the home screen: the kill list of all user apps and the
 * memory list of running apps. Each row's checkbox goes through the monitor service, which stores
 * the package when checked and deletes it when unchecked, and both screens read the stored names
 * each time they open. The tests also check that each screen holds exactly one service binding
 * across pause and resume and none once it is destroyed.
 */
package com.solnoto.performancemonitor.views.paid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnoto.performancemonitor.Phone;
import com.solnoto.performancemonitor.services.paid.ApplicationMonitorService;
import com.solnoto.performancemonitor.stubs.ShadowProcessMemoryActivityManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import solnoto.paid.performancemonitor.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowProcessMemoryActivityManager.class)
public class ApplicationsViewTest {

	private Phone phone;
	private ApplicationMonitorService service;
	private Activity home;

	@Before
	public void installApps() {
		phone = new Phone();
		// 3000 MB is the base of the memory shares, so Game's 600 MB is 20%.
		phone.setMemory(3000, 750);
		phone.install("com.example.notes", "Notes", false, 0, 0);
		phone.install("com.example.game", "Game", false, 102, 600 * 1024);
		// The phone app is a system app and never gets a row, so with running apps first, Game is
		// row 0 in both lists.
		phone.install("com.android.phone", "Phone", true, 103, 1024);
		service = phone.startMonitorService();
		home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
	}

	/**
	 * Every open builds a fresh screen, so it shows what is stored rather than the state of an
	 * earlier view.
	 */
	private Activity open(int button) throws Exception {
		home.findViewById(button).performClick();
		return Phone.startNext(home);
	}

	private static CheckBox checkBox(View row) {
		return (CheckBox) row.findViewById(R.id.kill_process_checkBox);
	}

	private static String killText(Activity screen) {
		return ((TextView) screen.findViewById(R.id.kill_text)).getText().toString();
	}

	@Test
	public void listsInstalledAppsRunningFirstWithDatesMarksAndStoredChecks() throws Exception {
		// Notes is stored before the screen opens, so its row starts checked.
		service.addPackageName("com.example.notes");
		Activity screen = open(R.id.kill_tasks_button);
		ArrayList<View> rows = Phone.rows(screen);

		assertEquals(2, rows.size());
		// The two dates come from the install and update times that Phone.install sets, written as
		// month, day and year.
		assertEquals("Game | Jan 01, 2013 | Jul 01, 2013", Phone.texts(rows.get(0)));
		assertEquals("Notes | Jan 01, 2013 | Jul 01, 2013", Phone.texts(rows.get(1)));
		// The indicator's background is power_on for a running app and power_off for a stopped
		// one.
		assertEquals(R.drawable.power_on, shadowOf(rows.get(0).findViewById(R.id.app_running_indicator).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.power_off, shadowOf(rows.get(1).findViewById(R.id.app_running_indicator).getBackground()).getCreatedFromResId());
		assertEquals(false, checkBox(rows.get(0)).isChecked());
		assertEquals(true, checkBox(rows.get(1)).isChecked());
		// kill_text counts the stored packages.
		assertEquals("You have scheduled 1 apps for killing.", killText(screen));
	}

	@Test
	public void checkingStoresTheAppAndUncheckingDeletesIt() throws Exception {
		Activity screen = open(R.id.kill_tasks_button);
		assertEquals("You have scheduled 0 apps for killing.", killText(screen));
		// A click toggles the box and updates the count on the same screen straight away.
		checkBox(Phone.rows(screen).get(0)).performClick();
		assertEquals("You have scheduled 1 apps for killing.", killText(screen));

		// A new screen shows the game checked, because the check was stored through the service
		// and not only held in the old view.
		screen = open(R.id.kill_tasks_button);
		assertEquals("You have scheduled 1 apps for killing.", killText(screen));
		CheckBox game = checkBox(Phone.rows(screen).get(0));
		assertEquals(true, game.isChecked());
		game.performClick();
		assertEquals("You have scheduled 0 apps for killing.", killText(screen));

		screen = open(R.id.kill_tasks_button);
		assertEquals(false, checkBox(Phone.rows(screen).get(0)).isChecked());
	}

	@Test
	public void bothListsHoldOneBindingAcrossResumesAndNoneOnceClosed() throws Exception {
		for (Class<? extends Activity> list : Arrays.asList(ApplicationsView.class, MemoryUtilizationActivity.class)) {
			// setup creates, starts and resumes the screen. The extra pause and resume pairs must
			// not leave another connection behind.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(list).setup();
			controller.pause().resume();
			controller.pause().resume();
			Phone.idle();
			assertEquals(list.getSimpleName(), 1, shadowOf(phone.app).getBoundServiceConnections().size());
			// The connection made on the last resume serves the checkboxes.
			checkBox(Phone.rows(controller.get()).get(0)).performClick();
			// The first app the service lists, Game, now has its kill flag set. The second click
			// clears it again so that the next screen in the loop starts from nothing stored.
			assertEquals(list.getSimpleName(), true, service.getInstalledApplications().get(0).shouldKillProcess());
			checkBox(Phone.rows(controller.get()).get(0)).performClick();

			controller.pause().stop().destroy();
			// Once the screen is destroyed, no connection remains.
			assertEquals(list.getSimpleName(), 0, shadowOf(phone.app).getBoundServiceConnections().size());
		}
	}

	@Test
	public void memoryUsageListsRunningAppsByShareWithStoredChecks() throws Exception {
		phone.install("com.example.mail", "Mail", false, 101, 300 * 1024);
		// Clock uses far less than 1% of the 3000 MB, yet its row is expected to show 1% with a
		// bar at 1.
		phone.install("com.example.clock", "Clock", false, 104, 512);
		Activity screen = open(R.id.app_memory_usage_button);
		ArrayList<View> rows = Phone.rows(screen);

		assertEquals(3, rows.size());
		// Rows run from the largest share to the smallest: Game's 600 MB, Mail's 300 MB and
		// Clock's 512 KB, each out of 3000 MB.
		String[] shown = { "Game | 20%", "Mail | 10%", "Clock | 1%" };
		int[] bars = { 20, 10, 1 };
		for (int i = 0; i < rows.size(); i++) {
			assertEquals(shown[i], Phone.texts(rows.get(i)));
			assertEquals(bars[i], ((ProgressBar) rows.get(i).findViewById(R.id.regularprogressbar)).getProgress());
			assertEquals(false, checkBox(rows.get(i)).isChecked());
		}

		// Checking Mail on the memory screen stores it, so a newly opened memory screen shows it
		// checked and the kill screen counts it.
		checkBox(rows.get(1)).performClick();
		CheckBox mail = checkBox(Phone.rows(open(R.id.app_memory_usage_button)).get(1));
		assertEquals(true, mail.isChecked());
		assertEquals("You have scheduled 1 apps for killing.", killText(open(R.id.kill_tasks_button)));
		// The click lands on the box of an earlier memory screen and still deletes Mail, as the
		// next open shows.
		mail.performClick();
		assertEquals(false, checkBox(Phone.rows(open(R.id.app_memory_usage_button)).get(1)).isChecked());
	}
}
