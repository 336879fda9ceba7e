/*
 * Supplies a list widget with one memory-usage row per entry in the given list of installed
 * applications, inflating a row only when no recycled one is offered. Each row is filled from its
 * entry and subscribed to selection changes through the activity, which must implement
 * ApplicationSelectionChangedListener or the cast in getView throws. Row order is the list's own
 * order.
 */
package com.solnoto.performancemonitor.adapters.paid;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solnoto.performancemonitor.applicationHelper.paid.InstalledApplicationInfo;
import com.solnoto.performancemonitor.interfaces.paid.ApplicationSelectionChangedListener;
import com.solnoto.performancemonitor.views.paid.MemoryUsageInfoListItem;

import java.util.ArrayList;

import solnoto.paid.performancemonitor.R;

public class MemoryUsageListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<InstalledApplicationInfo> installedApplications;
	private Activity activity;

	public MemoryUsageListAdapter(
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
	 * Every row reports id 0, so ids do not identify rows.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		MemoryUsageInfoListItem applicationInfoListItem;
		// Rows are inflated without a parent; a non-null convertView is reused and cast to
		// MemoryUsageInfoListItem.
		if (convertView == null) {
			applicationInfoListItem = (MemoryUsageInfoListItem) View.inflate(
					context, R.layout.memoryusageinfo_listitem, null);
		} else {
			applicationInfoListItem = (MemoryUsageInfoListItem) convertView;
		}

		InstalledApplicationInfo installedApplicationInfo = installedApplications
				.get(position);
		applicationInfoListItem.initializeApplicationInfo(installedApplicationInfo);
		applicationInfoListItem
				.subscribeForApplicationSelectionChanged((ApplicationSelectionChangedListener) activity);
		return applicationInfoListItem;
	}
}
