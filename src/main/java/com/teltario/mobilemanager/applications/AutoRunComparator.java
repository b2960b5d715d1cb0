/*
 * Orders entries by their auto-run op mode from the pool's static service, lower mode first, and
 * uses pssComparator when the modes match. Both modes stay 0 when the service is unset, and a
 * RemoteException partway leaves whatever was read so far, so equal modes then defer to memory
 * order.
 */
package com.teltario.mobilemanager.applications;

import android.os.RemoteException;
import android.util.Log;

import com.teltario.mobilemanager.AppOpsVariables;

import java.text.Collator;
import java.util.Comparator;

final class AutoRunComparator implements Comparator<PackageOpsEntry> {
	private final Collator sCollator = Collator.getInstance();

	private static int compareAutoRun(PackageOpsEntry left, PackageOpsEntry right) {
		AppEntry leftEntry = left.getAppEntry();
		AppEntry rightEntry = right.getAppEntry();

		int leftMode = 0;
		int rightMode = 0;
		if (ApplicationsPool.mService != null) {
			try {
				leftMode = ApplicationsPool.mService.checkOp(AppOpsVariables.OP_AUTO_RUN, leftEntry.getUid(), leftEntry.getPackageName());
				rightMode = ApplicationsPool.mService.checkOp(AppOpsVariables.OP_AUTO_RUN, rightEntry.getUid(), rightEntry.getPackageName());
			} catch (RemoteException e) {
				Log.w("ApplicationsPool", "Get AppOps mode failed, msg: " + e.getMessage());
			}
		}
		if (leftMode == rightMode) {
			return ApplicationsPool.pssComparator.compare(left, right);
		} else {
			return leftMode > rightMode ? 1 : -1;
		}
	}

	public final int compare(PackageOpsEntry entry_left, PackageOpsEntry entry_right) {
		return compareAutoRun(entry_left, entry_right);
	}
}
