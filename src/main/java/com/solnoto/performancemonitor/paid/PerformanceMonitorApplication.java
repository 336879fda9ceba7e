/*
 * Application subclass that asks the activity manager whether the application monitor service
 * currently runs in a live process.
 */
package com.solnoto.performancemonitor.paid;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

public class PerformanceMonitorApplication extends Application {
	public boolean isMyServiceRunning(Context ctx) {
	    ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
	    // Integer.MAX_VALUE asks for every running service, so the list is not cut short.
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if ("com.solnoto.performancemonitor.services.paid.ApplicationMonitorService".equals(service.service.getClassName())) {
	            // A pid of 0 means the service is listed but has no process, so it does not count
	            // as running.
	            if (service.pid != 0) {
	                return true;
	            }
	        }
	    }
	    return false;
	}
}
