/*
 * A start and end time span for the usage spinner, labelled by default with the formatted date
 * range. toString returns the label for ArrayAdapter to display, and ranges order by start, then
 * end.
 */
package com.teltario.mobilemanager.firewall;

import android.content.Context;

public final class UsageRange implements Comparable {
	public long end;
	public long start;
	public CharSequence label;
	
	public UsageRange(Context context, long start, long end) {
		this.label = NetworkManager.formatDateRange(context, start, end);
		this.start = start;
		this.end = end;
	}
	
	public final int compareTo(Object other) {
		UsageRange range = (UsageRange) other;
		int i = Long.compare(this.start, range.start);
		if (i == 0) {
			i = Long.compare(this.end, range.end);
		}
		
		return i;
	}
	
	/**
	 * Equality looks only at start and end, never at the label.
	 */
	public final boolean equals(Object other) {
		if ((other instanceof UsageRange)) {
			UsageRange range = (UsageRange)other;
					
			if ((this.start == range.start) && (this.end == range.end)) {
				return true;
			}
		}
		return false;
	}
	
	public final String toString() {
		return this.label.toString();
	}
}
