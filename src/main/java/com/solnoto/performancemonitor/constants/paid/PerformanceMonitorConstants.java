package com.solnoto.performancemonitor.constants.paid;

/**
 * Keys for the SQLite file, the table of packages to kill and its column, and for the battery
 * readings that the dashboard passes from its timer to its handler.
 */
public class PerformanceMonitorConstants {
	public static final String DB_NAME = "applications_db.sqlite";

	public static final String APPLICATIONS_TABLE = "installedApplications";

	public static final String PACKAGE_NAME = "packagename";	

	public static final String BATTERY_LEVEL = "batteryLevel";	

	public static final String BATTERY_CHARGING = "batteryCharging";

	public static final int APP_VERSION = 1;
}
