/*
 * Orders entries by collated label and breaks ties by memory figure, larger first.
 */
package com.teltario.mobilemanager.applications;

import java.text.Collator;
import java.util.Comparator;

final class LabelPssComparator implements Comparator<PackageOpsEntry> {
	private final Collator sCollator = Collator.getInstance();

	public final int compare(PackageOpsEntry entry_left, PackageOpsEntry entry_right) {
		AppEntry left = entry_left.getAppEntry();
		AppEntry right = entry_right.getAppEntry();
		int tmp = sCollator.compare(entry_left.getAppEntry().getLabel(), entry_right.getAppEntry().getLabel());
		if (tmp == 0) {
			if (left.getPss() == right.getPss()) {
				tmp = 0;
			} else {
				// E.g. two entries with the same label and figures 300 and 100 give -1 when the
				// 300 one is on the left, so it sorts first.
				if (left.getPss() > right.getPss()) {
					tmp = -1;
				} else {
					tmp = 1;
				}
			}
		}
		return tmp;
	}
}
