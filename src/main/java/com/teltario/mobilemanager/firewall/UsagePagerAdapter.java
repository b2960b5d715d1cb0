/*
 * Holds the usage list pages shown by the ViewPager and keeps pager and TabHost selection in step.
 * The constructors create pages from the parent's netId: one page for net id 0 when netId is 0,
 * otherwise a page for netId followed by one for 0. After recreation, restoreFragments swaps in
 * child fragments found by the saved tags, and instantiateItem records whichever fragment the
 * pager actually attaches. onPageSelected and onTabChanged mirror each other's selection.
 */
package com.teltario.mobilemanager.firewall;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

final class UsagePagerAdapter extends androidx.legacy.app.FragmentPagerAdapter
		implements androidx.viewpager.widget.ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {
	int mCurPos;
	private UsageListFragment[] pages;
	private String[] tags = null;
	final NetworkUsageFragment fragment;

	public UsagePagerAdapter(NetworkUsageFragment netUsageFragment,
			FragmentManager fragmentManager) {
		super(fragmentManager);
		this.fragment = netUsageFragment;
		init();
	}

	public UsagePagerAdapter(NetworkUsageFragment netUsageFragment,
			FragmentManager fragmentManager, String... stringArray) {
		super(fragmentManager);
		this.fragment = netUsageFragment;
		init();
		this.tags = stringArray;
	}

	private UsageListFragment createPageFragment(int... ids) {
		UsageListFragment fragment = new NetUsageFragment();
		Bundle args = new Bundle();
		args.putIntArray("net_ids", ids);
		// cellular_net_id is added only when the parent's netId is non-zero.
		if (this.fragment.netId != 0) {
			args.putInt("cellular_net_id", this.fragment.netId);
		}
		fragment.setArguments(args);
		return fragment;
	}

	private void init() {
		if (this.fragment.netId == 0) {
			this.pages = new UsageListFragment[] {
				createPageFragment(0)
			};
		} else {
			this.pages = new UsageListFragment[] {
				createPageFragment(this.fragment.netId),
				createPageFragment(0)
			};
		}
	}
	
	public final UsageListFragment getPage(int position) {
		return this.pages[position];
	}

	public final void restoreFragments() {
		String tag = null;
		UsageListFragment fragment = null;

		// Tags are used only when their count matches the pages; a tag that finds no fragment, or
		// a fragment of another type, leaves the freshly created page in place.
		if (this.tags != null && this.tags.length == this.pages.length) {
			FragmentManager fragmentManager = this.fragment
					.getChildFragmentManager();
			for (int i = 0; i < this.pages.length; i++) {
				tag = this.tags[i];

				Fragment tmp = fragmentManager.findFragmentByTag(tag);
				if ((tmp instanceof UsageListFragment)) {
					fragment = (UsageListFragment) tmp;
					this.pages[i] = fragment;
				}
			}
		}
	}

	public final int getCount() {
		return this.pages.length;
	}

	public final Fragment getItem(int position) {
		return this.pages[position];
	}

	public final CharSequence getPageTitle(int position) {
		return this.pages[position].getTitle(this.fragment.getActivity());
	}

	public final Object instantiateItem(ViewGroup container, int position) {
		Object object = super.instantiateItem(container, position);
		// The base class may return an existing fragment instead of the one from getItem; storing
		// it keeps getPage pointing at the live instance.
		this.pages[position] = ((UsageListFragment) object);

		return object;
	}

	public final void onPageScrollStateChanged(int state) {
	}

	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public final void onPageSelected(int position) {
		this.mCurPos = position;
		TabWidget tabWidget = this.fragment.tabHost.getTabWidget();
		int descendantFocusability = tabWidget.getDescendantFocusability();

		// Descendant focus is blocked while the tab is set and then restored, so the programmatic
		// switch does not move focus onto a tab view.
		tabWidget.setDescendantFocusability(TabWidget.FOCUS_BLOCK_DESCENDANTS);

		this.fragment.tabHost.setCurrentTab(position);
		tabWidget.setDescendantFocusability(descendantFocusability);
	}

	public final void onTabChanged(String tag) {
		// Runs both for user taps and for setCurrentTab in onPageSelected; in the latter case the
		// pager is asked for the position it already shows.
		int position = this.fragment.tabHost.getCurrentTab();
		NetworkUsageFragment fragment = this.fragment;
		fragment.viewPager.setCurrentItem(position);
	}
}
