/*
 * Keys into the default shared preferences: two boolean switches for when to kill apps, and their
 * stored string values.
 */
package com.solnoto.performancemonitor.paid;

public class PerformanceMonitorApplicationConstants {
	public static final String SHOULD_KILL_BASED_ON_FREQUENCY = "kill_on_frequency";

	public static final String APP_KILL_FREQUENCY_VALUE = "applications_kill_frequency";
	
	public static final String SHOULD_KILL_ON_MEMORY_LEVEL = "kill_on_memory_level";
	
	public static final String APP_KILL_ON_MEMORY_LEVEL_VALUE = "memory_level";

}
