/*
 * A home dashboard whose buttons each open another screen: task killing, the performance
 * dashboard, settings and memory usage. The kill-tasks and memory-usage buttons first show a
 * progress bar and label, which stay visible until this activity resumes and onResume hides them
 * again. An ad image is found under the phone or the tablet layout id, gets the matching animation
 * as its background, and opens a store page when tapped. setupViews must run in onCreate before
 * onResume, because onResume uses the progress views and the ad view it looks up.
 */
package com.solnoto.performancemonitor.views.paid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import solnoto.paid.performancemonitor.R;

public class HomeScreenActivity extends Activity {

	private Button killTaskButton;
	private Button monitorPerformanceButton;
	private Button settingsButton;
	private Button appMemoryUsageButton;
	/**
	 * Holds whichever of the phone or tablet ad views the inflated layout contains.
	 */
	private ImageView adView;
	private ProgressBar progressBar;
	private TextView progressText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_dashboard);
		// onResume follows onCreate and dereferences progressBar, progressText and adView, so they
		// must be looked up here first.
		setupViews();
	}

	private void setupViews() {
		killTaskButton = (Button) findViewById(R.id.kill_tasks_button);
		killTaskButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The indicator is not hidden when the next screen starts; it stays visible until
				// this activity's onResume runs.
				showProgressBar();
				Intent i = new Intent(HomeScreenActivity.this,
						ApplicationsView.class);
				startActivity(i);
			}
		});

		monitorPerformanceButton = (Button) findViewById(R.id.performance_monitor_button);
		monitorPerformanceButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This button and the settings button start their screens without showing the
				// progress indicator.
				Intent i = new Intent(HomeScreenActivity.this,
						DashboardActivity.class);
				startActivity(i);
			}
		});

		settingsButton = (Button) findViewById(R.id.settings_button);
		settingsButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(HomeScreenActivity.this,
						SettingsActivity.class);
				startActivity(i);
			}
		});

		appMemoryUsageButton = (Button) findViewById(R.id.app_memory_usage_button);
		appMemoryUsageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showProgressBar();
				Intent i = new Intent(HomeScreenActivity.this,
						MemoryUtilizationActivity.class);
				startActivity(i);
			}
		});

		// Both views start each resume hidden and are shown only by showProgressBar.
		progressBar = (ProgressBar) findViewById(R.id.fetching_info_progressbar);
		progressText = (TextView) findViewById(R.id.fetching_info_textview);

		adView = (ImageView) findViewById(R.id.phone_ad_view);
		// The phone layout has phone_ad_view; when it is absent, the tablet layout's view is
		// expected instead, and each variant gets its own animation.
		if (adView == null) {
			adView = (ImageView) findViewById(R.id.tablet_ad_view);
			adView.setBackgroundResource(R.drawable.tablet_ad_animation);
		} else {
			adView.setBackgroundResource(R.drawable.phone_ad_animation);
		}

		// ACTION_VIEW with a web URI lets the system choose which installed app opens the store
		// page.
		adView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent marketIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=com.example.promoapp&feature=nav_result"));
				startActivity(marketIntent);
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the indicator that a kill-tasks or memory-usage click left visible before that
		// screen opened.
		progressBar.setVisibility(View.INVISIBLE);
		progressText.setVisibility(View.INVISIBLE);
		// The cast relies on setupViews having set an animation-list drawable as the background.
		// Either way the animation plays again from its first frame.
		AnimationDrawable adAnimation = (AnimationDrawable) adView.getBackground();
		if (adAnimation.isRunning()) {
			adAnimation.stop();
			adAnimation.start();
		} else {
			adAnimation.stop();
			adAnimation.start();
		}
	}

	/**
	 * Only the kill-tasks and memory-usage click handlers call this.
	 */
	private void showProgressBar() {
		progressBar.setVisibility(View.VISIBLE);
		progressText.setVisibility(View.VISIBLE);
	}
}
