/*
 * Lists the running background apps that show in the launcher, lets the user tick some, and kills
 * the background processes of the ticked packages. A loader started in onActivityCreated runs
 * buildBackgroundAppList on a worker thread. onLoadFinished then hands the list to the adapter and
 * re-applies ticks by package name. Ticks live in two structures shared by the fragment and its
 * adapter: mCheckState maps row position to package name, and mCheckBoxisSelected flags each
 * position, with rows capped at 500 to fit that array. The kill button walks mCheckState, reports
 * the count, restarts the loader and leaves the screen.
 */
package com.teltario.mobilemanager.optimize;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltario.mobilemanager.BoostService;
import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.AppChangeListener;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.notification.NotificationSettingsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SystemOptimizeBoostFragment extends ListFragment implements
		LoaderManager.LoaderCallbacks<List<OptimizeItem>> {
	private static final String TAG = "SystemOptimizeBoostFragment";

	private Context mContext;
	private Resources mResources;
	private boolean mSelectAll;

	private View mKillBackgroundAppBtn;
	private TextView mKillAppBtnText;
	private CheckBox mSelectAllCheckBox;
	private List<OptimizeItem> mBackgroundAppList;
	private BackgroundAppListAdapter mAdapter;
	private SystemOptimize.SystemOptimizeListAdapter mSystemOptimizeListAdapter;
	/**
	 * Read from the "cardSelectAll" argument. When true, the first non-empty load ticks every row,
	 * and the flag is then cleared so later reloads keep the user's own choices.
	 */
	private boolean mCardSelectAll = false;
	/**
	 * Set when a single row is unticked while select-all is on, so the select-all listener drops
	 * only its own tick instead of clearing every row. getView clears it again once every row is
	 * ticked.
	 */
	private boolean mDoNotUncheckedAll = false;
	private ListView mListView;
	/**
	 * Keys are row positions and values are package names. Its size drives the kill button count,
	 * and its values are the packages killBackgroundApp acts on.
	 */
	private Map<Integer, String> mCheckState;
	/**
	 * Indexed by row position and read by getView to restore each recycled checkbox. It is sized
	 * 500, matching the cap in getCount and getItem.
	 */
	private boolean mCheckBoxisSelected[];
	private MobileManagerApplication mApplication;
	private IMobileManager mMobileManagerService;
	private String mKillBtnText;
	private BoostService mBoostService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity().getApplicationContext();
		mResources = getActivity().getResources();
		mApplication = (MobileManagerApplication) getActivity()
				.getApplication();
		mMobileManagerService = mApplication.getService();
		mBoostService = mApplication.getBoostService();
		mSelectAll = false;
		mCheckState = new HashMap<Integer, String>();
		mKillBtnText = mResources
				.getString(R.string.optimizeboost_kill_backgroundapp_btn_text);

		// getBoolean returns false when the key is absent, so select-all stays off by default.
		Bundle bundle = getArguments();
		if (bundle != null)
			mCardSelectAll = getArguments().getBoolean("cardSelectAll");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The list fragment's default view is put first in the custom layout, so setListShown
		// still finds the containers it toggles.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.boost_saver_power_fragment,
				container, false);
		((ViewGroup) rootView).addView(v, 0);

		// Created only once per fragment instance, so a re-created view reuses the same adapter
		// and its data.
		if (mSystemOptimizeListAdapter == null)
			mSystemOptimizeListAdapter = new SystemOptimize.SystemOptimizeListAdapter(
					getActivity());

		mListView = (ListView) rootView.findViewById(R.id.list);
		if (mAdapter == null) {
			mAdapter = new BackgroundAppListAdapter(mContext);
		}
		mListView.setAdapter(mAdapter);
		// Re-allocated on each view creation, so these flags start false while mCheckState keeps
		// its entries until the next load re-applies them.
		mCheckBoxisSelected = new boolean[500];
		mSelectAllCheckBox = (CheckBox) rootView
				.findViewById(R.id.killCheckBox);
		mSelectAllCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Ticking select-all records every row by position and package. Unticking
						// clears all rows only when the untick did not come from a single row.
						if (isChecked) {
							mCheckState.clear();
							for (int i = 0; i < mAdapter.getCount(); i++) {
								mCheckState.put(i, mAdapter.getItem(i)
										.getPackageName());
								mCheckBoxisSelected[i] = true;
							}
						} else if ((!mDoNotUncheckedAll) && (!isChecked)) {
							mCheckState.clear();
							for (int i = 0; i < mAdapter.getCount(); i++) {
								mCheckState.remove(i);
								mCheckBoxisSelected[i] = false;
							}
						}
						mSelectAll = isChecked;
						Log.d(TAG, "mSelectAllCheckBox onCheckedChanged="
								+ isChecked);
						mAdapter.notifyDataSetChanged();
					}
				});
		mKillBackgroundAppBtn = rootView.findViewById(R.id.killBackgroundAppBtn);
		mKillBackgroundAppBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				killBackgroundApp();
			}
		});

		mKillAppBtnText = (TextView) rootView
				.findViewById(R.id.killBackgroundAppBtnText);
		// The adapter constructor has already assigned mBackgroundAppList, so the button starts
		// with a count of 0.
		if (mBackgroundAppList != null) {
			String btnText = String.format(mKillBtnText, 0);
			mKillAppBtnText.setText(btnText);
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list stays hidden behind the progress indicator until onLoadFinished shows it.
		setListShown(false);
		getActivity().getActionBar().setTitle(
				R.string.system_optimize_list_boost_powersaver_title);
		// Loader id 0 is the same id that killBackgroundApp passes to restartLoader.
		getLoaderManager().initLoader(0, null, this);
	}

	private void killBackgroundApp() {
		// Kills by package name through ActivityManager.killBackgroundProcesses, which needs the
		// KILL_BACKGROUND_PROCESSES permission. count equals the number of ticked rows, e.g. three
		// ticks give 3.
		ActivityManager am = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		Iterator iter = mCheckState.entrySet().iterator();
		int count = 0;
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			am.killBackgroundProcesses((String) entry.getValue());
			count++;
		}
		mSystemOptimizeListAdapter.setBoostCountValueFinish(count);
		// Reloading rebuilds the list so that killed apps drop out. Ticks on packages that are
		// still running are carried over by onLoadFinished.
		getLoaderManager().restartLoader(0, null, this);
		mAdapter.notifyDataSetChanged();

		Log.d(TAG, "getActivity().getClass().getSimpleName() ="
				+ getActivity().getClass().getSimpleName());

		// When hosted by the standalone boost activity, the whole activity closes. Inside any
		// other activity, only the top back-stack entry is popped.
		if (getActivity().getClass().getSimpleName().equals("SystemOptimizeBoostActivity"))
			getActivity().finish();
		else {
			getActivity().getFragmentManager().popBackStack();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Clicks only when the box is unticked, so the click always ticks it and its listener records
	 * every row.
	 */
	public void selectedAll() {
		if (mSelectAllCheckBox != null)
			if (!mSelectAllCheckBox.isChecked())
				mSelectAllCheckBox.performClick();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Loader<List<OptimizeItem>> onCreateLoader(int id, Bundle args) {
		return new BackgroundAppListLoader(getActivity());
	}

	@Override
	public void onLoadFinished(Loader<List<OptimizeItem>> loader,
			List<OptimizeItem> data) {
		mAdapter.setData(data);
		// Selections are carried over by package name, so reordered rows keep their own ticks.
		List<String> selectedPkgs = new ArrayList<String>(mCheckState.values());
		mCheckState.clear();
		// Flags are cleared first so positions past the new list's end lose any earlier tick.
		Arrays.fill(mCheckBoxisSelected, false);
		for (int i = 0; i < mAdapter.getCount(); i++) {
			String pkg = mAdapter.getItem(i).getPackageName();
			if (selectedPkgs.contains(pkg)) {
				mCheckState.put(i, pkg);
				mCheckBoxisSelected[i] = true;
			}
		}
		// The count is the number of ticks carried over, e.g. two surviving packages format the
		// button text with 2.
		mKillAppBtnText.setText(String.format(mKillBtnText, mCheckState.size()));
		// The reveal is animated only while the fragment is resumed.
		if (isResumed())
			setListShown(true);
		else
			setListShownNoAnimation(true);
		
		// An empty list resets the select-all box and the count. Otherwise a pending select-all
		// request from the arguments ticks every row once.
		if (mAdapter.getCount() == 0) {
			clearUIBtn();
		} else {
			if (mCardSelectAll) {
				selectedAll();
				mCardSelectAll = false;
			}
		}
	}

	private void clearUIBtn() {
		mCheckState.clear();
		Arrays.fill(mCheckBoxisSelected, false);
		// If select-all was ticked, its listener also runs here and clears the rows unless
		// mDoNotUncheckedAll is set.
		mSelectAllCheckBox.setChecked(false);
		String btnText = String.format(mKillBtnText, 0);
		mKillAppBtnText.setText(btnText);
	}
	
	@Override
	public void onLoaderReset(Loader<List<OptimizeItem>> loader) {
		// By setData's rules, the current list is emptied and kept, so the adapter reports no
		// rows.
		mAdapter.setData(null);
	}

	/**
	 * Binds rows from the fragment's mBackgroundAppList and writes each row's tick straight into
	 * the fragment's mCheckState and mCheckBoxisSelected.
	 */
	public class BackgroundAppListAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		public BackgroundAppListAdapter(Context context) {
			mContext = context;
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Starts the shared list empty so getCount and getItem work before the first load.
			mBackgroundAppList = new ArrayList<OptimizeItem>();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final int pos = position;
			final AppViewHolder viewHolder;
			// Row views are inflated once and their child views are cached in a holder stored as
			// the tag, then reused for recycled rows.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.background_app_item, parent, false);
				viewHolder = new AppViewHolder();
				viewHolder.appIcon = (ImageView) convertView
						.findViewById(R.id.appIcon);
				viewHolder.appName = (TextView) convertView
						.findViewById(R.id.appName);
				viewHolder.appConsumption = (TextView) convertView
						.findViewById(R.id.appConsumption);
				viewHolder.appCheck = (CheckBox) convertView.findViewById(R.id.killCheckBox);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (AppViewHolder) convertView.getTag();
			}

			OptimizeItem itemData = getItem(position);
			viewHolder.appIcon.setImageDrawable(itemData.getIcon());
			viewHolder.appName.setText(itemData.getLabel());
			String mem_usage = itemData.getSizeText();
			// A null size text shows the stopped-status string. Otherwise the size is inserted
			// into the memory string.
			viewHolder.appConsumption
					.setText((mem_usage == null) ? mResources
							.getString(R.string.app_status_stop) : mResources
							.getString(R.string.app_memory, mem_usage));

			// The listener is replaced on every bind, so a recycled checkbox reports the row
			// position it now shows.
			viewHolder.appCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						if (mAdapter.getItem(pos) != null)
							mCheckState.put(pos, mAdapter.getItem(pos).getPackageName());
						mCheckBoxisSelected[pos] = true;
						Log.d(TAG, "add " + pos);
					} else {
						mCheckState.remove(pos);
						mCheckBoxisSelected[pos] = false;
						Log.d(TAG, "remove " + pos);
						// Unticking one row while select-all is on sets mDoNotUncheckedAll first,
						// so unticking the select-all box leaves the other rows ticked.
						if (mSelectAllCheckBox.isChecked()) {
							mDoNotUncheckedAll = true;
							mSelectAllCheckBox.setChecked(false);
						}
					}
					// Each tick change updates the button count, e.g. ticking a third row shows 3.
					String btnText = String.format(mKillBtnText, mCheckState.size());
					mKillAppBtnText.setText(btnText);
					mAdapter.notifyDataSetChanged();
				}
			});
			// The listener is attached before this call. When a recycled checkbox's state differs
			// from the stored flag, the listener fires and updates mCheckState and the count.
			viewHolder.appCheck.setChecked(mCheckBoxisSelected[pos]);
			// Once every row is ticked, e.g. 4 of 4, the select-all box follows and
			// mDoNotUncheckedAll is cleared for the next full untick.
			if (mAdapter.getCount() == mCheckState.size()) {
				mSelectAllCheckBox.setChecked(true);
				mDoNotUncheckedAll = false;
			} 
			return convertView;
		}

		@Override
		public int getCount() {
			// Caps rows at 500, the size of mCheckBoxisSelected, e.g. 620 listed apps still give
			// 500 rows.
			int max = ((mBackgroundAppList != null) ? (mBackgroundAppList.size() < 500 ? mBackgroundAppList.size() : 500) : 0);
			return max;
		}

		@Override
		public OptimizeItem getItem(int position) {
			// Positions that are negative, past the list, or at or beyond 500 return null.
			return ((position >= 0 && position < mBackgroundAppList.size() && position < 500) ? mBackgroundAppList
					.get(position) : null);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The current list, unless it is the given one, is cleared before it is replaced. With
		 * null data the emptied list stays, so getCount returns 0.
		 */
		public void setData(List<OptimizeItem> data) {
			if (data != mBackgroundAppList)
				mBackgroundAppList.clear();
			if (data != null) {
				mBackgroundAppList = data;
			}
			notifyDataSetChanged();
		}

		public class AppViewHolder {
			ImageView appIcon;
			TextView appName;
			TextView appConsumption;
			CheckBox appCheck;
		}
	}

	/**
	 * Remembers the last configuration and display density so the loader knows whether locale, UI
	 * mode, screen layout or density changed.
	 */
	public static class InterestingConfigChanges {
		final Configuration mLastConfiguration = new Configuration();
		int mLastDensity;

		/**
		 * updateFrom stores the new values and returns a mask of the changed fields. mLastDensity
		 * starts at 0, so the first call always reports a change.
		 */
		boolean applyNewConfig(Resources res) {
			int configChanges = mLastConfiguration.updateFrom(res
					.getConfiguration());
			boolean densityChanged = mLastDensity != res.getDisplayMetrics().densityDpi;
			if (densityChanged
					|| (configChanges & (ActivityInfo.CONFIG_LOCALE
							| ActivityInfo.CONFIG_UI_MODE | ActivityInfo.CONFIG_SCREEN_LAYOUT)) != 0) {
				mLastDensity = res.getDisplayMetrics().densityDpi;
				return true;
			}
			return false;
		}
	}

	/**
	 * Builds the list on a worker thread through loadInBackground and keeps the last result in
	 * mApps so it can be handed back on the next start.
	 */
	public static class BackgroundAppListLoader extends
			AsyncTaskLoader<List<OptimizeItem>> implements
			AppChangeListener {

		List<OptimizeItem> mApps;

		final InterestingConfigChanges mLastConfig = new InterestingConfigChanges();

		private final ArrayList<String> mIgnoredProcesses = new ArrayList<String>();

		/**
		 * Cleared at the start of each build and reused across loads. It holds at most one item
		 * per package.
		 */
		List<OptimizeItem> appDataLists = new ArrayList<OptimizeItem>();

		BoostService mBoostService;
		MobileManagerApplication mApplication;

		public BackgroundAppListLoader(Context context) {
			super(context);
			initialIgnoredProcessList();
			mApplication = (MobileManagerApplication) ((Activity)context).getApplication();
		}

		@Override
		public void onAppsChanged(int action, int uid) {
		}

		/**
		 * The result is cached in mApps before delivery and is passed on only while the loader is
		 * started.
		 */
		@Override
		public void deliverResult(List<OptimizeItem> apps) {
			if (isReset()) {
				if (apps != null) {
					onReleaseResources(apps);
				}
			}
			List<OptimizeItem> oldApps = apps;
			mApps = apps;

			if (isStarted()) {
				super.deliverResult(apps);
			}

			if (oldApps != null) {
				onReleaseResources(oldApps);
			}
		}

		@Override
		public void onCanceled(List<OptimizeItem> apps) {
			super.onCanceled(apps);
			onReleaseResources(apps);
		}

		@Override
		protected void onStartLoading() {
			// onContentChanged triggers a load while the loader is started, so each start reloads
			// even when a cached list is delivered first.
			onContentChanged();
			if (mApps != null) {
				deliverResult(mApps);
			}

			// Registered on each start and removed in onReset.
			ApplicationsPool.getInstance(getContext()).addListener(this);
			boolean configChange = mLastConfig.applyNewConfig(getContext()
					.getResources());

			if (takeContentChanged() || mApps == null || configChange) {
				forceLoad();
			}
		}

		@Override
		protected void onStopLoading() {
			// Stopping cancels any load in flight. onReset calls this too.
			cancelLoad();
		}

		@Override
		protected void onReset() {
			super.onReset();
			onStopLoading();

			// Drops the cache so the next start must load afresh.
			if (mApps != null) {
				onReleaseResources(mApps);
				mApps = null;
			}

			ApplicationsPool.getInstance(getContext()).removeListener(this);
		}
		
		protected void onReleaseResources(List<OptimizeItem> apps) {
		}

		@Override
		public List<OptimizeItem> loadInBackground() {

			return buildBackgroundAppList();
		}

		/**
		 * Walks every package of every running process. It keeps packages that are not ignored,
		 * not this app, not system-signed and whose process has background importance. It then
		 * dedupes them by package, keeps only launcher-visible ones and sorts them.
		 */
		public List<OptimizeItem> buildBackgroundAppList() {
			Context context = getContext();
			// The internal activity-manager binder is used only for getProcessPss.
			IActivityManager am = ActivityManagerNative.getDefault();
			List<OptimizeItem> data = new ArrayList<OptimizeItem>();
			mBoostService = mApplication.getBoostService();
			PackageManager pm = context.getPackageManager();

			ApplicationsPool appPool = ApplicationsPool.getInstance(context);
			List<ActivityManager.RunningAppProcessInfo> runApps = appPool
					.getRunningAppProcesses();
			data.clear();
			List<PackageInfo> showLauncherApps = appPool
					.getVisiblePackageInfos();
			appDataLists.clear();
			for (ActivityManager.RunningAppProcessInfo runApp : runApps) {
				for (String runPkg : runApp.pkgList) {
					OptimizeItem appData;
					try {
						// If building an item fails, the rest of that process's packages are
						// skipped.
						appData = getAppData(appPool.getPackageInfo(runPkg));
					} catch (Exception e) {
						Log.e(TAG, "getAppData failed, msg:" + e.getMessage());
						break;
					}
					// ignore our own app and system app.
					if (!mIgnoredProcesses.contains(runPkg)
							&& !runPkg.equals("com.teltario.mobilemanager")
							&& (!NotificationSettingsHelper.isSignedBySystem(pm, appPool.getPackageInfo(runPkg).packageName))
							&& runApp.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {

						// Dedupes by package name: a package shared by several qualifying
						// processes keeps the first process's size.
						boolean isAdded = false;
						for (OptimizeItem appDataList : appDataLists) {
							if (appDataList.getPackageName().equals(
									appData.getPackageName())) {
								isAdded = true;
								break;
							}
						}
						if (!isAdded) {
							try {
								// getProcessPss takes an array of pids and returns sizes in the
								// same order, so index 0 is this process. On failure the item is
								// still added, without a size.
								int[] pids = { runApp.pid };
								appData.setSize(am.getProcessPss(pids)[0]);
							} catch (Exception ex) {
								Log.w(TAG, "Get proc pss failed, msg: "
										+ ex.getMessage());
							}
							appDataLists.add(appData);
						}
					}
				}
			}
			// only filter show in launcher app
			for (PackageInfo showLauncherApp : showLauncherApps) {
				// Only collected items whose package appears among the visible packages reach the
				// result.
				for (OptimizeItem appDataList : appDataLists) {
					if (showLauncherApp.packageName.equals(appDataList
							.getPackageName())) {
						data.add(appDataList);
					}
				}
			}

			// Sorting means row positions can shift between loads, so ticks are tracked by package
			// as well as position.
			Collections.sort(data, OptimizeItem.LABEL_UID_COMPARATOR);
			return data;
		}

		/**
		 * Entries are matched exactly against each running package name. A matching package never
		 * appears in the list.
		 */
		private void initialIgnoredProcessList() {
			mIgnoredProcesses.add("com.teltario.launcher");
			mIgnoredProcesses.add("com.teltario.taskwidget");
			mIgnoredProcesses
					.add("com.google.android.syncadapters.contacts");
			mIgnoredProcesses.add("com.android.providers.calendar");
			mIgnoredProcesses.add("com.teltario.as");
			mIgnoredProcesses.add("com.android.providers.userdictionary");
			mIgnoredProcesses
					.add("m.android.cellbroadcastreceiver");
			mIgnoredProcesses.add("com.google.android.partnersetup");
			mIgnoredProcesses.add("com.google.android.gms");
			mIgnoredProcesses.add("com.qualcomm.qcrilmsgtunnel");
			mIgnoredProcesses.add("com.qualcomm.fastdormancy");
			mIgnoredProcesses.add("com.teltario.powersaver");
			mIgnoredProcesses.add("com.qti.diagservices");
			mIgnoredProcesses.add("com.android.smspush");
			mIgnoredProcesses.add("com.teltario.playto");
			mIgnoredProcesses.add("com.android.providers.telephony");
			mIgnoredProcesses.add("com.android.providers.media");
			mIgnoredProcesses.add("com.teltario.flipcover");
			mIgnoredProcesses.add("dk.icepower.icesound");
			mIgnoredProcesses.add("com.android.server.telecom");
			mIgnoredProcesses.add("com.android.systemui");
			mIgnoredProcesses.add("com.android.defcontainer");
			mIgnoredProcesses.add("com.teltario.inputdevices");
			mIgnoredProcesses.add("com.teltario.ime");
			mIgnoredProcesses.add("com.google.android.googlequicksearchbox");
			mIgnoredProcesses.add("com.teltario.lock");
			mIgnoredProcesses.add("com.teltario.asuszenuipcsuite");
		}

		/**
		 * Wraps the package info in an item and loads its label using the loader's context.
		 */
		private OptimizeItem getAppData(PackageInfo app) {
			Context context = getContext();

			OptimizeItem appData = new OptimizeItem(context, app);
			appData.loadLabel(context);

			return appData;
		}

	}
}
