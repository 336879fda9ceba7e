/*
 * A preference screen built from the settings XML that shows the task-kill frequency as "N
 * minutes" in that preference's summary. The summary is set from the stored value when the content
 * changes and in onCreate, and rewritten on any preference change while the screen is resumed. The
 * change listener is registered in onResume and removed in onPause.
 */
package com.solnoto.performancemonitor.views.paid;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.solnoto.performancemonitor.paid.PerformanceMonitorApplicationConstants;
import com.solnoto.performancemonitor.utilities.paid.UserPreferencesUtility;

import solnoto.paid.performancemonitor.R;

public class SettingsActivity extends PreferenceActivity implements
		OnSharedPreferenceChangeListener {

	private EditTextPreference taskKillFrequency;
	private SharedPreferences sharedPref;
	
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// This can run while the layout is set up, before onCreate has found the preference; the
		// null check then skips it.
		setTaskKillFrequencySummary();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		taskKillFrequency = (EditTextPreference) findPreference(PerformanceMonitorApplicationConstants.APP_KILL_FREQUENCY_VALUE);
		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		setTaskKillFrequencySummary();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so that changes are only handled while this screen is in front.
		sharedPref.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sharedPref.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {	
		// Any key triggers this, and it uses the preference's raw text instead of parsing it, so
		// "090" is shown as "090 minutes".
		taskKillFrequency.setSummary(taskKillFrequency.getText() + " minutes");
	}

	private void setTaskKillFrequencySummary() {
		if (!(sharedPref == null || taskKillFrequency == null)) {
			// 90 is used when nothing, an empty or a non-numeric value is stored, and parsing
			// turns "090" into "90 minutes".
			String killFrequency = UserPreferencesUtility
					.getApplicationKillFrequency(this) + " minutes";
			taskKillFrequency.setSummary(killFrequency);
		}
	}
}
