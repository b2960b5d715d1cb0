/*
 * Gives every TabHost tab a blank View with zero minimum size, created from the fragment's
 * activity, so a tab carries nothing but its indicator.
 */
package com.teltario.mobilemanager.firewall;

import android.view.View;
import android.widget.TabHost;

final class EmptyTabContentFactory implements TabHost.TabContentFactory {
	final NetworkUsageFragment fragment;

	EmptyTabContentFactory(NetworkUsageFragment fragment) {
		this.fragment = fragment;
	}

	public final View createTabContent(String tag) {
		View view = new View(this.fragment.getActivity());
		view.setMinimumHeight(0);
		view.setMinimumWidth(0);

		return view;
	}
}
