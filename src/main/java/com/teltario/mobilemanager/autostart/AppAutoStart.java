/*
 * Manages which installed apps may start on their own, in a tabbed screen with three lists of apps
 * and a menu for memory usage, sorting, help and a full reset. A ViewPager and a TabHost are kept
 * in step through one adapter that also listens to both, and the last tab used is stored in the
 * "auto_start" preferences. Lifecycle callbacks restore the tab, show a tip once, and send a
 * weekly analytics event. The static helpers check whether a package has components that could
 * start it, and kill background packages that are not allowed to auto-run.
 */
package com.teltario.mobilemanager.autostart;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.RemoteException;
import android.os.StrictMode;
import android.os.SystemProperties;
import androidx.legacy.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.Initializer;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.AppOpsVariables;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AppAutoStart extends Fragment {
	/**
	 * Set once in the static block from total device memory; resetPreference writes it as the
	 * default for "enable_clear_memory".
	 */
	public static final boolean CLEAR_MEMORY_DEFAULT;
	/**
	 * Read from a system property when the class loads; true if the property is not set.
	 */
	public static final boolean DEFAULT_PURE_MODE =
		SystemProperties.getBoolean("persist.sys.mm.puremode", true);

	private ViewPager mPager;
	private WakeupPagerAdapter mAdapter;
	private HorizontalScrollView mScrollTab;
	private List<AlertDialog> mActiveDialogs = new ArrayList<AlertDialog>();
	/**
	 * Saved in onSaveInstanceState and read back in onCreate, so the short tip is not shown again
	 * when the fragment is recreated.
	 */
	private boolean mShortTipHasShown = false;

	private MobileManagerAnalytics mAnalytics;

	static {
		boolean clearMemory = true;

		long[] memInfo = new long[13];
		StrictMode.ThreadPolicy oldPolicy = null;

		// Debug.getMemInfo reads from disk, so disk reads are allowed briefly; the finally block
		// puts the old policy back even if the call throws.
		oldPolicy = StrictMode.allowThreadDiskReads();
		try {
			Debug.getMemInfo(memInfo);
		} finally {
			StrictMode.setThreadPolicy(oldPolicy);
		}
		// Index 0 holds the total memory
		long total = memInfo[0];
		// Only totals of at least 5 * 1024 * 1024 = 5242880 turn the clear-memory default off; any
		// smaller value leaves it true.
		if(total >= (5 * 1024 * 1024)) {
			clearMemory = false;
		}

		CLEAR_MEMORY_DEFAULT = clearMemory;
	}

	/**
	 * Serves the three list pages and also listens to the pager, the tab host and the first layout
	 * pass, which keeps the tab selection and the page selection matched.
	 */
	private class WakeupPagerAdapter extends FragmentPagerAdapter
						implements TabHost.OnTabChangeListener,
							   ViewPager.OnPageChangeListener,
							   ViewTreeObserver.OnGlobalLayoutListener {
		private int mCurPos;
		/**
		 * The three fragments, for categories 0, 1 and 2, are built once per adapter, so getItem
		 * always returns the same instance for a position.
		 */
		private AppAutoStartList[] mLists = {
			getFragment(0),
			getFragment(1),
			getFragment(2),
		};

		public WakeupPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public void onTabChanged(String tabId) {
			// A tab click moves the pager to the same index and then scrolls the tab strip so the
			// chosen tab is centred.
			int position = mTabHost.getCurrentTab();
			mPager.setCurrentItem(position);

			scrollTab();
		}

		@Override
		public Fragment getItem(int position) {
			return mLists[position];
		}

		@Override
		public int getCount() {
			return mLists.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getResources().getString(mLists[position].getTitle());
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			mCurPos = position;

			TabWidget tabWidget = mTabHost.getTabWidget();
			int oldFocusability = tabWidget.getDescendantFocusability();
			// Descendant focus is blocked while the tab is switched, so a page swipe does not pull
			// focus onto the tab widget; the old setting is restored afterwards. setCurrentTab
			// calls onTabChanged, which sets the pager to the page it already shows.
			tabWidget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			mTabHost.setCurrentTab(position);
			tabWidget.setDescendantFocusability(oldFocusability);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		/**
		 * The category is passed both to the constructor and in the arguments bundle under
		 * "category".
		 */
		private AppAutoStartList getFragment(int category) {
			AppAutoStartList fragment = new AppAutoStartList(category);
			Bundle args = new Bundle();
			args.putInt("category", category);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public void onGlobalLayout() {
			scrollTab();
			// The listener removes itself, so the centring scroll runs only once, after the first
			// layout has given the tabs their widths.
			mTabHost.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}

		private void scrollTab() {
			int curTab = mTabHost.getCurrentTab();
			TabWidget tabWidget = mTabHost.getTabWidget();
			View tab = tabWidget.getChildAt(curTab);
			// Centres the current tab in the scroll view. For example, with the tab at left 300,
			// tab width 240 and view width 720, pos = 300 - (720 - 240) / 2 = 60.
			int pos = tab.getLeft() - (mScrollTab.getWidth() - tab.getWidth()) / 2;
			mScrollTab.smoothScrollTo(pos, 0);
		}
	}

	private TabHost mTabHost;

	/**
	 * True when any receiver, service or provider array is non-empty. Arrays that are null, as
	 * when the PackageInfo was loaded without those flags, count as none.
	 */
	public static boolean mayAutoStart(PackageInfo packageInfo) {
		return (packageInfo.receivers != null && packageInfo.receivers.length > 0)
				|| (packageInfo.services != null && packageInfo.services.length > 0)
				|| (packageInfo.providers != null && packageInfo.providers.length > 0);
	}

	/**
	 * Returns an empty list at once if the service is not available. Otherwise it collects every
	 * package not allowed to auto-run, kills its background processes, and returns only the
	 * packages that no longer show up as running afterwards.
	 */
	public static List<String> clearMemory(Context context) {
		List<String> killedProcs = new ArrayList<String>();
		IMobileManager service = ApplicationsPool.getService();
		if(service == null) {
			return killedProcs;
		}

		long[] memInfo = new long[13];
		StrictMode.ThreadPolicy oldPolicy = null;

		oldPolicy = StrictMode.allowThreadDiskReads();
		try {
			Debug.getMemInfo(memInfo);
		} finally {
			StrictMode.setThreadPolicy(oldPolicy);
		}
		long total = memInfo[0];
		boolean clearAll = false;

		ApplicationsPool pool = ApplicationsPool.getInstance(context);
		List<ActivityManager.RunningAppProcessInfo> procs = pool.getRunningAppProcesses();
		List<String> killedPkgs = new ArrayList<String>();
		ActivityManager am =
				(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		for(ActivityManager.RunningAppProcessInfo proc : procs) {
			// The app's own process is skipped so it never kills itself.
			if(proc.pid == android.os.Process.myPid()) {
				continue;
			}
			for(String pkgName : proc.pkgList) {
				// A package is killed when its auto-run op mode is anything other than
				// MODE_ALLOWED. If checkOp throws, the exception is swallowed and that package is
				// left alone.
				try {
					if(clearAll || service.checkOp(AppOpsVariables.OP_AUTO_RUN,
							proc.uid, pkgName) != AppOpsManager.MODE_ALLOWED) {
						killedPkgs.add(pkgName);
					}
				} catch (Exception e) {
				}
			}
		}
		for(String pkgName : killedPkgs) {
			am.killBackgroundProcesses(pkgName);
		}
		killedProcs.addAll(killedPkgs);

		// The running list is read again after the kills; any killed package that is still running
		// is dropped from the result.
		procs = pool.getRunningAppProcesses();
		for(ActivityManager.RunningAppProcessInfo proc : procs) {
			for(String pkgName : proc.pkgList) {
				if(killedPkgs.contains(pkgName)) {
					killedProcs.remove(pkgName);
				}
			}
		}

		return killedProcs;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(savedInstanceState != null) {
			mShortTipHasShown = savedInstanceState.getBoolean("short_tip_has_shown", false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.auto_run, container, false);

		mPager = (ViewPager)root.findViewById(R.id.pager);
		// The child fragment manager is used because the pager's pages are nested inside this
		// fragment.
		mAdapter = new WakeupPagerAdapter(getChildFragmentManager());
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(mAdapter);

		mScrollTab = (HorizontalScrollView)root.findViewById(R.id.scroll_tab);
		mTabHost = (TabHost)root.findViewById(android.R.id.tabhost);
		// setup() must run before tabs are added to a TabHost that was found by id; clearAllTabs
		// removes any tabs left from an earlier view.
		mTabHost.setup();
		mTabHost.clearAllTabs();
		mTabHost.setOnTabChangedListener(mAdapter);
		mTabHost.getViewTreeObserver().addOnGlobalLayoutListener(mAdapter);

		int count = mAdapter.getCount();
		// Each page title is used as both the tab tag and the label. The tab content is an empty,
		// zero-size view, because the pager shows the real content.
		for(int index = 0; index < count; index++) {
			String title = (String)mAdapter.getPageTitle(index);
			TabHost.TabSpec tab = mTabHost.newTabSpec(title);
			tab.setIndicator(title);
			tab.setContent(new TabHost.TabContentFactory() {
				public View createTabContent(String tag) {
					View view = new View(getActivity());
					view.setMinimumHeight(0);
					view.setMinimumWidth(0);
					return view;
				}
			});
			mTabHost.addTab(tab);
		}

		TabWidget tabWidget = mTabHost.getTabWidget();
		int tabCount = tabWidget.getChildCount();
		Resources res = getResources();
		try {
			// Applies the tab text color list to every tab's title; if loading it fails, the error
			// is ignored and the tabs keep their default colors.
			XmlResourceParser colorXml = res.getXml(R.color.tab_text_color);
			ColorStateList colorList;
			try {
				colorList = ColorStateList.createFromXml(res, colorXml);
			} finally {
				colorXml.close();
			}
			for(int index = 0; index < tabCount; index++) {
				View tab = tabWidget.getChildTabViewAt(index);
				TextView tv = (TextView)tab.findViewById(android.R.id.title);
				tv.setTextColor(colorList);
			}
		} catch (Exception e) {
		}

		return root;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.auto_run, menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		SharedPreferences prefs =
				getActivity().getSharedPreferences("auto_start",
						Context.MODE_PRIVATE);
		MenuItem about = menu.findItem(R.id.item_about);
		// While "new_feature_icon" is true, two spaces are added to the title and an image span
		// covers the last one. For "About", the text becomes "About  " (length 7) and the span
		// covers index 6 to 7.
		if(prefs.getBoolean("new_feature_icon", true)) {
			ImageSpan span = new ImageSpan(getActivity(), R.drawable.asus_new_feature_icon,
									DynamicDrawableSpan.ALIGN_BASELINE);
			String title = getString(R.string.auto_start_menu_about) + "  ";
			SpannableString spanText = new SpannableString(title);
			spanText.setSpan(span, title.length() - 1, title.length(), 0);
			about.setTitle(spanText);
		} else {
			about.setTitle(R.string.auto_start_menu_about);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case R.id.item_memory:
			showMemoryUsage();
			return true;
		case R.id.item_sort:
			showSortOptions();
			return true;
		case R.id.item_about:
			// Clearing the new-feature flag after the tip is shown means the next menu preparation
			// shows the plain title.
			if(isResumed()) {
				showStartUpTip(getActivity());
				notShowNewFeatureIcon();
			}
			return true;
		case R.id.item_restore:
			restoreModes();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void showMemoryUsage() {
		// Replaces the activity's container with the memory page and adds the change to the back
		// stack, so Back returns to this screen.
		getActivity().getFragmentManager().beginTransaction()
			.replace(R.id.container, new MemoryUsagePage())
			.addToBackStack(null)
			.commit();
	}

	private void showSortOptions() {
		if(!isResumed()) {
			return;
		}
		Context context = getActivity();
		final SharedPreferences prefs =
				context.getSharedPreferences("auto_start",
						Context.MODE_PRIVATE);
		// The stored index selects the radio item and matches the cases in updateAppComprator; it
		// defaults to 0.
		int soryBy = prefs.getInt("sort_by", 0);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.auto_start_menu_sort);
		builder.setSingleChoiceItems(R.array.sort_by_menu, soryBy,
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The comparator is applied right away, then the choice is saved so
						// onActivityCreated can restore it.
						updateAppComprator(which);
						SharedPreferences.Editor editor = prefs.edit();
						editor.putInt("sort_by", which);
						editor.commit();

						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private void notShowNewFeatureIcon() {
		Activity activity = getActivity();
		SharedPreferences prefs =
				activity.getSharedPreferences("auto_start",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("new_feature_icon", false);
		editor.commit();
	}

	private void showShortTip() {
		if(!isResumed()) {
			return;
		}
		StartUpTipDialogFragment.show(getActivity().getFragmentManager(), true);
		// Set only once the dialog was actually requested, because the isResumed check can return
		// early.
		mShortTipHasShown = true;
	}

	public static void showStartUpTip(Activity activity) {
		if(activity == null) {
			return;
		}
		StartUpTipDialogFragment.show(activity.getFragmentManager(), false);
	}

	public static class StartUpTipDialogFragment extends DialogFragment{

		/**
		 * Any dialog already shown under the same tag is removed first, so at most one short tip
		 * and one full tip exist at a time.
		 */
		public static void show(FragmentManager fragmentManager, boolean shortTip) {
			String tag = shortTip ? "short_tip" : "start_up_tip";
			Fragment fromActivityFragment = fragmentManager.findFragmentByTag(tag);
			if(fromActivityFragment != null) {
				final FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.remove(fromActivityFragment);
				transaction.commit();
			}
			StartUpTipDialogFragment tipFragment = new StartUpTipDialogFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean("arg_short_tip", shortTip);
			tipFragment.setArguments(bundle);
			tipFragment.show(fragmentManager, tag);
		}

		private Dialog getShortTipDialog(Activity activity) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.auto_start_tip_title);
			LayoutInflater inflater =
					(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.auto_run_warning,
					(ViewGroup)getView(), false);
			TextView info = (TextView)view.findViewById(R.id.warning_view);
			info.setText(R.string.auto_start_short_tip);
			TextView tip = (TextView)view.findViewById(R.id.tips_view);
			tip.setVisibility(View.GONE);
			CheckBox checkBox = (CheckBox)view.findViewById(R.id.dont_ask_checkbox);
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					SharedPreferences prefs =
						buttonView.getContext().getSharedPreferences("auto_start",
								Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					// A checked box means "don't ask again", so the inverse is stored; onResume
					// reads "show_short_tip" before showing this dialog.
					editor.putBoolean("show_short_tip", !isChecked);
					editor.commit();
				}
			});
			builder.setView(view);
			builder.setPositiveButton(android.R.string.ok, null);
			return builder.create();
		}

		private Dialog getStartUpTipDialog(Activity activity) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.auto_start_tip_title);
			builder.setMessage(R.string.auto_start_tip);
			builder.setPositiveButton(android.R.string.ok, null);
			return builder.create();
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// The flag set by show() picks which of the two dialogs is built.
			final boolean shortTip = getArguments().getBoolean("arg_short_tip");
			Activity activity = getActivity();
			return shortTip ? getShortTipDialog(activity) : getStartUpTipDialog(activity);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		SharedPreferences prefs =
				getActivity().getSharedPreferences("auto_start",
						Context.MODE_PRIVATE);
		int sortBy = prefs.getInt("sort_by", 0);
		// Restores the saved sort order to the shared pool before any list is shown.
		updateAppComprator(sortBy);
		getActivity().getActionBar().setTitle(R.string.auto_start);

		mAnalytics = MobileManagerAnalytics.getInstance(getActivity());

		// On the first run the current time is stored; onStart measures its seven-day interval
		// from it.
		long date = prefs.getLong("time", 0);
		if(date == 0) {
			Date today = new Date();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong("time", today.getTime());
			editor.commit();
		}
	}

	private void updateAppComprator(int sortBy) {
		ApplicationsPool pool = ApplicationsPool.getInstance(getActivity());
		switch(sortBy) {
		// Values other than 0, 1 or 2 leave the pool's comparator unchanged.
		case 0:
			pool.setSortComparator(ApplicationsPool.autoRunComparator);
			break;
		case 1:
			pool.setSortComparator(ApplicationsPool.labelPssComparator);
			break;
		case 2:
			pool.setSortComparator(ApplicationsPool.pssComparator);
			break;
		}
	}

	/**
	 * Section below for ga
	 */
	@Override
	public void onStart() {
		super.onStart();
		if(mAnalytics.isAnalyticsEnabled()) {
			GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
		}

		SharedPreferences prefs =
				getActivity().getSharedPreferences("auto_start",
						Context.MODE_PRIVATE);
		Date today = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(prefs.getLong("time", 0));
		// The stored time plus seven days is compared with now. For example, a stored time on day
		// 1 becomes day 8, and only after that point is the time reset, the two analytics flags
		// set, and one event sent with the notification setting.
		calendar.add(Calendar.DATE, 7);
		if(calendar.getTime().getTime() < today.getTime()) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong("time", today.getTime());

			editor.putBoolean("ga_download_data", true);
			editor.putBoolean("ga_preload_data", true);
			editor.commit();

			mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.AUTO_START_MANAGER)
					.sendEvent("AutoStartManager/Setting",
					"EnableNotifications",
					prefs.getBoolean("enable_notifications", true) ? "true" : "false",
					0L);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Activity activity = getActivity();
		SharedPreferences prefs =
				activity.getSharedPreferences("auto_start",
						Context.MODE_PRIVATE);
		// Tab 1 is the default. An intent_source of 1 asks for tab 0, but tab 0 is kept only if
		// some app was installed in the last seven days.
		int curTab = prefs.getInt("current_tab", 1);
		Intent intent = activity.getIntent();
		int value = intent.getIntExtra("intent_source", 0);
		if(value == 1) {
			curTab = 0;
		}
		if(curTab == 0) {
			ApplicationsPool pool = ApplicationsPool.getInstance(activity);
			List<PackageInfo> all = pool.getAllPackageInfos();
			long now = System.currentTimeMillis();
			boolean empty = true;
			// Fall back to another tab when nothing was installed in the last week
			for(PackageInfo packageInfo : all) {
				// 7 * 86400 * 1000 = 604800000 ms, which fits in an int, so the product does not
				// overflow before it is compared with the long difference.
				if(now - packageInfo.firstInstallTime <= 7 * 86400 * 1000) {
					empty = false;
					break;
				}
			}
			if(empty) {
				curTab = 1;
			}
		}
		mTabHost.setCurrentTab(curTab);

		boolean showStartUpTip =
				prefs.getBoolean("show_start_tip",
						true);
		Bundle args = getArguments();
		// When the arguments ask for the short tip, it is shown at most once per instance and only
		// if the user has not turned it off. The full tip is held back on this visit either way.
		if(args != null && args.getBoolean("show_short_tip")) {
			if(!mShortTipHasShown &&
					prefs.getBoolean("show_short_tip", true)) {
				showShortTip();
			}
			showStartUpTip = false;
		}
		// The full tip is shown once, and its flag is then cleared; resetPreference sets the flag
		// back to true.
		if(showStartUpTip) {
			showStartUpTip(activity);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("show_start_tip", false);
			editor.commit();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("short_tip_has_shown", mShortTipHasShown);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The tab in view is saved on every pause so onResume can return to it.
		int curTab = mTabHost.getCurrentTab();
		SharedPreferences prefs =
				getActivity().getSharedPreferences("auto_start",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("current_tab", curTab);
		editor.commit();
	}

	@Override
	public void onStop() {
		super.onStop();
		if(mAnalytics.isAnalyticsEnabled()) {
			GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
		}
	}

	private void restoreModes() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.auto_start_restore_title);
		builder.setMessage(R.string.auto_start_restore_message);
		// The positive button does the reset and then a reboot; cancel only closes the dialog.
		builder.setPositiveButton(R.string.auto_start_restore_reboot,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						restoreModeInternal();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void restoreModeInternal() {
		// Does nothing unless the fragment is resumed, so getActivity is not null when the work
		// starts.
		if(!isResumed()) {
			return;
		}
		MobileManagerApplication managerApp =
			(MobileManagerApplication)getActivity().getApplication();
		// The work is posted to the application's worker looper, which keeps the binder calls and
		// the reboot request off the main thread.
		final Handler handler = new Handler(managerApp.getWorkerLooper());
		handler.post(new Runnable() {
			ProgressDialog dialog = null;

			@Override
			public void run() {
				Activity activity = getActivity();
				MobileManagerApplication managerApp =
					(MobileManagerApplication)activity.getApplication();
				IMobileManager service = managerApp.getService();
				try {
					// Sets every package that has an auto-run op record back to MODE_ALLOWED; a
					// null result skips this step.
					List<AppOpsManager.PackageOps> all =
							service.getPackagesForOps(new int[] {
								AppOpsVariables.OP_AUTO_RUN
							});
					if(all != null) {
						for(AppOpsManager.PackageOps packageOps : all) {
							service.setAppOpMode(AppOpsVariables.OP_AUTO_RUN,
									packageOps.getUid(), packageOps.getPackageName(),
									AppOpsManager.MODE_ALLOWED);
						}
					}
				} catch (RemoteException e) {
					// If a binder call fails, the same runnable is posted again after 5000 ms and
					// a progress dialog is shown; the dialog is stored in the runnable's field so
					// a later run can dismiss it.
					handler.postDelayed(this, 5000);
					dialog = ProgressDialog.show(activity, "",
							activity.getText(R.string.restoring));
					return;
				}
				// Preferences are reset before the preload and download auto-start setup runs
				// again, so that setup sees the default values.
				resetPreference();
				Initializer.initPreloadedAppsAutoStart(activity, false);
				Initializer.initDownloadedAppsAutoStart(activity, false);
				if(dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

				// Under the monkey test tool, the reboot is skipped and a log line is written
				// instead.
				if(!ActivityManager.isUserAMonkey()) {
					try {
						service.reboot("Reset auto start state");
					} catch (RemoteException e) {
						Log.w("AppAutoStart", "Reboot failed, msg:" + e.getMessage());
					}
				} else {
					Log.i("AppAutoStart", "User is monkey, skip reboot device");
				}
			}
		});
	}

	/**
	 * Writes the same defaults the rest of the class assumes when a key is missing, such as tab 1
	 * and sort 0, plus the two defaults computed when the class loads.
	 */
	private void resetPreference() {
		SharedPreferences prefs =
				getActivity().getSharedPreferences("auto_start",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("enable_clear_memory", CLEAR_MEMORY_DEFAULT);
		editor.putBoolean("enable_notifications", true);
		editor.putBoolean("new_feature_icon", true);
		editor.putBoolean("pure_mode", DEFAULT_PURE_MODE);
		editor.putBoolean("security_notice", true);
		editor.putBoolean("show_allow_warn_msg", true);
		editor.putBoolean("show_deny_warn_msg", true);
		editor.putBoolean("show_short_tip", true);
		editor.putBoolean("show_start_tip", true);
		editor.putInt("current_tab", 1);
		editor.putInt("notification_count", 0);
		editor.putInt("sort_by", 0);
		editor.commit();
	}
}
