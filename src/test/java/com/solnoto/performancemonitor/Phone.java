package com.solnoto.performancemonitor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solnoto.performancemonitor.services.paid.ApplicationMonitorService;
import com.solnoto.performancemonitor.stubs.ShadowProcessMemoryActivityManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Does the phone's part for the tests and the start example: installed packages, running
 * processes and their memory, RAM, the battery, the shutter sound and the monitor service that
 * the screens bind to.
 */
public class Phone {
	public final Application app = RuntimeEnvironment.getApplication();
	public final ActivityManager activityManager = (ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE);
	private final ArrayList<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();

	public ShadowActivityManager shadowActivityManager() {
		return shadowOf(activityManager);
	}

	/** Installs a package; a pid above 0 also runs its process with that total PSS. */
	public void install(String packageName, String label, boolean system, int pid, int totalPssInKb) {
		PackageInfo packageInfo = new PackageInfo();
		packageInfo.packageName = packageName;
		packageInfo.firstInstallTime = 1357041600000L;
		packageInfo.lastUpdateTime = 1372680000000L;
		packageInfo.applicationInfo = new ApplicationInfo();
		packageInfo.applicationInfo.packageName = packageName;
		packageInfo.applicationInfo.processName = packageName;
		packageInfo.applicationInfo.nonLocalizedLabel = label;
		packageInfo.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		shadowOf(app.getPackageManager()).installPackage(packageInfo);
		if (pid > 0) {
			ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(packageName, pid, null);
			processes.add(process);
			shadowActivityManager().setProcesses(processes);
			ShadowProcessMemoryActivityManager.setTotalPssInKb(pid, totalPssInKb);
		}
	}

	public void setMemory(long totalInMb, long availableInMb) {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		memoryInfo.totalMem = totalInMb * 1024 * 1024;
		memoryInfo.availMem = availableInMb * 1024 * 1024;
		shadowActivityManager().setMemoryInfo(memoryInfo);
	}

	public void sendBattery(int level, int status) {
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_STATUS, status));
	}

	/** Lets MediaPlayer.create play the shutter sound, and gives the phone its /sdcard. */
	public void prepareShare() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
		new File("/sdcard").mkdirs();
	}

	/** Creates the monitor service, lists it as running and makes bindService deliver it. */
	public ApplicationMonitorService startMonitorService() {
		Intent intent = new Intent(app, ApplicationMonitorService.class);
		ApplicationMonitorService service = Robolectric.buildService(ApplicationMonitorService.class, intent).create().get();
		ComponentName name = new ComponentName(app, ApplicationMonitorService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(intent));
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = name;
		running.pid = 1000;
		shadowActivityManager().setServices(Collections.singletonList(running));
		return service;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits, up to 5 s, for the dashboard's timer thread to show its first reading in the view. */
	public static void awaitText(TextView view) throws InterruptedException {
		for (int wait = 0; view.getText().length() == 0 && wait < 100; wait++) {
			Thread.sleep(50);
			idle();
		}
	}

	/** The java.util.Timer threads alive now. */
	public static Set<Thread> timerThreads() {
		Set<Thread> timers = new HashSet<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("Timer-")) {
				timers.add(thread);
			}
		}
		return timers;
	}

	/** Waits, up to 3 s each, for the threads to end; true when all have. */
	public static boolean ended(Set<Thread> threads) throws InterruptedException {
		boolean ended = true;
		for (Thread thread : threads) {
			thread.join(3000);
			ended &= !thread.isAlive();
		}
		return ended;
	}

	/** The screen that the activity asked for last, started and resumed. */
	@SuppressWarnings("unchecked")
	public static Activity startNext(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	/** Rows of a list screen, as its adapter binds them. */
	public static ArrayList<View> rows(Activity activity) {
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		ArrayList<View> rows = new ArrayList<View>();
		for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	/** The texts that a view and its visible children show, in order, joined by " | ". */
	public static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder texts = new StringBuilder();
		if (view instanceof ViewGroup && !(view instanceof ListView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String child = texts(((ViewGroup) view).getChildAt(i));
				if (child.length() > 0) {
					texts.append(texts.length() > 0 ? " | " : "").append(child);
				}
			}
		}
		return texts.toString();
	}
}
