package com.solnoto.performancemonitor.applicationHelper.paid;

/**
 * The process id and the memory in MB of one running process, as InstalledApplicationsHelper
 * gathers them.
 */
public class ApplicationInfoHelperObject {
	private int processId;
	private float memoryConsumptionInMb;

	public void setProcessId(int processId) {
		this.processId = processId;
	}
	public float getMemoryConsumptionInMb() {
		return memoryConsumptionInMb;
	}
	public void setMemoryConsumptionInMb(float memoryConsumptionInMb) {
		this.memoryConsumptionInMb = memoryConsumptionInMb;
	}
}
