/*
 * A list row view, built by layout inflation, that shows one application's icon, name and memory
 * share as both a percentage label and a progress bar, plus a checkbox that marks the application
 * to be killed. onFinishInflate looks up the child views and wires the checkbox;
 * initializeApplicationInfo then binds a record and fills every view from it. A checkbox click
 * writes the new state back into the bound record and passes that record to the one subscribed
 * listener. initializeApplicationInfo must run before the checkbox can be clicked, since the click
 * handler reads the bound record.
 */
package com.solnoto.performancemonitor.views.paid;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnoto.performancemonitor.applicationHelper.paid.InstalledApplicationInfo;
import com.solnoto.performancemonitor.customviews.paid.CustomProgressBar;
import com.solnoto.performancemonitor.interfaces.paid.ApplicationSelectionChangedListener;

import solnoto.paid.performancemonitor.R;

public class MemoryUsageInfoListItem extends LinearLayout {
	
	private TextView applicationName;
	private ImageView applicationIcon;
	private CheckBox checkTaskToKill;
	private CustomProgressBar memoryUtilizationProgressBar;
	private TextView memoryUtilizationPercentage;
	private InstalledApplicationInfo installedApplicationInfo;
	private ApplicationSelectionChangedListener applicationSelectionChangedListener;
	/**
	 * Kept so onFinishInflate can reach the assets to load the font.
	 */
	private Context context;

	/**
	 * The two-argument constructor is the one layout inflation uses for views declared in XML.
	 */
	public MemoryUsageInfoListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		applicationName = (TextView) findViewById(R.id.application_name_text);
		applicationIcon = (ImageView)findViewById(R.id.application_icon);
		memoryUtilizationPercentage = (TextView) findViewById(R.id.memory_usage_percentage);
		memoryUtilizationProgressBar = (CustomProgressBar) findViewById(R.id.regularprogressbar);
		// Only a user's click reports a change; the state set when a row is bound is not reported.
		checkTaskToKill = (CheckBox) findViewById(R.id.kill_process_checkBox);
		checkTaskToKill.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Storing the flag in the record means the next bind of the same record restores
				// the checkbox to this state.
				installedApplicationInfo.setShouldKillProcess(checkTaskToKill.isChecked());
				// The listener is optional; without one the change lives only in the record.
				if (applicationSelectionChangedListener != null) {
					applicationSelectionChangedListener.onSelectionChanged(installedApplicationInfo);
				}
			}
		});
		Typeface digitalFont = Typeface.createFromAsset(context.getAssets(), "digital.ttf");
		memoryUtilizationPercentage.setTypeface(digitalFont);
	}
	
	/**
	 * Binding can be repeated with a different record; every view is refilled from the new one.
	 */
	public void initializeApplicationInfo(InstalledApplicationInfo installedApplicationInfo) {
		this.installedApplicationInfo = installedApplicationInfo;
		setImage();
		setApplicationName();
		setMemoryUtilizationPercentage();
		setMemoryUtilizationProgress();
		checkTaskToKill.setChecked(installedApplicationInfo.shouldKillProcess());
	}

	private void setMemoryUtilizationProgress() {
		// The cast truncates rather than rounds, so 12.9 gives 12 and 0.7 gives 0, which is raised
		// to 1 so a listed application never shows an empty bar.
		int memoryUtilizedInPercentage = (int) installedApplicationInfo.getMemoryUsedInPercentage();
		if (memoryUtilizedInPercentage == 0) {
			memoryUtilizedInPercentage = 1;
		}
		memoryUtilizationProgressBar.setProgress(memoryUtilizedInPercentage);
	}

	private void setMemoryUtilizationPercentage() {
		// Uses the same truncation and floor of 1 as the bar, so label and bar agree: 0.4 becomes
		// "1%".
		int memoryUtilizedInPercentage = (int) installedApplicationInfo .getMemoryUsedInPercentage();
		if(memoryUtilizedInPercentage == 0) {
			memoryUtilizedInPercentage = 1;
		}
		memoryUtilizationPercentage.setText(memoryUtilizedInPercentage + "%");
	}

	/**
	 * Only one listener is held; a later call replaces the earlier one.
	 */
	public void subscribeForApplicationSelectionChanged(
			ApplicationSelectionChangedListener applicationSelectionChangedListener) {
		this.applicationSelectionChangedListener = applicationSelectionChangedListener;
	}

	private void setApplicationName() {
		applicationName.setText(installedApplicationInfo.getApplicationName());
	}

	private void setImage() {
		applicationIcon.setImageDrawable(installedApplicationInfo .getApplicationIcon());
	}
}
