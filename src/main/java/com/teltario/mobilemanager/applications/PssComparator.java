/*
 * Orders entries by memory figure, largest first, breaking ties by collated label; entries still
 * at -1 sort after every entry with a positive figure.
 */
package com.teltario.mobilemanager.applications;

import java.text.Collator;
import java.util.Comparator;

final class PssComparator implements Comparator<PackageOpsEntry> {
	private final Collator sCollator = Collator.getInstance();

	public final int compare(PackageOpsEntry entry_left, PackageOpsEntry entry_right) {
		AppEntry left = entry_left.getAppEntry();
		AppEntry right = entry_right.getAppEntry();
		if (left.getPss() == right.getPss()) {
			return sCollator.compare(entry_left.getAppEntry().getLabel(), entry_right.getAppEntry().getLabel());
		}
		if (left.getPss() > right.getPss()) {
			return -1;
		}
		return 1;
	}
}
