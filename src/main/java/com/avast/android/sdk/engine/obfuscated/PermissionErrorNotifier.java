/*
 * Forwards permission errors and warnings to one static ErrorObserver. All three methods lock the
 * class, and notifications are dropped while no observer is set.
 */
package com.avast.android.sdk.engine.obfuscated;

import com.avast.android.sdk.engine.ErrorObserver;

public class PermissionErrorNotifier {

	private static ErrorObserver errorObserver;

	public static synchronized void setErrorObserver(ErrorObserver observer) {
		errorObserver = observer;
	}

	public static synchronized void notifyPermissionError(String permission) {
		if (errorObserver != null) {
			errorObserver.onPermissionError(permission);
		}
	}

	public static synchronized void notifyPermissionWarning(String permission) {
		if (errorObserver != null) {
			errorObserver.onPermissionWarning(permission);
		}
	}

}
