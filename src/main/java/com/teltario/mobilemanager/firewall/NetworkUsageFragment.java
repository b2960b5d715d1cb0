/*
 * Shows network usage as tabbed pages of usage lists, with a title-bar spinner of date ranges.
 * onCreate builds the pager adapter, either fresh or from saved fragment tags. onCreateView ties
 * the ViewPager and TabHost to that adapter, and onResume restores pages and registers for service
 * callbacks. Once onConnected gets the service, it loads the data policy, builds the range list
 * (today plus the newest two cycles or windows) and selects a stored or argument-given position.
 * onItemSelected pushes the chosen range to every page and records the position in the private
 * "net" preferences, which also hold the sort order.
 */
package com.teltario.mobilemanager.firewall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.net.NetworkPolicy;
import android.net.NetworkPolicyManager;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.text.format.DateUtils;
import androidx.viewpager.widget.ViewPager;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.net.NetworkPolicyEditor;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.SpinnerTitleFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NetworkUsageFragment extends SpinnerTitleFragment
		implements ServiceListener {
	private ArrayAdapter<UsageRange> cycleAdapter;
	private NetworkPolicyEditor policyStore;
	UsagePagerAdapter pagerAdapter;
	/**
	 * Defaults to 1 and is overwritten in onCreate from the "net_id" argument; a value of 0 makes
	 * UsagePagerAdapter build a single page instead of two.
	 */
	int netId = 1;
	ViewPager viewPager;
	TabHost tabHost;

	/**
	 * Only 1 and 2 pass through as comparator types; 0 and any other stored value, for example a
	 * stale 5, fall back to type 0.
	 */
	public static NetworkStatsComparator comparatorForOrder(int order) {
		int type = 0;
		switch (order) {
		case 1:
			type = 1;
			break;
		case 2:
			type = 2;
			break;
		default:
		}

		return new NetworkStatsComparator(type);
	}

	/**
	 * The order is read on each call, so a choice saved by SortOrderClickListener takes effect on
	 * the next load without any cached state.
	 */
	public static NetworkStatsComparator getSortComparator(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("net", Context.MODE_PRIVATE);

		int order = preferences.getInt("net_usage_sort_by", 0);

		return comparatorForOrder(order);
	}

	@Override
	public final void onItemSelected(int position) {
		// The position indexes cycleAdapter, which exists only after onConnected has filled it and
		// set it as the spinner adapter.
		UsageRange range = cycleAdapter.getItem(position);

		long start = range.start;
		long end = range.end;

		int count = pagerAdapter.getCount();
		// Every page gets the same range, so switching tabs always shows data for the selected
		// period.
		for (int i = 0; i < count; i++) {
			pagerAdapter.getPage(i).setRange(start, end);
		}

		Activity context = getActivity();
		SharedPreferences preference = context.getSharedPreferences("net", Context.MODE_PRIVATE);
		int cyclePosition = preference.getInt("net_cycle_position", 0);
		// Writes only when the position changed, which avoids a synchronous commit on every
		// reselection.
		if (cyclePosition != position) {
			SharedPreferences.Editor editor = preference.edit();
			editor.putInt("net_cycle_position", position);
			editor.commit();
		}
	}

	@Override
	public final void onConnected(IMobileManager mobileManager) {
		// A new editor is built on each connection and replaced on the next one;
		// onServiceDisconnected clears it.
		policyStore = new NetworkPolicyEditor(mobileManager);
		policyStore.loadPolicies();

		if (this.policyStore != null) {

			Activity activity = getActivity();
			NetworkTemplate networkTemplate = NetworkManager
					.buildNetworkTemplate(activity, this.netId);
			NetworkManager.getInstance(activity);
			NetworkPolicy networkPolicy = this.policyStore
					.findPolicy(networkTemplate);

			this.policyStore.getCycleDay(networkTemplate);

			Time currentTime = new Time();

			// 返回 1970 年 1 月 1 日至今的毫秒数
			long now = System.currentTimeMillis();
			// One past now, so the first window computed below ends just after the current moment.
			long upperBound = now + 1;
			this.cycleAdapter = new ArrayAdapter<UsageRange>(activity,
					android.R.layout.simple_spinner_dropdown_item);

			// Clearing the time fields and normalizing gives local midnight today; the day range
			// then runs from midnight to midnight plus DAY_IN_MILLIS minus 1, the last millisecond
			// of the day.
			currentTime.set(now);
			currentTime.hour = 0;
			currentTime.minute = 0;
			currentTime.second = 0;
			currentTime.normalize(true);

			long startTime = currentTime.toMillis(true);
			currentTime.toMillis(true);
			long endTime = startTime + DateUtils.DAY_IN_MILLIS - 1;

			UsageRange todayRange = new UsageRange(activity, startTime, endTime);
			Resources res = activity.getResources();
			// The formatted date label set by the UsageRange constructor is replaced by a fixed
			// string.
			todayRange.label = res.getString(R.string.net_usage_today);
			this.cycleAdapter.add(todayRange);

			List<UsageRange> ranges = new ArrayList<UsageRange>();
			boolean hasCycle = false;

			if (networkPolicy != null) {
				long refDateTime = NetworkManager
						.computeNextCycleBoundary(
								upperBound, networkPolicy);

				// Walks backwards cycle by cycle: each pass takes the span from the previous
				// boundary to refDateTime, and the loop stops once a cycle start is no longer
				// after now.
				while (refDateTime > now) {
					startTime = NetworkManager.computeLastCycleBoundary(
							refDateTime, networkPolicy);

					UsageRange range = new UsageRange(activity, startTime,
							refDateTime);
					ranges.add(range);
					refDateTime = startTime;
					hasCycle = true;
				}
			}

			// Without a policy or cycle, one window is used. upperBound starts at now+1, so the
			// loop runs once and adds [now+1 minus 2,419,200,000 ms (28 days), now+1]; the new
			// upperBound is then below now.
			if (!hasCycle) {
				while (upperBound > now) {
					endTime = upperBound - 1209600000L * 2L;
					ranges.add(new UsageRange(activity, endTime, upperBound));
					upperBound = endTime;
				}
			}

			// Sorting by start and then end puts the newest range last, so the loop takes at most
			// two from the end: the newest is labelled this month and the one before it last
			// month. With only one range, only this month is added.
			Collections.sort(ranges);
			int rangeCount = ranges.size();
			for (int i = 1; (i <= 2) && (i <= rangeCount); i++) {
				UsageRange range = ranges.get(rangeCount - i);
				if (i == 1) {
					range.label = res
							.getString(R.string.net_usage_this_month);
				} else {
					if (i == 2) {
						range.label = res
								.getString(R.string.net_usage_last_month);
					}
				}
				this.cycleAdapter.add(range);
			}
			// 将this.cycleAdapter作为标题栏下面的下拉列表
			setAdapter(this.cycleAdapter);

			// 选择标题下面的下拉列表项
			SharedPreferences preference = activity.getSharedPreferences("net",
					Context.MODE_PRIVATE);
			// Adapter order is today at 0, then this month, then last month when present.
			int position = preference.getInt("net_cycle_position", 0);

			Bundle arguments = getArguments();
			// A "key_cycle" argument overrides the stored position once; removing it lets a later
			// reconnect fall back to the saved preference.
			if (arguments != null) {
				position = arguments.getInt("key_cycle", position);
				arguments.remove("key_cycle");
			}

			// A stored position beyond the current list, such as 2 when only two entries exist,
			// falls back to 0 (today).
			if (this.cycleAdapter.getCount() > position) {
				selectItem(position);
			} else {
				selectItem(0);
			}
		}
	}

	public final String getTitle() {
		return getActivity().getText(R.string.net_usage_title).toString();
	}

	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getArguments() must be non-null here, or this call throws.
		this.netId = getArguments().getInt("net_id", 1);

		if (savedInstanceState == null) {
			this.pagerAdapter = new UsagePagerAdapter(this,
					getChildFragmentManager());
		} else {
			String[] tags = savedInstanceState.getStringArray("frag_tags");
			this.pagerAdapter = new UsagePagerAdapter(this,
					getChildFragmentManager(), tags);
		}
	}

	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.net_usage, menu);
	}

	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.net_usage, container, false);

		this.viewPager = ((ViewPager) v.findViewById(R.id.pager));
		// The adapter is both the pager's page-change listener and the TabHost's tab-change
		// listener, which keeps the two selections mirrored.
		this.viewPager.setAdapter(this.pagerAdapter);
		this.viewPager.setOnPageChangeListener(this.pagerAdapter);

		this.tabHost = ((TabHost) v.findViewById(android.R.id.tabhost));
		// setup() is required before tabs can be added to a TabHost found by id; clearAllTabs
		// keeps tabs from being duplicated when the view is recreated.
		this.tabHost.setup();
		this.tabHost.clearAllTabs();
		this.tabHost.setOnTabChangedListener(this.pagerAdapter);

		int pagerCount = this.pagerAdapter.getCount();
		for (int position = 0; position < pagerCount; position++) {
			String title = (String) this.pagerAdapter.getPageTitle(position);

			// The page title serves as both the tab tag and its indicator text.
			TabHost.TabSpec tabSpec = this.tabHost.newTabSpec(title);
			tabSpec.setIndicator(title);
			tabSpec.setContent(new EmptyTabContentFactory(this));
			this.tabHost.addTab(tabSpec);
		}

		TabWidget tTabWidget = this.tabHost.getTabWidget();
		int tabCount = tTabWidget.getChildCount();
		Resources res = getResources();
		// If parsing the colour list or finding a tab's title view throws, the exception is
		// swallowed and the tabs keep their default text colour.
		try (XmlResourceParser parser = res.getXml(R.color.tab_text_color)) {
			ColorStateList stateList = ColorStateList.createFromXml(res,
					parser);
			for (int i = 0; i < tabCount; i++) {
				TextView _textView = (TextView) tTabWidget
						.getChildTabViewAt(i).findViewById(android.R.id.title);
				_textView.setTextColor(stateList);
			}
		} catch (Exception ex) {
		}

		return v;
	}

	public final boolean onOptionsItemSelected(MenuItem item) {
		boolean res = true;
		switch (item.getItemId()) {
		case R.id.item_sort:
			Activity activity = getActivity();
			SharedPreferences psf = activity.getSharedPreferences("net", Context.MODE_PRIVATE);
			// The stored order preselects the matching entry in the single-choice list.
			int pos = psf.getInt("net_usage_sort_by", 0);

			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());
			builder.setTitle(R.string.auto_start_menu_sort);
			NetworkManager networkManager = NetworkManager
					.getInstance(activity);
			boolean hasMobileRadio = networkManager.hasReadyMobileRadio();

			String[] menu = activity.getResources().getStringArray(
					R.array.net_usage_sort_by_menu);

			UsagePagerAdapter pagerAdapter = this.pagerAdapter;
			int mCurPos = pagerAdapter.mCurPos;

			// When no mobile radio is ready, or the page at index 1 is showing, the first sort
			// label is replaced with the Wi-Fi string.
			if (!hasMobileRadio || mCurPos == 1) {
				menu[0] = activity.getString(R.string.net_control_wifi);
			}
			// Choosing an entry re-sorts all pages, saves the choice and closes the dialog through
			// SortOrderClickListener.
			builder.setSingleChoiceItems(menu, pos,
					new SortOrderClickListener(this, psf));

			builder.create().show();

			res = true;
			break;
		default:
			res = super.onOptionsItemSelected(item);
		}

		return res;
	}

	public final void onPause() {
		super.onPause();
		((MobileManagerApplication) getActivity().getApplication())
				.removeListener(this);
	}

	public final void onResume() {
		super.onResume();
		// Pages are resolved from saved tags before the listener is added, so ranges pushed
		// through onItemSelected reach the live child fragments.
		this.pagerAdapter.restoreFragments();
		((MobileManagerApplication) getActivity().getApplication())
				.addListener(this);
	}

	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Tags are stored in page order; restoreFragments relies on that order matching the pages
		// array.
		String[] tags = new String[pagerAdapter.getCount()];
		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			tags[i] = pagerAdapter.getPage(i).getTag();
		}
		outState.putStringArray("frag_tags", tags);
	}

	public final void onServiceDisconnected() {
		this.policyStore = null;
	}
}
