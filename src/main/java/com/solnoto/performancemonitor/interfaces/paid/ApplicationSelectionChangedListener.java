/*
 * Callback that hands an implementer the installed application whose selection state has changed.
 */
package com.solnoto.performancemonitor.interfaces.paid;

import com.solnoto.performancemonitor.applicationHelper.paid.InstalledApplicationInfo;

public interface ApplicationSelectionChangedListener {
	public void onSelectionChanged(InstalledApplicationInfo installedApplication);
}
