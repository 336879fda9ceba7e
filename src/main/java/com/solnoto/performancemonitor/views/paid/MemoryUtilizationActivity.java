/*
 * A list screen of running installed applications sorted by memory use, whose data comes from
 * ApplicationMonitorService through a bound connection. Each resume starts the service if it is
 * not running and binds a new connection; when that connection is made it fetches the list and
 * installs an adapter, passing this activity in as the selection listener. Checking or unchecking
 * a row adds or removes that application's package name through the service. isBound and the
 * current connection are shared state, and onDestroy unbinds the connection.
 */
package com.solnoto.performancemonitor.views.paid;

import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.solnoto.performancemonitor.adapters.paid.MemoryUsageListAdapter;
import com.solnoto.performancemonitor.applicationHelper.paid.InstalledApplicationInfo;
import com.solnoto.performancemonitor.interfaces.paid.ApplicationSelectionChangedListener;
import com.solnoto.performancemonitor.paid.PerformanceMonitorApplication;
import com.solnoto.performancemonitor.services.paid.ApplicationMonitorService;

import java.util.ArrayList;

import solnoto.paid.performancemonitor.R;

public class MemoryUtilizationActivity extends ListActivity implements ApplicationSelectionChangedListener {

	private MemoryUsageListAdapter memoryUsageListAdapter;
	private ApplicationMonitorServiceConnection applicationMonitorServiceConnection;
	private PerformanceMonitorApplication performanceMonitorApplication;
	/**
	 * Set to true by the first bind and never reset, so later resumes and onDestroy always unbind
	 * the current connection.
	 */
	private boolean isBound = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memory_utilization);
		// The cast requires the application object to be a PerformanceMonitorApplication.
		performanceMonitorApplication = (PerformanceMonitorApplication) getApplication();
	}
	
	@Override
	protected void onDestroy() {
		if (isBound) {
			// Unbinds through the application context, the same context the bind used.
			getApplicationContext().unbindService(applicationMonitorServiceConnection);
		}
    	super.onDestroy();
    }
	
	
    @Override
	protected void onResume()
    {
    	super.onResume();
    	// Runs on every resume, making a new connection in place of the last one.
    	startAndBindToService();
	}

	@Override
	public void onSelectionChanged(InstalledApplicationInfo installedApplicationInfo) {
		// Called from rows through the adapter, which received this activity as its listener.
		updatePackageNameToDatabase(installedApplicationInfo);
	}

	private ApplicationMonitorService getApplicationMonitorService() {
		// Returns null until the current connection's onServiceConnected has run.
		return applicationMonitorServiceConnection.getApplicationMonitorService();
	}
	
	private void startAndBindToService() {
		Intent intent = new Intent(this, ApplicationMonitorService.class);
		// Binding with flags 0 does not create the service, so it has to be started first for the
		// connection to be made.
		if(!performanceMonitorApplication.isMyServiceRunning(this)) {
			startService(intent);
		}
		// The connection of an earlier resume is let go, so onDestroy's unbind leaves none bound.
		if (isBound) {
			getApplicationContext().unbindService(applicationMonitorServiceConnection);
		}
		applicationMonitorServiceConnection = new ApplicationMonitorServiceConnection();
		getApplicationContext().bindService(intent, applicationMonitorServiceConnection,0);
		isBound = true;
	}
	
	private void setUpViews(ApplicationMonitorService applicationMonitorService)
    {
    	// Runs from onServiceConnected, so the list fills only once the service is connected, and
    	// each new connection replaces the adapter.
    	memoryUsageListAdapter = getApplicationInfoListAdapter(applicationMonitorService);
    	setListAdapter(memoryUsageListAdapter);
    }
	
	private MemoryUsageListAdapter getApplicationInfoListAdapter(
			ApplicationMonitorService applicationMonitorService) {
		// If the service has stopped, this starts it and binds again; that new connection will
		// call setUpViews once more, while this call still reads from the service passed in.
		startServiceIfNotRunning();
		// The service returns the list already ordered by memory, so no sorting is done here.
		ArrayList<InstalledApplicationInfo> installedApplications = applicationMonitorService.getRunningInstalledApplicationsSortedByMemory();
		return new MemoryUsageListAdapter(
				installedApplications, getApplicationContext(),this);
	}

	private void startServiceIfNotRunning() {
		if (!performanceMonitorApplication.isMyServiceRunning(this)) {
			startAndBindToService();
		}
	}
	
	private void updatePackageNameToDatabase(InstalledApplicationInfo installedApplicationInfo)
    {
    	// The row's click handler has already stored the new checkbox state in the record, so this
    	// flag is the state just chosen.
    	if(installedApplicationInfo.shouldKillProcess())
    	{
    		getApplicationMonitorService().addPackageName(installedApplicationInfo.getPackagename());
    	}
    	else
    	{
    		getApplicationMonitorService().deletePackageName(installedApplicationInfo.getPackagename());
    	}
    }
    
    /**
     * One instance per bind; it keeps the service taken from the binder and fills the list once
     * connected.
     */
    protected class ApplicationMonitorServiceConnection implements ServiceConnection
    {
    	private ApplicationMonitorService applicationMonitorService = null;
    	public ApplicationMonitorService getApplicationMonitorService() {
			return applicationMonitorService;
		}
		public void setApplicationMonitorService(
				ApplicationMonitorService applicationMonitorService) {
			this.applicationMonitorService = applicationMonitorService;
		}
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
		    // The cast holds only when the service's binder is its ApplicationServiceBinder.
		    ApplicationMonitorService.ApplicationServiceBinder binder =  (ApplicationMonitorService.ApplicationServiceBinder)service;
		    setApplicationMonitorService(binder.getService());
		    setUpViews(applicationMonitorService);
		}
		
		/**
		 * Nothing is cleared here; the stored service reference stays set.
		 */
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
    }
}
