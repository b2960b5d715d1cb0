/*
 * Callback that receives an app-change action code and the affected app's uid.
 */
package com.teltario.mobilemanager.applications;

public abstract interface AppChangeListener {
	public abstract void onAppsChanged(int action, int uid);
}
