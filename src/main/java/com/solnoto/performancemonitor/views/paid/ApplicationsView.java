/*
 * Lists the installed applications supplied by a bound ApplicationMonitorService and keeps a count
 * of those marked for killing. Each resume starts the service if needed and binds a new
 * connection. Once connected, the list adapter is built from the service's data, with this
 * activity passed in as the selection listener. Each row toggle then comes back to
 * onSelectionChanged, which adds the package name to the service's store or removes it, and
 * refreshes the count text. Calls that reach the service depend on a connection having already
 * delivered it.
 */
package com.solnoto.performancemonitor.views.paid;

import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.TextView;

import com.solnoto.performancemonitor.adapters.paid.ApplicationListAdapter;
import com.solnoto.performancemonitor.applicationHelper.paid.InstalledApplicationInfo;
import com.solnoto.performancemonitor.interfaces.paid.ApplicationSelectionChangedListener;
import com.solnoto.performancemonitor.paid.PerformanceMonitorApplication;
import com.solnoto.performancemonitor.services.paid.ApplicationMonitorService;

import java.util.ArrayList;

import solnoto.paid.performancemonitor.R;

public class ApplicationsView extends ListActivity implements ApplicationSelectionChangedListener {
    private ApplicationMonitorServiceConnection applicationMonitorServiceConnection;
    private PerformanceMonitorApplication performanceMonitorApplication;
    private ApplicationListAdapter applicationListAdapter;
    /**
     * Tracks whether a connection is held, so it is released before a rebind and on destroy.
     */
    private boolean isBound = false;
    private TextView killTextView;
    /**
     * Recounted from the full list each time the service connects, then moved by one on each
     * toggle.
     */
    private int markedForKillingCounter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_screen);
        performanceMonitorApplication = (PerformanceMonitorApplication) getApplication();
        killTextView = (TextView) findViewById(R.id.kill_text);

    }

    /**
     * The unbind goes through the application context because the binding was made on that
     * context.
     */
    @Override
    protected void onDestroy() {
        if (isBound) {
            getApplicationContext().unbindService(applicationMonitorServiceConnection);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startAndBindToService();
    }

    /**
     * With 3 apps marked, unchecking one removes its package name through the service, drops the
     * count to 2 and updates the text to match.
     */
    @Override
    public void onSelectionChanged(final InstalledApplicationInfo installedApplicationInfo) {
        updatePackageNameToDatabase(installedApplicationInfo);

        updateTaskKillView();
    }

    private ApplicationMonitorService getApplicationMonitorService() {
        return applicationMonitorServiceConnection.getApplicationMonitorService();
    }

    /**
     * bindService with flags 0 does not create the service, so startService runs first when the
     * service is not already running.
     */
    private void startAndBindToService() {
        Intent intent = new Intent(this, ApplicationMonitorService.class);
        if (!performanceMonitorApplication.isMyServiceRunning(this)) {
            startService(intent);
        }

        // The connection of an earlier resume is let go, so onDestroy's unbind leaves none bound.
        if (isBound) {
            getApplicationContext().unbindService(applicationMonitorServiceConnection);
        }
        applicationMonitorServiceConnection = new ApplicationMonitorServiceConnection();
        getApplicationContext().bindService(intent, applicationMonitorServiceConnection, 0);
        isBound = true;
    }

    private void setUpViews(ApplicationMonitorService applicationMonitorService) {
        applicationListAdapter = getApplicationInfoListAdapter(applicationMonitorService);
        setListAdapter(applicationListAdapter);
    }

    /**
     * If the service is found not running at this point, the start-and-bind step runs again and
     * replaces the connection before the list is read.
     */
    private ApplicationListAdapter getApplicationInfoListAdapter(ApplicationMonitorService applicationMonitorService) {

        startServiceIfNotRunning();
        ArrayList<InstalledApplicationInfo> installedApplications = applicationMonitorService.getInstalledApplications();
        updateKillTextViewAndTaskKillCounter(installedApplications);
        return new ApplicationListAdapter(installedApplications, getApplicationContext(), this);
    }

    /**
     * Counts the entries whose shouldKillProcess is set; for example, 5 apps with 2 marked give a
     * count of 2.
     */
    private void updateKillTextViewAndTaskKillCounter(ArrayList<InstalledApplicationInfo> installedApplications) {
        markedForKillingCounter = 0;

        for (InstalledApplicationInfo installedApplicationInfo : installedApplications) {
            if (installedApplicationInfo.shouldKillProcess()) {
                markedForKillingCounter++;
            }
        }

        updateTaskKillView();
    }

    private void updateTaskKillView() {
        killTextView.setText(getKillTaskMessage(markedForKillingCounter));
    }

    private void startServiceIfNotRunning() {

        if (!this.performanceMonitorApplication.isMyServiceRunning(this)) {

            startAndBindToService();
        }
    }


    /**
     * Runs after the row has stored the new flag, so shouldKillProcess already holds the user's
     * choice. A checked row adds its package name and raises the count; an unchecked row deletes
     * it and lowers the count.
     */
    private void updatePackageNameToDatabase(InstalledApplicationInfo installedApplicationInfo) {
        if (installedApplicationInfo.shouldKillProcess()) {
            getApplicationMonitorService().addPackageName(installedApplicationInfo.getPackagename());
            markedForKillingCounter++;
        } else {
            getApplicationMonitorService().deletePackageName(installedApplicationInfo.getPackagename());
            markedForKillingCounter--;
        }
    }

    /**
     * A count of 2 gives "You have scheduled 2 apps for killing."
     */
    private static String getKillTaskMessage(int count) {
        return "You have scheduled " + count + " apps for killing.";
    }

    /**
     * Holds the service handed over by the local binder. The field stays null until
     * onServiceConnected, and a disconnection leaves the last value in place.
     */
    protected class ApplicationMonitorServiceConnection implements ServiceConnection {

        private ApplicationMonitorService applicationMonitorService = null;

        public ApplicationMonitorService getApplicationMonitorService() {
            return applicationMonitorService;
        }

        public void setApplicationMonitorService(ApplicationMonitorService applicationMonitorService) {
            this.applicationMonitorService = applicationMonitorService;
        }

        /**
         * The cast works only for the in-process binder the service returns. The views are built
         * here because the list data comes from the service.
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ApplicationMonitorService.ApplicationServiceBinder binder = (ApplicationMonitorService.ApplicationServiceBinder) service;
            setApplicationMonitorService(binder.getService());
            setUpViews(applicationMonitorService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

    }
}
