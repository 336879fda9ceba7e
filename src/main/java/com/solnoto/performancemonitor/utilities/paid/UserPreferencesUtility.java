package com.solnoto.performancemonitor.utilities.paid;

import android.content.Context;
import android.preference.PreferenceManager;

import com.solnoto.performancemonitor.paid.PerformanceMonitorApplicationConstants;

public class UserPreferencesUtility {

	/**
	 * Retrieves the value from the preferences associated with the application.This
	 * function returns true if the phone should kill after regular intervals
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean shouldKillAfterRegularIntervals(Context ctx) {
		// When unset this defaults to true, so both triggers are on before the user changes
		// anything.
		return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(
				PerformanceMonitorApplicationConstants.SHOULD_KILL_BASED_ON_FREQUENCY,
				true);
	}

	/**
	 * Retrieves the value from the preferences associated with the application. This
	 * function returns true if the phone should kill after, phone is low on memory
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean shouldKillBasedOnMemoryLevel(Context ctx) {
		// Also defaults to true when unset.
		return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(
				PerformanceMonitorApplicationConstants.SHOULD_KILL_ON_MEMORY_LEVEL,
				true);
	}

	/**
	 * Returns the interval in minutes that tells the application to kill the
	 * applications based on the frequency given by the user in the preferences.<br/>
	 * 
	 * The default value is 90 minutes
	 * 
	 * @param ctx
	 * @return
	 */
	public static int getApplicationKillFrequency(Context ctx) {
		// The value is stored as a string. When unset, "90" gives 90 minutes, and so does a
		// cleared or non-numeric value.
		try {
			return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(ctx).getString(
					PerformanceMonitorApplicationConstants.APP_KILL_FREQUENCY_VALUE, "90"));
		} catch (NumberFormatException e) {
			return 90;
		}
	}

	/**
	 * Returns the memory level after which the applications should be killed
	 * 
	 * The default value is 90 (90 %)
	 * 
	 * @param ctx
	 * @return
	 */
	public static int getMemoryLevelToKillApplication(Context ctx) {
		// Same string storage and parsing rule as the kill frequency, with the same default of 90.
		return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(ctx).getString(
				PerformanceMonitorApplicationConstants.APP_KILL_ON_MEMORY_LEVEL_VALUE, "90"));
	}
}
