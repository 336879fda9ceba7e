/*
 * Mutable record for one installed application, filled by InstalledApplicationsHelper from package
 * data and then updated with running state and memory figures when the application's process is
 * found running. The adapters read it to build their rows.
 */
package com.solnoto.performancemonitor.applicationHelper.paid;

import android.graphics.drawable.Drawable;

/**
 * Holds information of Installed application
 */
public class InstalledApplicationInfo {
	/**
	 * Name strings start empty rather than null, so rows can show them before they are set.
	 */
	private String applicationName="";
	private String processName="";
	private Drawable applicationIcon;
	/**
	 * Stays false, with memory figures at 0, unless a running process with the same process name
	 * is found.
	 */
	private boolean isRunning=false;
	private float memoryUtilizationInMb=0;
	/**
	 * Starts null, unlike the name strings, until setPackagename is called.
	 */
	private String packagename;
	private boolean shouldKillProcess=false;
	/**
	 * Fixed default until overwritten; InstalledApplicationsHelper sets both times from
	 * PackageInfo.
	 */
	private long installedDate=1220227200;
	private long lastUpdateDate=1220227200;
	/**
	 * Percentage of estimated device RAM, 0 unless set; used as the sort key when ordering running
	 * applications by memory.
	 */
	private float memoryUsedInPercentage;
	
	public boolean isRunning() {
		return isRunning;
	}
	public void setIsRunning(boolean isRunning) {
		this.isRunning = isRunning;
	}
	public String getProcessName() {
		return processName;
	}
	public void setProcessName(String processName) {
		this.processName = processName;
	}
	public String getApplicationName() {
		return applicationName;
	}
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
	public Drawable getApplicationIcon() {
		return applicationIcon;
	}
	public void setApplicationIcon(Drawable applicationIcon) {
		this.applicationIcon = applicationIcon;
	}
	public float getMemoryUtilizationInMb() {
		return memoryUtilizationInMb;
	}
	public void setMemoryUtilizationInMb(float memoryUtilization) {
		this.memoryUtilizationInMb = memoryUtilization;
	}
	public String getPackagename() {
		return packagename;
	}
	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}
	public boolean shouldKillProcess() {
		return shouldKillProcess;
	}
	public void setShouldKillProcess(boolean shouldKillProcess) {
		this.shouldKillProcess = shouldKillProcess;
	}
	public long getInstalledDate() {
		return installedDate;
	}
	public void setInstalledDate(long installedDate) {
		this.installedDate = installedDate;
	}
	public long getLastUpdateDate() {
		return lastUpdateDate;
	}
	public void setLastUpdateDate(long lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}
	public float getMemoryUsedInPercentage() {
		return memoryUsedInPercentage;
	}
	public void setMemoryUsedInPercentage(float memoryUsedInPercentage) {
		this.memoryUsedInPercentage = memoryUsedInPercentage;
	}
	
}
