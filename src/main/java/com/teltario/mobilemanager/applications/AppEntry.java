/*
 * Holds display data for one installed package: its uid, package name, label, icon, a start-up
 * description and a memory figure formatted on demand. The constructor builds the description once
 * from the PackageInfo's manifest data. Label, icon and size text are filled in or refreshed by
 * later calls. Op entries passed to addOpEntry are indexed by op code and by the op's switch code,
 * and the switch index links back to the PackageOpsEntry that added them.
 */
package com.teltario.mobilemanager.applications;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.util.Log;
import android.util.SparseArray;

import com.teltario.mobilemanager.R;

import java.io.File;
import java.util.Arrays;

public final class AppEntry {
	private final Context mContext;
	private String mPackageName;
	private int mUid;
	private String mLabel;
	private Drawable mIcon;
	private String mDescription;
	private final SparseArray<AppOpsManager.OpEntry> mOpEntries = new SparseArray<AppOpsManager.OpEntry>();
	/**
	 * Keyed by AppOpsManager.opToSwitch of the op, so ops sharing one switch map to a single slot,
	 * and the entry put last replaces the earlier one.
	 */
	private final SparseArray<PackageOpsEntry> mPackageOpsBySwitch = new SparseArray<PackageOpsEntry>();
	/**
	 * Memory figure in kilobytes, since getSizeString multiplies it by 1024; -1 until setPss is
	 * called, and any value of zero or below yields no size text.
	 */
	private long mPss = -1;
	private String mSizeString = null;
	private final File mApkFile;
	/**
	 * Set when the label or icon was read while the APK file existed, and cleared when the file
	 * was missing so later calls retry; loadLabel and getIcon share it, so each affects whether
	 * the other reloads.
	 */
	private boolean mLoaded;

	public AppEntry(Context ctx, PackageInfo pkgInfo) {
		mContext = ctx;
		mUid = pkgInfo.applicationInfo.uid;
		mPackageName = pkgInfo.packageName;
		// The boot permission gives the boot text, followed by " | " and the background text only
		// if services or providers exist; without it, any receivers, services or providers give
		// the background text alone, and none of them leaves the description empty.
		boolean need = false;
		boolean svc = (pkgInfo.services != null && pkgInfo.services.length > 0)
				|| (pkgInfo.providers != null && pkgInfo.providers.length > 0);
		boolean bcr = pkgInfo.receivers != null && pkgInfo.receivers.length > 0;

		StringBuilder builder = new StringBuilder();

		ctx.getResources();

		if (pkgInfo.requestedPermissions != null
				&& Arrays.asList(pkgInfo.requestedPermissions).contains("android.permission.RECEIVE_BOOT_COMPLETED")) {
			builder.append(mContext.getResources().getString(R.string.start_when_boot));
			need = true;
		}
		if (need) {
			if (svc) {
				builder.append(" | ").append(mContext.getResources().getString(R.string.start_in_background));
			}
		} else if (bcr || svc) {
			builder.append(mContext.getResources().getString(R.string.start_in_background));
		}
		mDescription = builder.toString();

		mApkFile = new File(pkgInfo.applicationInfo.sourceDir);
	}

	public final void addOpEntry(PackageOpsEntry pe, AppOpsManager.OpEntry oe) {
		mOpEntries.put(oe.getOp(), oe);
		mPackageOpsBySwitch.put(AppOpsManager.opToSwitch(oe.getOp()), pe);
	}

	public final String getSizeString() {
		// Cached until setPss clears it; e.g. an mPss of 2048 is formatted as 2,097,152 bytes.
		if (mPss > 0 && mSizeString == null) {
			mSizeString = Formatter.formatShortFileSize(mContext, mPss * 1024);
		}
		return mSizeString;
	}

	public final void setPss(long pss) {
		mPss = pss;
		mSizeString = null;
	}

	public final Drawable getIcon() {
		PackageManager pm = mContext.getPackageManager();
		ApplicationInfo appInfo = null;
		try {
			appInfo = pm.getApplicationInfo(mPackageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.w("AppEntry", "Get ApplicationInfo of " + mPackageName + " failed, msg: " + e.getMessage());
		}
		// A package the manager no longer knows gets the system default icon, and the cached icon
		// is left as it was.
		if (appInfo == null) {
			return mContext.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
		}
		// The first load caches the icon without setting mLoaded, so the next call loads it once
		// more and marks it loaded; after that the cache is returned. A missing APK file always
		// yields the default icon here.
		if (mIcon == null) {
			if (mApkFile.exists()) {
				mIcon = appInfo.loadIcon(pm);
				return mIcon;
			}
			mLoaded = false;
			return mContext.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
		}
		if (mLoaded) {
			return mIcon;
		}
		if (mApkFile.exists()) {
			mLoaded = true;
			mIcon = appInfo.loadIcon(pm);
			return mIcon;
		}
		return mContext.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
	}

	public final String getLabel() {
		return mLabel;
	}

	public final String getPackageName() {
		return mPackageName;
	}

	public final long getPss() {
		return mPss;
	}

	public final int getUid() {
		return mUid;
	}

	public final void loadLabel(Context ctx) {
		// Runs again while the last attempt found no APK file, so a label that fell back to the
		// package name is replaced once the file exists; a failed lookup also falls back to the
		// package name.
		if (mLabel == null || !mLoaded) {
			if (!mApkFile.exists()) {
				mLoaded = false;
				mLabel = mPackageName;
				return;
			}
			mLoaded = true;
			CharSequence label = null;
			PackageManager pm = ctx.getPackageManager();
			ApplicationInfo appInfo = null;
			try {
				appInfo = pm.getApplicationInfo(mPackageName, 0);
				label = appInfo.loadLabel(pm);
			} catch (PackageManager.NameNotFoundException e) {
				Log.w("AppEntry", "Get ApplicationInfo of " + mPackageName + " failed, msg: " + e.getMessage());
			}
			mLabel = (label != null) ? label.toString() : mPackageName;
		}
	}

	/**
	 * The label, which stays null until loadLabel has run.
	 */
	public final String toString() {
		return mLabel;
	}
}
