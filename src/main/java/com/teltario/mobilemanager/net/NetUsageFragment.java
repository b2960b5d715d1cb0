/*
 * Shows per-app data usage for one network as list pages in a ViewPager, with a TabHost kept in
 * step with it and a spinner title that picks the time range. A cellular netId gives a cellular
 * page plus a Wi-Fi page, while netId 0 gives only the Wi-Fi page. Once the manager service
 * connects, setupCycles builds a today entry and up to two cycle entries from the network policy,
 * or from a 28-day default. Selecting an entry pushes its range to every page through
 * onRangeChanged. Page tags are kept in a static set and in preferences, so the next onCreate can
 * remove stale child pages, and page visibility follows page changes, onPause and onResume.
 */
package com.teltario.mobilemanager.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.NetworkPolicy;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.text.format.DateUtils;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.SpinnerTitleFragment;
import com.teltario.tabs.TabHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class NetUsageFragment extends SpinnerTitleFragment implements ServiceListener {
	/**
	 * Base class for every page. It keeps a visible flag that is saved in instance state under
	 * "visible", so a recreated page still knows whether it was showing.
	 */
	public static abstract class UsagePageFragment extends ListFragment {
		public abstract String getPageTitle(Context context);
		public abstract void onSortOrderChanged(int sortOrder);
		public abstract void onRangeChanged(long startTime, long endTime);
		protected abstract void onVisibilityChanged(boolean isVisible);
		
		private boolean visible = false;
		
		public boolean isPageVisible() {
			return visible;
		}
		
		/**
		 * Calls onVisibilityChanged on every call, even when the value is unchanged. The host
		 * calls this from onPageSelected, onPause and onResume.
		 */
		public void setVisible(boolean visible) {
			this.visible = visible;
			onVisibilityChanged(this.visible);
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The flag is only restored on recreation. A new page starts hidden until the host
			// calls setVisible(true).
			if (savedInstanceState != null) {
				visible = savedInstanceState.getBoolean("visible", false);
			}
		}
		
		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putBoolean("visible", visible);
		}
	}
	/**
	 * Static, so it is shared by all instances and outlives any one of them. onCreate replaces it
	 * with the set that onPause saved to "net_page_info", then clearCachedFragments removes those
	 * pages and empties it.
	 */
	private static Set<String> cachedTags = new HashSet<>();
	
	/**
	 * Serves both the ViewPager and the TabHost. pages holds one page per position, savedTags
	 * comes from saved state for restoreFragments, and currentPage is the selected index, which
	 * the visibility code and the sort dialog both read.
	 */
	private class UsagePagerAdapter extends androidx.legacy.app.FragmentPagerAdapter implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {
		private UsagePageFragment[] pages;
		private String[] savedTags = null;
		private int currentPage;
		
		public UsagePagerAdapter(FragmentManager fm) {
			super(fm);
			initPages();
		}
		
		/**
		 * The tags are the "frag_tags" array from onSaveInstanceState. They are only resolved
		 * later, when onResume calls restoreFragments.
		 */
		public UsagePagerAdapter(FragmentManager fm, String... tags) {
			super(fm);
			initPages();
			savedTags = tags;
		}
		
		// 建立一個UsagePageFragment
		private UsagePageFragment createPage(int... netIds) {
			// Every page is a NetworkUsageFragment. net_ids carries the given ids, and
			// cellular_net_id carries the host's netId unless it is 0, so on a cellular screen the
			// Wi-Fi page also gets the cellular id.
			UsagePageFragment pageFragment = new NetworkUsageFragment();
			Bundle args = new Bundle();
			args.putIntArray("net_ids", netIds);
			
			// 額外附帶cellular網路
			if (netId != 0) {
				args.putInt("cellular_net_id", netId);
			}
			pageFragment.setArguments(args);
			return pageFragment;
		}
		
		private void initPages() {
			// Reads the outer netId, which onCreate sets from the arguments before it builds the
			// adapter. For example, netId 1 gives [createPage(1), createPage(0)] and two tabs,
			// while netId 0 gives one page.
			if (netId == 0) { // Wifi
				pages = new UsagePageFragment[] {createPage(0)};
			}
			else {
				pages = new UsagePageFragment[] {createPage(netId), createPage(0)};
			}
		}
		
		@Override
		public Fragment getItem(int position) {
			return getFragment(position);
		}
		
		public void restoreFragments() {
			// Does nothing unless saved tags exist and their count matches the current page count.
			// For example, 2 saved tags against 1 page (netId 0) keeps the newly created pages.
			if (savedTags == null || savedTags.length != pages.length) {
				return;
			}
			
			FragmentManager fm = getChildFragmentManager();
			for (int i = 0; i < pages.length; i++) {
				Fragment frag = fm.findFragmentByTag(savedTags[i]);
				
				// A tag that is not found, or that belongs to another fragment type, leaves the
				// created page in place.
				if (frag instanceof UsagePageFragment) {
					pages[i] = (UsagePageFragment) frag;
				}
			}
		}
		
		public UsagePageFragment getFragment(int position) {
			return pages[position];
		}
		
		@Override
		public int getCount() {
			return pages.length;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return pages[position].getPageTitle(getActivity());
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object obj = super.instantiateItem(container, position);
			// The object returned by the superclass replaces the array entry, so getFragment
			// reaches that same instance. Its tag is recorded so the next onCreate can remove it.
			pages[position] = (UsagePageFragment) obj;
			
			cachedTags.add(pages[position].getTag());
			return obj;
		}

		@Override
		public void onPageScrollStateChanged(int state) {}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

		@Override
		public void onPageSelected(int position) {
			// currentPage starts at 0, the first page.
			int prevPage = currentPage;
			currentPage = position;
			
			// 切換分頁時暫時阻擋TabWidget子元件取得焦點
			TabWidget tabWidget = tabHost.getTabWidget();
			int oldFocusability = tabWidget.getDescendantFocusability();
			tabWidget.setDescendantFocusability(TabWidget.FOCUS_BLOCK_DESCENDANTS);
			// setCurrentTab fires onTabChanged, which sets the ViewPager to the same position it
			// is already on.
			tabHost.setCurrentTab(position);
			tabWidget.setDescendantFocusability(oldFocusability);
			
			// Skips re-selection of the same page. For example, moving from 0 to 1 hides page 0
			// and shows page 1.
			if (prevPage != currentPage) {
				getFragment(prevPage).setVisible(false);
				getFragment(currentPage).setVisible(true);
			}
		}

		@Override
		public void onTabChanged(String tabId) {
			// Tab index and page index match because onCreateView adds exactly one tab per page,
			// in order.
			int position = tabHost.getCurrentTab();
			viewPager.setCurrentItem(position);
		}
	}
	
	/**
	 * A time range with a display label. Ordering and equals use only startTime and then endTime,
	 * and ignore the label.
	 */
	public static class CycleItem implements Comparable {
		public CharSequence label;
		public long startTime;
		public long endTime;
		
		public CycleItem(Context context, long startTime, long endTime) {
			// The label defaults to the formatted date range. setupCycles overwrites it for the
			// today and cycle entries.
			this.label = NetworkManager.formatDateRange(context, startTime, endTime);
			this.startTime = startTime;
			this.endTime = endTime;
		}
		
		/**
		 * Example: [100,200] against [100,300] gives -1, because the starts tie and 200 is less
		 * than 300.
		 */
		public int compareRange(CycleItem another) {
			int result = Long.compare(startTime, another.startTime);
			if (result == 0) {
				result = Long.compare(endTime, another.endTime);
			}
			return result;
		}
		
		@Override
		public int compareTo(Object another) {
			return compareRange((CycleItem) another);
		}
		
		@Override
		public boolean equals(Object o) {
			if (o instanceof CycleItem) {
				CycleItem o2 = (CycleItem) o;
				return startTime == o2.startTime && endTime == o2.endTime;
			}
			
			return false;
		}
		
		@Override
		public String toString() {
			return label.toString();
		}
	}
	
	private UsagePagerAdapter pagerAdapter;
	private ViewPager viewPager;

	private TabHost tabHost;
	private HorizontalScrollView tabScroll;
	
	/**
	 * Stays 1 until onCreate reads "net_id". A value of 0 means the Wi-Fi-only layout.
	 */
	private int netId = 1;
	private ArrayAdapter<CycleItem> cycleAdapter;
	private NetworkPolicyEditor policyController;

	/**
	 * Reads the stored sort choice from the "net" preferences, with 0 as the default.
	 */
	public static NetUsageItem.AppNetDataComparator getSortMode(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("net", Context.MODE_PRIVATE);
		int sortBy = prefs.getInt("net_usage_sort_by", 0);
		
		return toSortMode(sortBy);
	}
	
	/**
	 * Sends the range to every page, not only the visible one.
	 */
	private void updateUsageRange(long startTime, long endTime) {
		int numPages = pagerAdapter.getCount();
		for (int i = 0; i < numPages; i++) {
			pagerAdapter.getFragment(i).onRangeChanged(startTime, endTime);
		}
	}
	
	public static NetUsageItem.AppNetDataComparator toSortMode(int sortBy) {
		// Values 0, 1 and 2 pass through unchanged, and any other value falls back to 0. For
		// example, 5 gives mode 0.
		int sortMode = 0;
		switch (sortBy) {
		case 0:
			sortMode = 0;
			break;
		case 1:
			sortMode = 1;
			break;
		case 2:
			sortMode = 2;
			break;
		}
		
		return new NetUsageItem.AppNetDataComparator(sortMode);
	}
	
	/**
	 * Each tag is looked up in the child manager, and a matching UsagePageFragment is removed in
	 * its own committed transaction. Clearing the set afterwards stops the same tags from being
	 * handled twice.
	 */
	private void clearCachedFragments() {
		Iterator<String> it = cachedTags.iterator();
		while (it.hasNext()) {
			String tag = it.next();
			FragmentManager fm = getChildFragmentManager();
			Fragment oldFrag = fm.findFragmentByTag(tag);
			
			if (oldFrag instanceof UsagePageFragment) {
				FragmentTransaction ft = fm.beginTransaction();
				ft.remove(oldFrag);
				ft.commit();
			}
		}
		cachedTags.clear();
	}
	
	/**
	 * Preselects the stored sort index. Picking an item tells each page the index through
	 * onSortOrderChanged, stores it, and closes the dialog.
	 */
	private void showSortDialog() {
		final Activity activity = getActivity();
		final SharedPreferences prefs = activity.getSharedPreferences("net", Context.MODE_PRIVATE);
		int sortBy = prefs.getInt("net_usage_sort_by", 0);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.auto_start_menu_sort);
		boolean hasMobileLabel = NetworkManager.getInstance(activity).hasReadyMobileRadio();
		String[] sortItems = activity.getResources().getStringArray(R.array.net_usage_sort_by_menu);
		// The first entry shows the Wi-Fi label when there is no ready mobile radio or when the
		// second page is showing. In the two-page layout, the second page is the Wi-Fi page.
		if (!hasMobileLabel || pagerAdapter.currentPage == 1) {
			sortItems[0] = activity.getString(R.string.net_control_wifi);
		}
		builder.setSingleChoiceItems(sortItems, sortBy, 
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int numPages = pagerAdapter.getCount();
						for (int i = 0; i < numPages; i++) {
							pagerAdapter.getFragment(i).onSortOrderChanged(which);
						}
						
						SharedPreferences.Editor editor = prefs.edit();
						editor.putInt("net_usage_sort_by", which);
						editor.apply();
						dialog.dismiss();
					}
		});
		
		builder.create().show();
	}
	
	private void setupCycles() {
		// Depends on policyController, so it does nothing until onManagerConnected has run. It
		// fills the spinner with today at index 0, followed by up to two cycles, newest first.
		if (policyController == null) {
			return;
		}
		
		Activity activity = getActivity();
		NetworkTemplate template = NetworkManager.getTemplate(activity, netId);
		NetworkManager manager = NetworkManager.getInstance(activity);
		NetworkPolicy policy = policyController.findPolicy(template);
		int cycleDay = policyController.getCycleDay(template);
		
		cycleAdapter = new ArrayAdapter<CycleItem>(activity, android.R.layout.simple_spinner_dropdown_item);
		long currentTime = System.currentTimeMillis();
		long nowEndTime;
		
		// 先加入今天的資訊
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(currentTime);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		long todayStartTime = cal.getTimeInMillis();
		// The end is the last millisecond of today: local midnight plus one day (86400000 ms)
		// minus 1 ms.
		long todayEndTime = todayStartTime + DateUtils.DAY_IN_MILLIS - 1;
		CycleItem todayCycle = new CycleItem(activity, todayStartTime, todayEndTime);
		
		Resources res = activity.getResources();
		todayCycle.label = res.getString(R.string.net_usage_today);
		cycleAdapter.add(todayCycle);
		// One millisecond past now, so a cycle boundary that falls exactly at now counts toward
		// the next cycle.
		nowEndTime = currentTime + 1;
		
		ArrayList<CycleItem> cycleList = new ArrayList<>();
		
		boolean hasPolicy = false;
		if (policy != null) {
			// Starts from the next boundary and steps back to each previous one. Stepping stops
			// once an end is no longer after the current time.
			long endTime = NetworkManager.getNextCycleBoundary(nowEndTime, policy);
			
			while (endTime > currentTime) {
				long startTime = NetworkManager.getLastCycleBoundary(endTime, policy);
				cycleList.add(new CycleItem(activity, startTime, endTime));
				endTime = startTime;
				
				hasPolicy = true;
			}
		}
		
		// 使用預設區間
		if (!hasPolicy) {
			cal.setTimeInMillis(nowEndTime);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			
			// Again the last millisecond of today, since nowEndTime falls on the same day as now
			// except at the very last millisecond.
			long endTime = cal.getTimeInMillis() + DateUtils.DAY_IN_MILLIS - 1;
			long startTime;
			
			// 每個預設區間為28天
			while (endTime > currentTime) {
				// Example: end is the end of today, and start = end − 28 days + 1 ms, which is the
				// start of the day 27 days ago. The next end, start − 1, is already in the past,
				// so this adds exactly one cycle.
				startTime = endTime - 2419200000L + 1;
				cycleList.add(new CycleItem(activity, startTime, endTime));
				endTime = startTime - 1;
			}
		}
		
		
		// 排序週期，取最近的兩個週期加入陣列中
		Collections.sort(cycleList);
		int cycles = cycleList.size();
		// Reads from the end of the ascending list. The newest cycle gets "this month" and the one
		// before gets "last month"; one cycle adds one entry and none adds nothing.
		for (int elapsedCycles = 1; elapsedCycles <= 2 && elapsedCycles <= cycles; elapsedCycles++) {
			CycleItem cycleItem = cycleList.get(cycles - elapsedCycles);
			if (elapsedCycles == 1) {
				cycleItem.label = res.getString(R.string.net_usage_this_month);
			}
			else if (elapsedCycles == 2) {
				cycleItem.label = res.getString(R.string.net_usage_last_month);
			}
			
			cycleAdapter.add(cycleItem);
		}
		
		setAdapter(cycleAdapter);
		
		// Uses the stored spinner position unless the arguments carry "key_cycle". That key is
		// removed after one use, so a later rebuild falls back to the stored position.
		int selectedPosition = activity.getSharedPreferences("net", Context.MODE_PRIVATE).getInt("net_cycle_position", 0);
		Bundle args = getArguments();
		if (args != null) {
			int cyclePosition = args.getInt("key_cycle", selectedPosition);
			args.remove("key_cycle");
			selectedPosition = cyclePosition;
		}
		
				
		// An out-of-range position falls back to today. For example, a stored 2 with only today
		// and one cycle (a count of 2) selects 0.
		selectItem(cycleAdapter.getCount() <= selectedPosition ? 0 : selectedPosition);
	}


	@Override
	public String getTitle() {
		return getActivity().getText(R.string.net_usage_title).toString();
	}

	@Override
	public void onItemSelected(int position) {
		// Ignores selections made while the fragment is not resumed. Otherwise it pushes the range
		// and stores the position only when it has changed.
		if (!isResumed()) {
			return;
		}
		
		CycleItem selectedCycle = cycleAdapter.getItem(position);
		updateUsageRange(selectedCycle.startTime, selectedCycle.endTime);

		Context context = getActivity();
		SharedPreferences sp = context.getSharedPreferences("net", Context.MODE_PRIVATE);
		if (sp.getInt("net_cycle_position", 0) != position) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("net_cycle_position", position);
			editor.apply();
		}
	}


	@Override
	public void onConnected(IMobileManager manager) {
		// Each connection builds a new policy editor and loads policies before the cycles are built.
		policyController = new NetworkPolicyEditor(manager);
		policyController.loadPolicies();
		
		setupCycles();
	}

	@Override
	public void onServiceDisconnected() {
		// After this, setupCycles does nothing until the next connection.
		policyController = null;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getActivity();
		SharedPreferences prefs = context.getSharedPreferences("net_page_info", Context.MODE_PRIVATE);
		// Copies the tags saved in the last onPause, or keeps the current set if none were stored.
		// The old pages are then removed before the new adapter is built.
		cachedTags = new HashSet<>(prefs.getStringSet("net_usage_cached_tag", cachedTags));
		clearCachedFragments();
		
		// Expects arguments to be present. netId has to be set before the adapter is constructed,
		// because initPages reads it.
		netId = getArguments().getInt("net_id", 1);
		if (savedInstanceState == null) {
			pagerAdapter = new UsagePagerAdapter(getChildFragmentManager());
		}
		else {
			String[] savedTags = savedInstanceState.getStringArray("frag_tags");
			// The saved tags are matched to live fragments only later, in onResume.
			pagerAdapter = new UsagePagerAdapter(getChildFragmentManager(), savedTags);
		}
		
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.net_usage, menu);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Builds one tab per page, titled with the page title, which is also used as the tab spec
		// tag. The ViewPager shows the content.
		View view = inflater.inflate(R.layout.net_usage, container, false);
		final Context context = getActivity();
		
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pagerAdapter);
		
		tabScroll = (HorizontalScrollView) view.findViewById(R.id.scroll_tab);
		tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
		tabHost.setup();
		tabHost.clearAllTabs();
		tabHost.setOnTabChangedListener(pagerAdapter);
		
		int numPages = pagerAdapter.getCount();
		for (int i = 0; i < numPages; i++) {
			String title = (String) pagerAdapter.getPageTitle(i);
			View indicator = TabHelper.createTabIndicator(context, title);
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(title);
			tabSpec.setIndicator(indicator);
			// The tabs act only as indicators, so each one gets an empty zero-size view as its
			// content.
			tabSpec.setContent(new TabHost.TabContentFactory() {
				
				@Override
				public View createTabContent(String tag) {
					View view = new View(context);
					view.setMinimumHeight(0);
					view.setMinimumWidth(0);
					return view;
				}
			});
			tabHost.addTab(tabSpec);
		}
		
		TabHelper.updateTabIndicatorWidth(getActivity(), tabScroll, tabHost);
		
		ListView listView = (ListView) view.findViewById(R.id.customList);
		// The list view is optional in the layout. If it is present, it gets a default
		// UsageAdapter unless one is already set.
		if (listView != null) {
			listView.setVerticalScrollBarEnabled(false);
			listView.setScrollingCacheEnabled(false);
			listView.setAnimationCacheEnabled(false);

			listView.setDivider(null);
			if (listView.getAdapter() == null) {
				listView.setAdapter(new NetworkUsageFragment.UsageAdapter(listView.getContext()));
			}
		}
		
		return view;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.item_sort) {
			showSortDialog();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onPause() {
		super.onPause();
		
		// Hides the current page, unregisters the listener, and saves cachedTags so the next
		// onCreate can remove those fragments.
		pagerAdapter.getFragment(pagerAdapter.currentPage).setVisible(false);
		Activity activity = getActivity();
		((MobileManagerApplication) activity.getApplication()).removeListener(this);
		SharedPreferences sp = activity.getSharedPreferences("net_page_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putStringSet("net_usage_cached_tag", cachedTags);
		editor.apply();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Resolves the saved tags before setVisible, so the flag reaches the restored instance
		// rather than the one created in the constructor.
		pagerAdapter.restoreFragments();
		pagerAdapter.getFragment(pagerAdapter.currentPage).setVisible(true);
		((MobileManagerApplication) getActivity().getApplication()).addListener(this);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Tags are saved by position. onCreate passes them back to the adapter, and
		// restoreFragments uses them only when the page count matches.
		String[] tags = new String[pagerAdapter.getCount()];
		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			tags[i] = pagerAdapter.getFragment(i).getTag();
		}
		outState.putStringArray("frag_tags", tags);
	}
}
