/*
 * Applies a choice from the sort dialog: every pager page gets the chosen position as its sort
 * order, the position is committed under "net_usage_sort_by" where getSortComparator reads it, and
 * the dialog closes.
 */
package com.teltario.mobilemanager.firewall;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class SortOrderClickListener implements DialogInterface.OnClickListener {
	final NetworkUsageFragment fragment;
	final SharedPreferences prefs;
	
	SortOrderClickListener(NetworkUsageFragment fragment,
			SharedPreferences prefs) {
		this.fragment = fragment;
		this.prefs = prefs;
	}
	
	public final void onClick(DialogInterface dialog, int position) {
		int i = this.fragment.pagerAdapter.getCount();
		for (int j = 0; j < i; j++) {
			UsageListFragment page = this.fragment.pagerAdapter
					.getPage(j);
			page.setSortOrder(position);
		}
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putInt("net_usage_sort_by", position);
		editor.commit();

		dialog.dismiss();
	}
}
