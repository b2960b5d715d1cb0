/*
 * Holds one app's package name, label, first install time, ignored flag and icon, and orders apps
 * by install time (oldest first), then label, then package name, then ignored flag.
 */
package com.teltario.mobilemanager.boost;

import android.graphics.drawable.Drawable;

public class AppData implements Comparable<AppData> {
	String packageName = "";
	String label = "";
	long firstInstallTime;
	boolean ignored;
	Drawable icon;

	@Override
	public int compareTo(AppData another) {
		int res = compareInstallTime(another);

		if (res != 0)
			return res;

		res = label.compareTo(another.label);
		if (res != 0)
			return res;

		res = packageName.compareTo(another.packageName);
		if (res != 0)
			return res;

		// Used only when install time, label and package name all tie; a non-ignored app sorts
		// before an ignored one.
		return compareIgnored(another);
	}

	private int compareInstallTime(AppData another) {
		if (firstInstallTime == another.firstInstallTime)
			return 0;

		return firstInstallTime > another.firstInstallTime ? 1 : -1;
	}

	private int compareIgnored(AppData another) {
		if (ignored == another.ignored)
			return 0;
		else
			return ignored ? 1 : -1;
	}
}
