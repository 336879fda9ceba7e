/*
 * Supplies a list widget with one row per entry in the given list of installed applications,
 * reusing recycled rows where it can. getView fills each row from its entry and subscribes the row
 * to selection changes through the activity given at construction. getView casts that activity to
 * ApplicationSelectionChangedListener, so it must implement that interface or building a row
 * throws ClassCastException. The list is held by reference, so the row count follows whatever the
 * caller later puts in it.
 */
package com.solnoto.performancemonitor.adapters.paid;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solnoto.performancemonitor.applicationHelper.paid.InstalledApplicationInfo;
import com.solnoto.performancemonitor.interfaces.paid.ApplicationSelectionChangedListener;
import com.solnoto.performancemonitor.views.paid.ApplicationInfoListItem;

import java.util.ArrayList;

import solnoto.paid.performancemonitor.R;

public class ApplicationListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<InstalledApplicationInfo> installedApplications;
	private Activity activity;
	private ApplicationSelectionChangedListener applicationSelectionChangedListener;

	public ApplicationListAdapter(
			ArrayList<InstalledApplicationInfo> installedApplications,
			Context context, Activity activity) {
		this.installedApplications = installedApplications;
		this.context = context;
		this.activity = activity;
	}

	public int getCount() {
		return installedApplications.size();
	}

	public Object getItem(int position) {
		return installedApplications.get(position);
	}

	/**
	 * Every row reports id 0, so ids cannot be used to tell rows apart.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ApplicationInfoListItem applicationInfoListItem;
		// A null convertView means no recycled row is available, so a new one is inflated; a
		// recycled row is assumed to come from the same layout and be an ApplicationInfoListItem.
		if (convertView == null) {
			applicationInfoListItem = (ApplicationInfoListItem) View.inflate(
					context, R.layout.applicationinfo_listitem, null);
		} else {
			applicationInfoListItem = (ApplicationInfoListItem) convertView;
		}

		InstalledApplicationInfo installedApplicationInfo = installedApplications
				.get(position);

		setListItemBackground(applicationInfoListItem, installedApplicationInfo);

		applicationInfoListItem
				.initializeApplicationInfo(installedApplicationInfo);
		// This runs on every bind, recycled rows included, so a reused row is subscribed again for
		// its new entry.
		applicationInfoListItem
				.subscribeForApplicationSelectionChanged((ApplicationSelectionChangedListener) activity);
		return applicationInfoListItem;
	}

	private void setListItemBackground(
			ApplicationInfoListItem applicationInfoListItem,
			InstalledApplicationInfo installedApplicationInfo) {
		installedApplicationInfo.isRunning();
	}

	public void subscribeForSelectionChanged(
			ApplicationSelectionChangedListener applicationSelectionChangedListener) {
		this.applicationSelectionChangedListener = applicationSelectionChangedListener;
	}

}
