package com.solnoto.performancemonitor.services.paid;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.IBinder;

import com.solnoto.performancemonitor.applicationHelper.paid.DeviceInfoHelper;
import com.solnoto.performancemonitor.applicationHelper.paid.InstalledApplicationInfo;
import com.solnoto.performancemonitor.applicationHelper.paid.InstalledApplicationsHelper;
import com.solnoto.performancemonitor.databaseAccessor.paid.ApplicationSQLiteOpenHelper;
import com.solnoto.performancemonitor.databaseAccessor.paid.DatabaseApplicationsHelper;
import com.solnoto.performancemonitor.utilities.paid.UserPreferencesUtility;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Background service that checks once a minute and kills the background processes of listed
 * packages when the interval has passed or memory is low. Bound clients edit the list through it.
 */
public class ApplicationMonitorService extends Service {

	private ArrayList<InstalledApplicationInfo> runningApplications;

	private SQLiteDatabase database;

	private ApplicationServiceBinder binder;

	/**
	 * Serializes database access and the cached lists between the timer thread and binder callers.
	 */
	private Object lockObject;

	private Timer timer;

	private ArrayList<String> packagesToKill;

	private ActivityManager activityManager;

	private int interval;

	class RemindTask extends TimerTask {

		// time when apps were killed last
		private Date appsLastKilledTime;

		@Override
		public void run() {
			// This preference check runs outside the lock and skips all work when both options are
			// off.
			if (shouldKillApplications()) {
				boolean shouldKillApps = false;
				synchronized (lockObject) {
					// Kill when the interval option is on and the interval has passed, or when the
					// memory option is on and the device is low on memory.
					if ((shouldKillAfterRegularIntervals() && hasAppsLastKilledTimeExceededInterval())
							|| (shouldKillBasedOnMemoryLevel() && isDeviceMemoryLow())) {
						shouldKillApps = true;
					}

					// kill the selected applications that are currently running
					if (shouldKillApps) {
						// Both lists are reloaded on every pass, so clients' adds and deletes take
						// effect on the next tick.
						initializePackageNames();
						initializeRunningApplications();
						if (packagesToKill != null && runningApplications != null) {
							for (InstalledApplicationInfo info : runningApplications) {
								if (packagesToKill.contains(info
										.getPackagename())) {
									activityManager
									.killBackgroundProcesses(info
											.getPackagename());
								}
							}
							// Any completed pass restarts the interval, including one triggered by
							// low memory.
							appsLastKilledTime = new Date();
						}
					}
				}
			}
		}

		/**
		 * Returns true if the apps should be killed based on the time defined
		 * by the user in the application preferences
		 * 
		 * @return boolean
		 */
		private boolean hasAppsLastKilledTimeExceededInterval() {
			// The first check only starts the clock, so the first interval kill comes a full
			// interval after the service starts.
			if (appsLastKilledTime == null) {
				appsLastKilledTime = new Date();
			}
			long difference = getDateDiff(appsLastKilledTime,
					new Date(), TimeUnit.MINUTES);
			// Whole minutes, strictly greater: with interval 90, 90 min 30 s gives 90 and no kill.
			// The first tick at 91 minutes kills.
			return difference > interval;
		}

		public long getDateDiff(Date date1, Date date2,
				TimeUnit timeUnit) {
			// The result is in the given unit. convert truncates, so 119,999 ms gives 1 minute.
			long diffInMillies = date2.getTime() - date1.getTime();
			return timeUnit.convert(diffInMillies, TimeUnit.MILLISECONDS);
		}

		/**
		 * returns true if the application should kill applications defined by
		 * the user as either based on the predefined time given by the user or
		 * based on the memory on the phone
		 * 
		 * @return
		 */
		private boolean shouldKillApplications() {
			return shouldKillAfterRegularIntervals()
					|| shouldKillBasedOnMemoryLevel();
		}

		/**
		 * Retrieves the value from the preferences associated with the
		 * application.This function returns true if the phone should kill after
		 * regular intervals
		 * 
		 * @return
		 */
		private boolean shouldKillAfterRegularIntervals() {
			return UserPreferencesUtility
					.shouldKillAfterRegularIntervals(getBaseContext());
		}

		/**
		 * Retrieves the value from the preferences associated with the
		 * application. This function returns true if the phone should kill
		 * after, phone is lowon memory
		 * 
		 * @return
		 */
		private boolean shouldKillBasedOnMemoryLevel() {
			return UserPreferencesUtility
					.shouldKillBasedOnMemoryLevel(getBaseContext());
		}

		/**
		 * Returns true if the device is low on memory. Returns false
		 * otherwise.
		 * 
		 * @return
		 */
		private boolean isDeviceMemoryLow() {
			return DeviceInfoHelper.isDeviceLowOnMemory(getBaseContext());
		}

	}

	@Override
	public void onCreate() {
		super.onCreate();
		lockObject = new Object();
		database = openDatabase();
	}

	@Override
	public void onDestroy() {
		// The passes and the database end with the service; the lock lets a running pass finish.
		if (timer != null) {
			timer.cancel();
		}
		synchronized (lockObject) {
			database.close();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		if (binder == null) {
			binder = new ApplicationServiceBinder();
		}
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		binder = null;
		// Returning false means onRebind is never called. A later bind goes through onBind again.
		return false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		activityManager = (ActivityManager) getBaseContext().getSystemService(
				ACTIVITY_SERVICE);
		// onStartCommand can run many times, but only the first call creates the timer, so only
		// one task runs. The interval is read only here, so a changed frequency applies only after
		// the service is created again.
		if (timer == null) {
			timer = new Timer();

			interval = getApplicationKillInterval();
			// repeat the task every minute
			// will always start after 0 seconds
			timer.scheduleAtFixedRate(new RemindTask(), 0, 1000 * 60);
		}
		// START_STICKY asks the system to restart the service after killing it. The intent is not
		// used, so a null intent on restart is harmless.
		return START_STICKY;
	}

	/**
	 * Returns the interval in minutes that tells the application to kill the
	 * applications based on the frequency given by the user in the
	 * preferences.<br/>
	 * 
	 * 
	 * @return
	 */
	private int getApplicationKillInterval() {
		return UserPreferencesUtility
				.getApplicationKillFrequency(getBaseContext());
	}

	public class ApplicationServiceBinder extends Binder {
		public ApplicationMonitorService getService() {
			return ApplicationMonitorService.this;
		}
	}

	public void addPackageName(String packageNameToAdd) {
		// Holding the lock keeps a kill pass from running while the table changes.
		synchronized (lockObject) {
			DatabaseApplicationsHelper.addApplicationPackageName(database,
					packageNameToAdd);
		}
	}

	public void deletePackageName(String packageNameToDelete) {
		synchronized (lockObject) {
			DatabaseApplicationsHelper.deleteApplicationPackageName(database,
					packageNameToDelete);
		}
	}

	public ArrayList<InstalledApplicationInfo> getInstalledApplications() {
		synchronized (lockObject) {
			ArrayList<InstalledApplicationInfo> installedApplications = InstalledApplicationsHelper
					.getInstalledApplications(getBaseContext());
			markPackagesToKill(installedApplications);
			return installedApplications;
		}
	}

	public ArrayList<InstalledApplicationInfo> getRunningInstalledApplicationsSortedByMemory() {
		synchronized (lockObject) {
			ArrayList<InstalledApplicationInfo> installedApplications = InstalledApplicationsHelper
					.getRunningInstalledApplicationSortedOnMemory(getBaseContext());
			markPackagesToKill(installedApplications);
			return installedApplications;
		}
	}

	private void markPackagesToKill(ArrayList<InstalledApplicationInfo> installedApplications) {
		// The list is reloaded so the flags reflect the latest adds and deletes.
		initializePackageNames();
		for (InstalledApplicationInfo installedApplicationInfo : installedApplications) {
			if (packagesToKill
					.contains(installedApplicationInfo.getPackagename())) {
				installedApplicationInfo.setShouldKillProcess(true);
			}
		}
	}

	private void initializePackageNames() {
		packagesToKill = DatabaseApplicationsHelper
				.getPackageNamesToKill(database);
	}

	private void initializeRunningApplications() {
		runningApplications = InstalledApplicationsHelper
				.getRunningInstalledApplications(getBaseContext());
	}

	/**
	 * The database is opened once in onCreate and kept for the life of the service.
	 */
	private SQLiteDatabase openDatabase() {
		ApplicationSQLiteOpenHelper applicationSQLiteOpenHelper = new ApplicationSQLiteOpenHelper(
				this);
		return applicationSQLiteOpenHelper.getWritableDatabase();
	}

}
