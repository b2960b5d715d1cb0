/*
 * Main data-usage screen. A ViewPager holds one NetControlFragment page per network: SIM 1 and SIM
 * 2 in DSDS mode, one mobile page otherwise, or Wi-Fi (net id 0) when hasReadyMobileRadio is
 * false. Pages report their NetControlInfo through the adapter, which updates the today and
 * this-month totals only for the current net id. The pager is built when the manager connects,
 * rebuilt on a SIM state change, and refreshed every minute while resumed. Child fragment tags are
 * kept in a static set and persisted across instances, so stale pages can be removed when the
 * fragment is created again.
 */
package com.teltario.mobilemanager.net;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.Initializer;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.net.NetControlFragment.NetControlInfo;
import com.teltario.mobilemanager.net.NetControlFragment.NetControlInfoListener;
import com.teltario.mobilemanager.text.ServiceVersionChecker;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FirewallFragment extends Fragment implements ServiceListener {
	private int colorNormal;
	private int textSizeNormal;
	private int colorSelected;
	private int textSizeSelected;
	private View rootView;
	private Resources resources;
	private long cycleStart;
	private long cycleEnd;
	/**
	 * Net id for each pager position. The same list is handed to the adapter, so it is cleared
	 * only just before a new adapter is built.
	 */
	private List<Integer> pageNetIds = new ArrayList<Integer>();
	private NetControlPagerAdapter pagerAdapter;
	private NetworkManager policyManager;
	/**
	 * Last ABSENT or LOADED state seen for SIM slots 0 and 1; an empty string means no event has
	 * arrived yet for that slot.
	 */
	private String[] simStates = {"", ""};
	private Handler handler = new Handler();
	private Runnable refreshTask = new Runnable() {
		// Reschedules itself every minute. It stops on its own once the fragment is no longer
		// resumed, and onPause also removes it.
		@Override
		public void run() {
			if (!isResumed()) {
				return;
			}
			pagerAdapter.refreshAll(true);
			handler.postDelayed(this, DateUtils.MINUTE_IN_MILLIS);
		}
	};

	private IMobileManager manager;
	private MobileManagerAnalytics analytics;
	private ServiceVersionChecker versionChecker;
	/**
	 * Static, so it outlives a single fragment instance. It holds the tags of child fragments the
	 * pager created, which lets stale pages be removed before a new adapter adds fresh ones.
	 */
	private static Set<String> cachedTags = new HashSet<String>();

	private TextView monthUsedText;

	/** Rebuilds the pages when a SIM card is removed or loaded. */
	private BroadcastReceiver simStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only ABSENT and LOADED states, on slots 0 and 1, are handled. The first event for a
			// slot only records its state; a later different state, such as LOADED then ABSENT,
			// drops the cached pages and builds a new adapter.
			String state = intent.getStringExtra("ss");
			if (!"ABSENT".equals(state) && !"LOADED".equals(state)) {
				return;
			}
			int slot = intent.getIntExtra("slot", -1);
			if (slot > 1 || slot < 0) {
				return;
			}
			boolean isRunning = !simStates[slot].isEmpty();
			boolean stateChanged = !simStates[slot].equals(state);
			if (isRunning && stateChanged) {
				removeCachedFragments();
				pagerAdapter = null;
				setupPager();
			}
			simStates[slot] = state;
		}
	};

	// Page indicator
	private TextView[] indicators;
	private int currentNetId = 1;
	private ViewPager pager;
	private TextView todayUsedText;

	private void updateIndicators(int position) {
		// Only the two indicator views exist, so higher positions are ignored. The selected one
		// gets the larger size and selected color.
		if (position >= indicators.length) {
			return;
		}

		indicators[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, position == 0 ? textSizeSelected : textSizeNormal);
		indicators[0].setTextColor(position == 0 ? colorSelected : colorNormal);

		indicators[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, position == 1 ? textSizeSelected : textSizeNormal);
		indicators[1].setTextColor(position == 1 ? colorSelected : colorNormal);
	}

	private void removeCachedFragments() {
		// Each NetControlFragment found under a cached tag is removed in its own transaction, and
		// the set is then emptied.
		Iterator<String> iterator = cachedTags.iterator();
		while (iterator.hasNext()) {
			String tag = iterator.next();
			FragmentManager manager = getChildFragmentManager();
			Fragment fragment = manager.findFragmentByTag(tag);
			if (fragment instanceof NetControlFragment) {
				FragmentTransaction transaction = manager.beginTransaction();
				transaction.remove(fragment);
				transaction.commit();
			}
		}
		cachedTags.clear();
	}

	private void setupPager() {
		// Needs the resumed state, because indicators, pager and activity prefs are used. An
		// existing adapter is kept and only its page is restored.
		if (!isResumed()) {
			return;
		}
		if (pagerAdapter == null) {
			pageNetIds.clear();
			if (policyManager.hasReadyMobileRadio()) {
				if (NetworkManager.isDsdsMode()) {
					pageNetIds.add(1);
					pageNetIds.add(2);
					indicators[0].setVisibility(View.VISIBLE);
					indicators[0].setText(R.string.net_control_sim_1);
					indicators[1].setVisibility(View.VISIBLE);
					indicators[1].setText(R.string.net_control_sim_2);
				} else {
					pageNetIds.add(1);
					indicators[0].setVisibility(View.VISIBLE);
					indicators[0].setText(R.string.net_control_mobile);
					indicators[1].setVisibility(View.GONE);
				}
			} else {
				pageNetIds.add(0);
				indicators[0].setVisibility(View.VISIBLE);
				indicators[0].setText(R.string.net_control_wifi);
				indicators[1].setVisibility(View.GONE);
			}
			pagerAdapter = new NetControlPagerAdapter(getChildFragmentManager(), pageNetIds);
			pager.setAdapter(pagerAdapter);
			pager.setOnPageChangeListener(pagerAdapter);
		}

		// The page index lives in the "net" prefs under the key "net_page_info". That key is
		// separate from the "net_page_info" prefs file, which holds the cached tags.
		SharedPreferences preferences = getActivity().getSharedPreferences("net", Context.MODE_PRIVATE);
		int pageIndex = preferences.getInt("net_page_info", 0);
		// setCurrentItem to the item already shown does not fire a page change, so selection and
		// refresh are done here. Otherwise the adapter's onPageSelected runs through the page
		// listener.
		if (pageIndex == pager.getCurrentItem()) {
			currentNetId = pageNetIds.get(pageIndex);
			if (pageIndex != pagerAdapter.currentPage) {
				pagerAdapter.onPageSelected(pageIndex);
			}
			pagerAdapter.refreshAll(false);
		} else {
			pager.setCurrentItem(pageIndex);
		}
		updateIndicators(pageIndex);
	}

	private void updateUsageTexts() {
		if (!isResumed()) {
			return;
		}
		Activity activity = getActivity();
		// Shows the currently selected page's figures, whichever page last reported.
		NetControlInfo info = pagerAdapter.currentUsage();
		String text = Formatter.formatFileSize(activity, info.todayUsage);
		todayUsedText.setText(text);
		text = Formatter.formatFileSize(activity, info.usage);
		monthUsedText.setText(text);
	}

	/**
	 * Opens DataUsageFragment for the current page, passing its net id and cycle bounds.
	 * executePendingTransactions makes the replace happen before the analytics view is sent.
	 */
	public void openDataUsageDetail() {
		NetControlInfo info = pagerAdapter.currentUsage();
		Fragment details = new DataUsageFragment();
		Bundle args = new Bundle();
		args.putInt("net_id", info.netId);
		args.putLong("cycle_start", info.cycleStart);
		args.putLong("cycle_end", info.cycleEnd);
		details.setArguments(args);

		Activity activity = getActivity();
		FragmentManager fm = activity.getFragmentManager();
		fm.beginTransaction().replace(R.id.container, details).addToBackStack(null).commit();
		fm.executePendingTransactions();
		analytics.selectTracker(MobileManagerAnalytics.TrackerId.MISCELLANEOUS).sendView("DataFirewall");
	}

	public void openNetSettings(int netId) {
		// Opens a NetworkPolicySettings fragment for the given net id in the activity's container, on
		// the back stack.
		Fragment settingsFragment = new NetworkPolicySettings();
		Bundle bundle = new Bundle();
		bundle.putInt("net_id", netId);
		settingsFragment.setArguments(bundle);
		FragmentManager manager = getActivity().getFragmentManager();
		manager.beginTransaction().replace(R.id.container, settingsFragment).addToBackStack(null).commit();
		manager.executePendingTransactions();
	}

	@Override
	public void onConnected(IMobileManager manager) {
		this.manager = manager;
		setupPager();
	}

	@Override
	public void onServiceDisconnected() {
		this.manager = null;
	}

	public void openCycleDetail(int cycleType) {
		// cycleType 0 comes from the today panel and 1 from the this-month panel; the fragment
		// uses the net id of the selected page.
		Fragment fragment = new NetUsageFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("net_id", currentNetId);
		bundle.putInt("key_cycle", cycleType);
		fragment.setArguments(bundle);

		FragmentManager manager = getActivity().getFragmentManager();
		manager.beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
		manager.executePendingTransactions();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Activity activity = getActivity();
		activity.getActionBar().setTitle(R.string.net_control_title);

		// Indicator sizes and colors are read once here and used by updateIndicators.
		resources = getActivity().getResources();
		textSizeSelected = resources.getDimensionPixelSize(R.dimen.net_control_page_indicater_text_size_selected);
		colorSelected = resources.getColor(R.color.data_usage_page_indicater_text_selected);
		textSizeNormal = resources.getDimensionPixelSize(R.dimen.net_control_page_indicater_text_size_not_selected);
		colorNormal = resources.getColor(R.color.data_usage_page_indicater_text_not_selected);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity activity = getActivity();
		policyManager = NetworkManager.getInstance(activity);
		versionChecker = new ServiceVersionChecker(activity);
		setHasOptionsMenu(true);
		SharedPreferences sp = activity.getSharedPreferences("net_page_info", Context.MODE_PRIVATE);
		// Tags saved by the previous instance in onPause are loaded, and their fragments are
		// removed before any new pager is built.
		cachedTags = new HashSet<String>(sp.getStringSet("net_control_cached_tag", cachedTags));
		removeCachedFragments();

		SharedPreferences preferences = activity.getSharedPreferences("net", Context.MODE_PRIVATE);
		long time = preferences.getLong("time", 0);
		// The first-open time is written once; later openings keep the stored value.
		if (time == 0) {
			// Record first open time.
			Date date = new Date();
			SharedPreferences.Editor edit = preferences.edit();
			edit.putLong("time", date.getTime());
			edit.apply();
		}

		analytics = MobileManagerAnalytics.getInstance(getActivity());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		boolean isFirewallEnabled = Initializer.isPrimaryUser(getActivity());
		boolean hasSecondLTE = policyManager.hasReadyMobileRadio();
		// One settings entry is added per SIM that has a subscriber id. netId is final so each
		// item's listener opens its own network.
		if (isFirewallEnabled && hasSecondLTE) {
			Context context = getActivity();
			List<Integer> netIds = new ArrayList<Integer>();
			if (NetworkManager.isDsdsMode()) {
				netIds.add(1);
				netIds.add(2);
			} else {
				netIds.add(1);
			}
			for (final Integer netId : netIds) {
				String subscriberId = NetworkManager.getSubscriberIdForNetId(context, netId.intValue());
				boolean isSubscriberNull = subscriberId == null;
				if (!isSubscriberNull) {
					String title = context.getString(R.string.net_control_setup_spec_plan,
							NetworkManager.getNetControlName(context, netId));
					MenuItem item = menu.add(title);
					item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							openNetSettings(netId);
							return true;
						}
					});
				}
			}
		}

		inflater.inflate(R.menu.net_control, menu);

		// The metered entry in the menu resource is shown only when hasFocusAppFix is true.
		if (versionChecker.hasFocusAppFix()) {
			MenuItem meteredItem = menu.findItem(R.id.net_metered);
			meteredItem.setVisible(true);
		}
		MenuItem itemCellular = menu.findItem(R.id.net_cellular_network);
		itemCellular.setVisible(isFirewallEnabled && hasSecondLTE);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated once and reused when the fragment's view is rebuilt; finders and
		// listeners are reapplied each time.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.net_control, container, false);
		}
		pager = (ViewPager) rootView.findViewById(R.id.netInfoPager);

		indicators = new TextView[] {(TextView) rootView.findViewById(R.id.indicator1),
				(TextView) rootView.findViewById(R.id.indicator2)};

		/** Set listeners. */
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				MobileManagerAnalytics builder;
				switch (view.getId()) {
					case R.id.todayPanel:
						openCycleDetail(0);
						builder = analytics.selectTracker(MobileManagerAnalytics.TrackerId.MISCELLANEOUS);
						builder.sendView("DataUsageToday");
						break;
					case R.id.thisMonthPanel:
						openCycleDetail(1);
						builder = analytics.selectTracker(MobileManagerAnalytics.TrackerId.MISCELLANEOUS);
						builder.sendView("DataUsageThisMonth");
						break;
					default:
						break;
				}
			}
		};

		rootView.findViewById(R.id.todayPanel).setOnClickListener(listener);
		rootView.findViewById(R.id.thisMonthPanel).setOnClickListener(listener);

		// Update usages.
		String sizeString = Formatter.formatFileSize(rootView.getContext(), 0L);
		todayUsedText = (TextView) rootView.findViewById(R.id.todayUsed);
		todayUsedText.setText(sizeString);
		monthUsedText = (TextView) rootView.findViewById(R.id.thisMonthUsed);
		monthUsedText.setText(sizeString);
		TextView firewallBlockedLabel = (TextView) rootView.findViewById(R.id.firewallBlockedLabel);
		firewallBlockedLabel.setSelected(true);

		View infoPanel = rootView.findViewById(R.id.firewallInfo);
		// Without firewall support the panel stays in the layout but is hidden and never opens the
		// detail screen.
		if (Initializer.isPrimaryUser(infoPanel.getContext())) {
			infoPanel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openDataUsageDetail();
				}
			});
		} else {
			infoPanel.setVisibility(View.INVISIBLE);
		}

		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.net_metered:
				// The item's title is passed to addToWhitelist only while the manager is
				// connected; any failure is logged.
				if (manager != null) {
					try {
						manager.addToWhitelist(item.getTitle().toString());
					} catch (Exception e) {
						Log.w("FirewallFragment", "addToWhitelist failed", e);
					}
				}
				return true;
			case R.id.net_cellular_network:
				// Launches the phone app's MobileNetworkSettings activity by explicit component.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				ComponentName com = new ComponentName("com.android.phone", "com.android.phone.MobileNetworkSettings");
				intent.setComponent(com);
				startActivity(intent);
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Activity activity = getActivity();
		((MobileManagerApplication) activity.getApplication()).removeListener(this);
		activity.unregisterReceiver(simStateReceiver);

		SharedPreferences sp = activity.getSharedPreferences("net_page_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putStringSet("net_control_cached_tag", cachedTags);
		editor.apply();
		handler.removeCallbacks(refreshTask);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Policies are refreshed before registering; the first timed refresh comes a minute after
		// resuming.
		policyManager.refreshPolicy();
		Activity activity = getActivity();
		((MobileManagerApplication) activity.getApplication()).addListener(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.SIM_STATE_CHANGED");
		activity.registerReceiver(simStateReceiver, filter);
		handler.postDelayed(refreshTask, DateUtils.MINUTE_IN_MILLIS);
	}

	@Override
	public void onStart() {
		super.onStart();
		// One screen-view hit is sent each time the fragment starts.
		MobileManagerAnalytics builder = analytics.selectTracker(MobileManagerAnalytics.TrackerId.MISCELLANEOUS);
		builder.sendView("DataUsage");
	}

	/**
	 * ViewPager adapter with one page per network id.
	 */
	private class NetControlPagerAdapter extends androidx.legacy.app.FragmentPagerAdapter
			implements ViewPager.OnPageChangeListener, NetControlInfoListener {

		/**
		 * Position of the selected page; only onPageSelected changes it, and setupPager compares
		 * the saved index against it.
		 */
		private int currentPage;
		private List<NetControlFragment> fragments = new ArrayList<NetControlFragment>();
		private List<Integer> netIds;

		/**
		 * All page fragments are created up front, one per net id, in list order.
		 */
		public NetControlPagerAdapter(FragmentManager fragmentManager, List<Integer> netIds) {
			super(fragmentManager);
			this.netIds = netIds;
			for (Integer netId : netIds) {
				NetControlFragment fragment = createCycleFragment(netId);
				fragments.add(fragment);
			}
		}

		private NetControlFragment createCycleFragment(int netId) {
			NetControlFragment fragment = new NetControlFragment();
			fragment.setInfoListener(this);
			Bundle args = new Bundle();
			// The bundle is filled after being attached; the fragment holds this same bundle
			// object, so it still receives net_id.
			fragment.setArguments(args);
			args.putInt("net_id", netId);
			return fragment;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		public NetControlInfo currentUsage() {
			// Reads the cached info of the selected page, without asking it to refresh.
			return fragments.get(currentPage).getControlInfo();
		}

		@Override
		public void onInfoUpdated(NetControlInfo info) {
			// Updates from pages that are not selected are ignored, so the totals always match the
			// visible page.
			if (currentNetId != info.netId) {
				return;
			}
			updateUsageTexts();
			cycleStart = info.cycleStart;
			cycleEnd = info.cycleEnd;
		}

		/**
		 * true comes from the minute timer and false from setupPager, and is passed to every page.
		 */
		public void refreshAll(boolean needUpdateTimestamp) {
			for (NetControlFragment fragment : fragments) {
				fragment.refreshControlInfo(needUpdateTimestamp);
			}
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			Context context = getActivity();
			CharSequence title = NetworkManager.getNetControlName(context, netIds.get(position));
			return title;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Every fragment the pager creates or reattaches has its tag recorded, so
			// removeCachedFragments can find it later.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			cachedTags.add(fragment.getTag());
			return fragment;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// The page is saved only once scrolling settles, and only while resumed, so setupPager
			// can restore it.
			if (state != ViewPager.SCROLL_STATE_IDLE) {
				return;
			}
			if (!isResumed()) {
				return;
			}
			SharedPreferences sp = getActivity().getSharedPreferences("net", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("net_page_info", currentPage);
			editor.apply();
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Position, net id and cycle bounds are switched to the new page before the texts and
			// indicators are redrawn.
			currentPage = position;
			currentNetId = netIds.get(position);
			NetControlInfo info = fragments.get(position).getControlInfo();
			cycleStart = info.cycleStart;
			cycleEnd = info.cycleEnd;
			updateUsageTexts();
			updateIndicators(position);
		}
	}
}
