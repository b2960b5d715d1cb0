/*
 * Pairs one package's app-ops record with its AppEntry, starting from a single op entry kept in
 * both lists. The constructor registers itself with the AppEntry through addOpEntry, so the
 * AppEntry's switch index points back to this object.
 */
package com.teltario.mobilemanager.applications;

import android.app.AppOpsManager;

import java.util.ArrayList;

public final class PackageOpsEntry {
	private final AppOpsManager.PackageOps mPackageOps;
	private final AppEntry mAppEntry;
	private final ArrayList<AppOpsManager.OpEntry> mEntries = new ArrayList<AppOpsManager.OpEntry>();
	private final ArrayList<AppOpsManager.OpEntry> mAllEntries = new ArrayList<AppOpsManager.OpEntry>();
	private final int mState;

	public PackageOpsEntry(AppOpsManager.PackageOps pkgOps, AppOpsManager.OpEntry opEntry, AppEntry app) {
		mPackageOps = pkgOps;
		mAppEntry = app;
		mState = 0;
		mAppEntry.addOpEntry(this, opEntry);
		mEntries.add(opEntry);
		mAllEntries.add(opEntry);
	}

	public final AppEntry getAppEntry() {
		return mAppEntry;
	}

	public final String toString() {
		return mAppEntry.getLabel();
	}
}
