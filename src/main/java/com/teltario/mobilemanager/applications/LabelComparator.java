/*
 * Orders entries by app label with the default locale's collator, with no tie-breaker for equal
 * labels.
 */
package com.teltario.mobilemanager.applications;

import java.text.Collator;
import java.util.Comparator;

final class LabelComparator implements Comparator<PackageOpsEntry> {
	private final Collator sCollator = Collator.getInstance();

	public final int compare(PackageOpsEntry entry_left, PackageOpsEntry entry_right) {
		return sCollator.compare(entry_left.getAppEntry().getLabel(), entry_right.getAppEntry().getLabel());
	}
}
