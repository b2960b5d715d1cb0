/*
 * Shows the apps of one category, each with a switch that allows or denies the auto-run app op,
 * plus a header switch for all apps and a memory bar. A background loader builds the entries, and
 * the fragment hands them to the adapter. The adapter splits them into section headers and rows
 * and asks the bound IMobileManager service for each app's current mode. Every switch change goes
 * through PermissionSwitchChecker, which may ask for confirmation before the service applies it.
 * Denying can force-stop apps and adds their PSS to the free memory shown. After a row change, a
 * collapse animation ends by re-sorting the shared list and rebuilding the adapter.
 */
package com.teltario.mobilemanager.autostart;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManagerNative;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.IActivityManager;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.StrictMode;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.AppOpsVariables;
import com.teltario.mobilemanager.applications.AppEntry;
import com.teltario.mobilemanager.OpEntryFactory;
import com.teltario.mobilemanager.applications.PackageOpsEntry;
import com.teltario.mobilemanager.applications.AppChangeListener;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.widget.SwitchFix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Connects the loader, the adapter, the header switch and the memory bar for one category (0, 1 or
 * 2). It is registered as a ServiceListener only while resumed, so rows can be redrawn once the
 * service connects.
 */
public class AppAutoStartList extends ListFragment
        implements LoaderManager.LoaderCallbacks<List<PackageOpsEntry>>,
        ServiceListener {

    /**
     * Root view returned by onCreateView: the custom header layout with the standard list content
     * nested inside it.
     */
    private View mHeader;
    private AppListAdapter mAdapter;
    /**
     * Passed to each new AppListLoader, where category 2 feeds it to ApplicationsPool.shouldShow;
     * nothing else in this class changes it.
     */
    private boolean mAdvancedMode = true;
    /**
     * Available memory in kilobytes, read once and cached; zero means not yet read, and
     * onLoadFinished sets it back to zero so the next memory update fetches it again.
     */
    private long mMemoryFree = 0L;

    /**
     * List header row holding the all-apps switch; it is inflated in onCreateView and attached to
     * the ListView in onActivityCreated, so it must exist before the latter runs.
     */
    private View mHeadItem;
    /**
     * Created in onCreate on the main thread; the header switch logic posts its delayed
     * clickability changes through it.
     */
    private Handler mHandler;
    /**
     * Stays 1 when neither the constructor nor the arguments set it.
     */
    private int mCategory = 1;

    public AppAutoStartList() {
    }

    /**
     * Sets the category directly; onCreate replaces it whenever an arguments bundle is present.
     */
    public AppAutoStartList(int category) {
        mCategory = category;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHandler = new Handler();

        Bundle b = getArguments();
        if (b != null) {
            // When a bundle exists but has no "category" key, getInt yields 0, so the category
            // becomes 0 rather than keeping the constructor's value.
            mCategory = b.getInt("category");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Give some text to display if there is no data.
        setEmptyText(getActivity().getText(R.string.no_applications));

        // Create an empty adapter we will use to display the loaded data.
        mAdapter = new AppListAdapter(getActivity(), mCategory);
        // When a row's collapse animation ends, the adapter's list is sorted in place and fed back
        // through setData, which recounts allowed apps and rebuilds the sections; the header
        // switch and memory bar are then refreshed. Comparator exceptions are swallowed, and the
        // list is used in whatever order it was left.
        mAdapter.setListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                List<PackageOpsEntry> list = mAdapter.getData();
                if (list != null) {
                    try {
                        Collections.sort(list,
                                ApplicationsPool.getInstance(getActivity())
                                        .getSortComparator());
                    } catch (Exception e) {
                    }
                }
                mAdapter.setData(list);
                updateInfo();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        setListAdapter(mAdapter);

        ListView lv = getListView();
        lv.setVerticalScrollBarEnabled(false);
        lv.setScrollingCacheEnabled(false);
        lv.setAnimationCacheEnabled(false);
        getResources();
        lv.setDivider(null);
        // The header is added as not selectable, so tapping the header row itself does nothing;
        // only its switch reacts.
        lv.addHeaderView(mHeadItem, null, false);

        // Start out with a progress indicator.
        setListShown(false);

        // Prepare the loader.  Either re-connect with an existing one,
        // or start a new one.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Create custom layout
        mHeadItem = inflater.inflate(R.layout.auto_run_head_item,
                container, false);
        TextView allApps = (TextView) 
                mHeadItem.findViewById(R.id.all_apps_label);
        allApps.setSelected(true);

        mHeader = inflater.inflate(R.layout.auto_run_header, container, false);
        // ListFragment finds its list and progress container by the ids in
        // android.R.layout.list_content, so that layout is nested inside the custom header to keep
        // getListView and setListShown working.
        View content = inflater.inflate(
                android.R.layout.list_content, container, false);
        ((ViewGroup) mHeader).addView(content);
        return mHeader;
    }

    @Override
    public void onResume() {
        // The listener is added here and removed in onPause, so onConnected reaches this fragment
        // only while it is resumed.
        super.onResume();
        ((MobileManagerApplication) getActivity().getApplication()).addListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MobileManagerApplication) getActivity().getApplication()).removeListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Each time the page becomes visible while resumed, the loader is restarted so the list is
        // rebuilt from the current app state; before resume nothing happens here, and the
        // initLoader call in onActivityCreated does the first load.
        if (isResumed() && isVisibleToUser) {
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    /**
     * The loader keeps the category and advanced-mode flag it was created with; restartLoader
     * makes a new one, which picks up any changed values.
     */
    @Override
    public Loader<List<PackageOpsEntry>> onCreateLoader(int id, Bundle bundle) {
        // This is called when a new Loader needs to be created. This
        // sample only has one Loader with no arguments, so it is simple.
        return new AppListLoader(getActivity(), mCategory, mAdvancedMode);
    }

    @Override
    public void onLoadFinished(Loader<List<PackageOpsEntry>> loader,
            List<PackageOpsEntry> data) {
        // Clearing the cached free memory and the adapter's saved total makes the memory bar start
        // again from a fresh system figure, matching the PSS values just measured for the new
        // entries.
        mMemoryFree = 0;
        // Set the new data in the adapter.
        mAdapter.resetSavedMemory();
        mAdapter.setData(data);

        // The list should now be shown.
        if (isResumed()) {
            // The list appears with the fade animation only when resumed; otherwise it is shown at
            // once.
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }

        updateInfo();
    }

    private void updateInfo() {
        updateHeadItem();
        updateMemoryInfo();
    }

    /**
     * Rebinds the header switch each time the counts change. The listener is detached before
     * setChecked, so this programmatic change opens no dialog and applies no mode. The switch
     * shows on when at least one app is allowed: 0 of 12 allowed gives off, 3 of 12 gives on.
     */
    private void updateHeadItem() {
        final Switch switchAll = (Switch) 
                mHeadItem.findViewById(R.id.switch_all);
        switchAll.setOnCheckedChangeListener(null);
        int allowCount = mAdapter.getAllowCount();
        switchAll.setChecked(allowCount != 0);
        // A new checker is made on every call; its confirm callback applies the chosen mode to
        // every entry in the list.
        PermissionSwitchChecker checker = new PermissionSwitchChecker(getActivity());
        checker.setListener(new PermissionSwitchChecker.UserConfirmListener() {

            @Override
            public void onConfirm(final boolean allow) {
                // getView passes this flag to setCheckedNoAnimation while rows redraw during the
                // bulk change; the delayed runnables below clear it about 320 ms later.
                mAdapter.setSelectAll(true);

                List<PackageOpsEntry> data = mAdapter.getData();
                Activity activity = getActivity();
                MobileManagerApplication application =
                        (MobileManagerApplication) activity.getApplication();
                final IMobileManager service = application.getService();
                // Packages to force-stop afterwards; each package is added before its mode call.
                final ArrayList<String> pkgList = new ArrayList<String>();
                if (data != null) {
                    for (final PackageOpsEntry appOpEntry : data) {
                        AppEntry appEntry = appOpEntry.getAppEntry();
                        try {
                            pkgList.add(appEntry.getPackageName());
                            service.setAppOpMode(AppOpsVariables.OP_AUTO_RUN, appEntry.getUid(),
                                    appEntry.getPackageName(),
                                    allow ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
                            // On deny, the app's PSS is added to the saved memory and then zeroed,
                            // so a later deny cannot add the same memory twice.
                            if (!allow) {
                                mAdapter.addSavedMemory(appEntry.getPss());
                                appEntry.setPss(0);
                            }
                        } catch (Exception ex) {
                            Log.w("AppAutoStartList", "Set AUTO_START mode of " + appEntry.getPackageName()
                                    + " failed, err: " + ex.getMessage());
                        }
                    }

                }
                if (!allow) {
                    // Force-stops run on a separate thread, one package after another, so the
                    // service calls do not hold the UI thread; each failure is logged and the loop
                    // goes on.
                    Thread thread = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            for (String pkg : pkgList) {
                                try {
                                    service.forceStopPackage(pkg, -1);
                                } catch (Exception ex) {
                                    Log.w("AppAutoStartList", "Force stop " 
                                            + pkg + " failed, err: " + ex.getMessage());
                                }
                            }
                        }
                    });
                    thread.start();
                }

                // Modes have changed, so the list is re-sorted before setData regroups it by the
                // new allowed count; updateInfo then calls back into this method, which replaces
                // the switch listener with a fresh checker.
                if (data != null) {
                    try {
                        Collections.sort(data,
                                ApplicationsPool.getInstance(getActivity()).getSortComparator());
                    } catch (Exception e) {
                    }
                }
                mAdapter.setData(data);
                updateInfo();

                // After 20 ms the switch becomes unclickable; 300 ms later it is clickable again
                // and the select-all flag is cleared, so the header cannot be toggled again while
                // the rows refresh.
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        switchAll.setClickable(false);
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                switchAll.setClickable(true);
                                mAdapter.setSelectAll(false);
                            }
                        }, 300);
                    }
                }, 20);
            }

        });
        switchAll.setOnCheckedChangeListener(checker);
    }

    /**
     * The total comes from the first slot of the Debug.getMemInfo array. Free memory is the cached
     * system figure plus the memory added by denials, and used is their difference. All three are
     * kilobytes, converted to bytes only for formatting. Example: total 2,000,000, cached free
     * 500,000, saved 30,000 gives free 530,000 and used 1,470,000.
     */
    private void updateMemoryInfo() {
        Activity context = getActivity();
        long[] memInfos = new long[13];
        // Disk reads are allowed only around the getMemInfo call, and the earlier policy is
        // restored in finally even if the call throws.
        StrictMode.ThreadPolicy savedPolicy = StrictMode.allowThreadDiskReads();
        try {
            Debug.getMemInfo(memInfos);
        } finally {
            StrictMode.setThreadPolicy(savedPolicy);
        }
        long totalSize = memInfos[0];

        if (mMemoryFree == 0L) {
            ActivityManager.MemoryInfo minfo = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(minfo);
            // availMem is in bytes; dividing by 1024 gives kilobytes like the other figures.
            mMemoryFree = minfo.availMem / 1024L;
        }
        long freeSize = mMemoryFree + mAdapter.getSavedMemory();

        long useSize = totalSize - freeSize;
        String freeMem = Formatter.formatShortFileSize(context, freeSize * 1024L);
        String usedMem = Formatter.formatShortFileSize(context, useSize * 1024L);

        // These views are found through the activity rather than this fragment's view; the memory
        // bar is made visible here once it holds figures.
        TextView tv = (TextView) context.findViewById(R.id.mem_bar_used);
        tv.setText(usedMem);
        tv = (TextView) context.findViewById(R.id.mem_bar_free);
        tv.setText(freeMem);

        View frame = context.findViewById(R.id.memory_bar);
        frame.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoaderReset(Loader<List<PackageOpsEntry>> loader) {
        // Clear the data in the adapter.
        mAdapter.setData(null);
    }

    /**
     * Maps the category to its title string; any value other than 0, 1 or 2 gets the same title as
     * category 1.
     */
    public int getTitle() {
        switch (mCategory) {
            case 1:
                return R.string.app_download;
            case 0:
                return R.string.app_recently_installed;
            case 2:
                return R.string.app_preload;
            default:
                return R.string.app_download;
        }
    }

    @Override
    public void onConnected(IMobileManager service) {
        // Redraws the rows once the service is bound, because getView reads each switch's state
        // only when the service is present.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onServiceDisconnected() {
        // Do nothing
    }

    /**
     * Flattens the loaded entries into mData, a mix of String section headers and PackageOpsEntry
     * rows. mList holds the caller's own list, which the fragment and animataionWithView sort in
     * place. It also tracks the allowed count and the memory added by denials.
     */
    public static class AppListAdapter extends BaseAdapter {

        final MobileManagerApplication mApplication;
        final Resources mResources;
        private final LayoutInflater mInflater;
        List<PackageOpsEntry> mList;
        /**
         * Mixed list that is actually displayed; getItemViewType tells rows from headers by their
         * type.
         */
        List<Object> mData;
        List<String> mSection;
        SharedPreferences mPrefs;
        Animation.AnimationListener mListener;
        private int mCategory;
        private MobileManagerAnalytics mAnalytics;
        private ApplicationsPool mAppPool;
        private int mAllowCount = 0;
        /**
         * Kilobytes added to free memory by denials since the last reset.
         */
        private long mSavedMemory = 0;
        private boolean mSelectAll;
        /**
         * Height of a freshly inflated row, used to restore recycled rows that a collapse
         * animation shrank.
         */
        private int mListViewHeight;
        private final int VIEW_TYPE_LIST = 0;
        private final int VIEW_TYPE_SECTION = 1;

        public AppListAdapter(Activity context, int category) {
            mApplication = (MobileManagerApplication) context.getApplication();
            mResources = context.getResources();
            mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Same "auto_start" preferences file that PermissionSwitchChecker uses; it holds the
            // sort order, the analytics flags and the warning choices.
            mPrefs = context.getSharedPreferences("auto_start",
                    Context.MODE_PRIVATE);
            mCategory = category;
            mAnalytics = MobileManagerAnalytics.getInstance(context);
            mSection = new ArrayList<String>();
            mData = new ArrayList<Object>();
            mAppPool = ApplicationsPool.getInstance(context);
        }

        /**
         * Rebuilds the displayed list from data. Null data clears the display and leaves the
         * allowed count as it was; empty data gives no headers and no rows.
         */
        public void setData(List<PackageOpsEntry> data) {
            mData.clear();
            mSection.clear();
            mList = data;
            if (data != null) {
                mAllowCount = 0;
                // Without a bound service, every app counts as denied in this pass.
                IMobileManager service = mApplication.getService();
                for (PackageOpsEntry appOpEntry : data) {
                    AppEntry appEntry = appOpEntry.getAppEntry();
                    boolean allow = false;
                    if (service != null) {
                        try {
                            allow = service.checkOp(AppOpsVariables.OP_AUTO_RUN, appEntry.getUid(),
                                    appEntry.getPackageName()) == AppOpsManager.MODE_ALLOWED;
                            // Sends one analytics event per app, with value 1 for allowed and 0
                            // for denied, only while the matching one-shot preference is true.
                            if (mCategory == 1 
                                    && mPrefs.getBoolean("ga_download_data", false)) {
                                mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.AUTO_START_MANAGER).sendEvent(
                                        "AutoStartManager/Data", "Download",
                                        appEntry.getPackageName(), allow ? 1L : 0L);
                            } else if (mCategory == 2 
                                    && mPrefs.getBoolean("ga_preload_data", false)) {
                                mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.AUTO_START_MANAGER).sendEvent(
                                        "AutoStartManager/Data", "PreloadData",
                                        appEntry.getPackageName(), allow ? 1L : 0L);
                            }
                        } catch(Exception ex) {
                            Log.w("AppAutoStartList", "Get op failed, msg: " + ex.getMessage());
                        }
                    }
                    if (allow) {
                        mAllowCount++;
                    }
                }
                // The flag is cleared after the pass, so each setting of the flag drives at most
                // one round of events; the editor is committed even when nothing was changed.
                SharedPreferences.Editor editor = mPrefs.edit();
                if (mCategory == 1
                        && mPrefs.getBoolean("ga_download_data", false)) {
                    editor.putBoolean("ga_download_data", false);
                } else if (mCategory == 2
                        && mPrefs.getBoolean("ga_preload_data", false)) {
                    editor.putBoolean("ga_preload_data", false);
                }
                editor.commit();

                if (data.size() != 0) {
                    int sortBy = mPrefs.getInt("sort_by", 0);
                    // Entries are split by position, not by mode: the first mAllowCount go under
                    // the allowed header and the rest under the denied one, so the list must
                    // already have allowed apps first. Example: 5 entries with 2 allowed give
                    // [allowed header, e0, e1, denied header, e2, e3, e4].
                    if (sortBy == 0) {//sort by allow and deny
                        mSection.add(mResources.getString(R.string.auto_start_allowed_status, mAllowCount));
                        mSection.add(mResources.getString(R.string.auto_start_denied_status, data.size() - mAllowCount));
                        mData.add(mSection.get(0));
                        for (int i = 0; i < mAllowCount; i++) {
                            mData.add(data.get(i));
                        }
                        mData.add(mSection.get(1));
                        for (int i = mAllowCount; i < data.size(); i++) {
                            mData.add(data.get(i));
                        }
                    } else {
                        // For other sort orders, one header shows the allowed count and the total,
                        // followed by all entries in list order.
                        mSection.add(mResources.getString(R.string.auto_start_allowed, mAllowCount, data.size()));
                        mData.addAll(mSection);
                        mData.addAll(data);
                    }
                }
            }

            // Runs on every call, including null data, so the list always redraws.
            notifyDataSetChanged();
        }

        public List<PackageOpsEntry> getData() {
            return mList;
        }

        public void setListener(Animation.AnimationListener listener) {
            mListener = listener;
        }

        public int getAllowCount() {
            return mAllowCount;
        }

        public long getSavedMemory() {
            return mSavedMemory;
        }

        public void addSavedMemory(long save) {
            mSavedMemory += save;
        }

        public void resetSavedMemory() {
            mSavedMemory = 0L;
        }

        public void setSelectAll(boolean select) {
            mSelectAll = select;
        }

        @Override
        public int getViewTypeCount() {
            // Two kinds, rows and section headers, matching VIEW_TYPE_LIST and VIEW_TYPE_SECTION,
            // so the ListView recycles each kind only into its own kind.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if(mData.get(position) instanceof PackageOpsEntry) {
                return VIEW_TYPE_LIST;
            } else {
                return VIEW_TYPE_SECTION;
            }
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids change whenever setData regroups the list.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final int viewType = getItemViewType(position);
            // Rows are either PackageOpsEntry items or String section headers, and each kind recycles
            // only its own layout.
            if (viewType == VIEW_TYPE_LIST) {
                final AppListViewHolder viewHolder;
                if (convertView == null) {
                    convertView = mInflater.inflate(
                            R.layout.auto_run_item, parent, false);
                    viewHolder = new AppListViewHolder();
                    viewHolder.appIcon = (ImageView) convertView
                            .findViewById(R.id.app_icon);
                    viewHolder.appName = (TextView) convertView
                            .findViewById(R.id.app_name);
                    viewHolder.appName.setSelected(true);
                    viewHolder.memoryUsage = (TextView) convertView
                            .findViewById(R.id.memory_usage);
                    viewHolder.memoryUsage.setSelected(true);
                    viewHolder.permSwitch = (SwitchFix) convertView
                            .findViewById(R.id.switch_perm);
                    viewHolder.switchChecker = new PermissionSwitchChecker(mApplication);
                    convertView.setTag(viewHolder);
                    // Read from the layout params of the new view; inflating with the parent is
                    // what gives it those params.
                    mListViewHeight = convertView.getLayoutParams().height;
                } else {
                    // A recycled row may still have the height a collapse animation shrank it to,
                    // so its full height is restored before reuse.
                    convertView.getLayoutParams().height = mListViewHeight;
                    convertView.requestLayout();
                    viewHolder = (AppListViewHolder) convertView.getTag();
                }

                PackageOpsEntry item = (PackageOpsEntry) getItem(position);
                final AppEntry appEntry = item.getAppEntry();
                viewHolder.appIcon.setImageDrawable(appEntry.getIcon());
                viewHolder.appName.setText(appEntry.getLabel());

                final String memUsage = appEntry.getSizeString();
                viewHolder.memoryUsage.setText(memUsage == null
                        ? mResources.getString(R.string.app_status_stop)
                        : mResources.getString(R.string.app_memory, memUsage));
                // The listener is detached first, so setting the switch from the op mode does not
                // reach the checker.
                viewHolder.permSwitch.setOnCheckedChangeListener(null);
                final View view = convertView;
                IMobileManager service = mApplication.getService();
                if (service != null) {
                    try {
                        boolean allow = service.checkOp(AppOpsVariables.OP_AUTO_RUN,
                                appEntry.getUid(), appEntry.getPackageName()) == AppOpsManager.MODE_ALLOWED;
                        // The switch follows the op mode read from the service, with the
                        // select-all flag passed along during a bulk change.
                        viewHolder.permSwitch.setCheckedNoAnimation(allow, mSelectAll);
                    } catch (Exception ex) {
                        Log.w("AppAutoStartList", "Get op failed, msg: " + ex.getMessage());
                    }
                }
                // The listener is bound again each time the row is bound, so it always refers to
                // this row's entry and position.
                viewHolder.switchChecker.setListener(new PermissionSwitchChecker.UserConfirmListener() {

                    @Override
                    public void onConfirm(boolean allow) {
                        // If the app was force-stopped, the toast shows its label and memory
                        // string before the PSS is zeroed, and the row shows the stopped status. A
                        // deny with no memory figure gets a different toast, and an allow shows
                        // none.
                        boolean appKilled = setAppMode(appEntry, allow);
                        if (appKilled) {
                            String tip = mResources.getString(R.string.auto_start_memory_saved,
                                    appEntry.getLabel(),
                                    appEntry.getSizeString());
                            Toast.makeText(mApplication, tip, Toast.LENGTH_SHORT).show();
                            // Reset memory information
                            appEntry.setPss(0);
                            viewHolder.memoryUsage
                                    .setText(mResources.getString(R.string.app_status_stop));
                        } else if (!allow) {
                            String tip = mResources.getString(R.string.auto_start_deny_app,
                                    appEntry.getLabel());
                            Toast.makeText(mApplication, tip, Toast.LENGTH_SHORT).show();
                        }

                        // Same timing as the header switch: after 20 ms the switch is disabled,
                        // 200 ms later it is enabled again and the collapse animation starts, and
                        // the fragment's end listener then re-sorts and rebuilds the list.
                        if (mListener != null) {
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    viewHolder.permSwitch.setClickable(false);
                                    handler.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            viewHolder.permSwitch.setClickable(true);
                                            animataionWithView(view, mListener, position);
                                        }
                                    }, 200);
                                }
                            }, 20);
                        }
                    }
                });
                viewHolder.permSwitch.setOnCheckedChangeListener(viewHolder.switchChecker);
            } else {
                AppSectionViewHolder sectionViewHolder;
                if (convertView == null) {
                    convertView = mInflater.inflate(
                            R.layout.auto_run_section, parent, false);
                    sectionViewHolder = new AppSectionViewHolder();
                    sectionViewHolder.sectionName = (TextView) convertView.findViewById(R.id.section_name);
                    sectionViewHolder.typeText = (TextView) convertView.findViewById(R.id.type_text);
                    sectionViewHolder.sectionType = convertView.findViewById(R.id.section_type);
                    sectionViewHolder.az = convertView.findViewById(R.id.a_z);
                    convertView.setTag(sectionViewHolder);
                } else {
                    sectionViewHolder = (AppSectionViewHolder) convertView.getTag();
                }
                sectionViewHolder.sectionName.setText((String)getItem(position));
                // Header decoration depends on sort_by: 0 hides the type area; 1 shows the a_z
                // view with the down-arrow text; any other value hides a_z and shows the
                // sort_by_memory_size_section text.
                int sortBy = mPrefs.getInt("sort_by", 0);
                if (sortBy == 0) {
                    sectionViewHolder.sectionType.setVisibility(View.GONE);
                } else {
                    sectionViewHolder.sectionType.setVisibility(View.VISIBLE);
                    if(sortBy == 1){
                        sectionViewHolder.az.setVisibility(View.VISIBLE);
                        sectionViewHolder.typeText.setText(mResources.getString(R.string.down_arrow));
                    } else {
                        sectionViewHolder.az.setVisibility(View.GONE);
                        sectionViewHolder.typeText.setText(mResources.getString(R.string.sort_by_memory_size_section));
                    }
                }
            }

            return convertView;
        }

        /**
         * This returns false without changes if the service is not bound. Otherwise it updates the
         * mode, adjusts mAllowCount by one, adds the app's PSS to the saved total when denying, and
         * force-stops the app when denying one that has a memory figure.
         */
        final boolean setAppMode(final AppEntry appEntry, final boolean allow) {
            IMobileManager service = mApplication.getService();
            if (service == null) {
                return false;
            }
            try {
                service.setAppOpMode(AppOpsVariables.OP_AUTO_RUN, appEntry.getUid(),
                        appEntry.getPackageName(),
                        allow ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
            } catch(Exception ex) {
                Log.w("AppAutoStartList", "Set op mode failed, msg: " + ex.getMessage());
            }
            mAllowCount = allow ? mAllowCount + 1 : mAllowCount - 1;
            if (!allow) {
                addSavedMemory(appEntry.getPss());
            }

            String appMemory = appEntry.getSizeString();
            if (!allow && appMemory != null) {
                // Try to force stop the application
                try {
                    service.forceStopPackage(appEntry.getPackageName(), -1);
                } catch (Exception ex) {
                    Log.w("AppAutoStartList", "Force stop " + appEntry.getLabel() + " failed, msg: " + ex.getMessage());
                }
                // True tells the row's confirm callback to show the memory-saved toast and reset
                // the row's memory text.
                return true;
            }

            return false;
        }

        /**
         * Records where the row's entry sits in the shared list, sorts that list in place, and
         * records where it sits afterwards. The row collapses when sort_by is 0, or when sort_by
         * is 2 and the entry moved; with sort_by 1 the height stays, but the listener still fires
         * at the end, so the list is rebuilt either way. mData is untouched here, so the position
         * still matches until setData runs.
         */
        final void animataionWithView(final View view,
                final Animation.AnimationListener listener, int position) {
            final int originHeight = view.getMeasuredHeight();
            List<PackageOpsEntry> data = getData();
            int oldIndex = 0, newIndex = 0;
            // The index stays 0 when the list is null or the position is out of range; with both
            // indexes 0, the sort_by 2 case sees no move.
            if (data != null && mData.size() > position) {
                oldIndex = data.indexOf(mData.get(position));
            }

            if (data != null) {
                try {
                    Collections.sort(data, mAppPool.getSortComparator());
                } catch (Exception e) {
                }
            }
            if (data != null && mData.size() > position) {
                newIndex = data.indexOf(mData.get(position));
            }

            final int oldIndexFinal = oldIndex;
            final int newIndexFinal = newIndex;
            final Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    int sortBy = mPrefs.getInt("sort_by", 0);
                    if (sortBy == 0 || (sortBy == 2 && oldIndexFinal != newIndexFinal)) {
                        // Height becomes original times (1 minus interpolated time); for a 96 px
                        // row at an interpolated time of 0.5 this gives 48 px, and 0 px at the end
                        // of the 300 ms.
                        view.getLayoutParams().height =
                                originHeight - (int) (originHeight * interpolatedTime);
                        view.requestLayout();
                    }
                }

                @Override
                public boolean willChangeBounds() {
                    // Tells the framework that this animation changes the view's size, not only
                    // how it is drawn.
                    return true;
                }
            };
            if (listener != null) {
                animation.setAnimationListener(listener);
            }
            animation.setDuration(300);
            view.startAnimation(animation);
        }

        /**
         * Caches a row's views and its own checker, which is reused each time the row is rebound.
         */
        static class AppListViewHolder {
            ImageView appIcon;
            TextView appName;
            TextView memoryUsage;
            SwitchFix permSwitch;
            PermissionSwitchChecker switchChecker;
        }

        static class AppSectionViewHolder {
            TextView sectionName;
            TextView typeText;
            View sectionType;
            View az;
        }
    }

    /**
     * Turns a switch change into a confirmed allow or deny. Depending on a per-direction
     * preference, it either calls the listener directly or first shows a warning dialog whose
     * cancel button puts the switch back.
     */
    public static class PermissionSwitchChecker
            implements CompoundButton.OnCheckedChangeListener {

        private Resources mResources;
        SharedPreferences mPrefs;
        UserConfirmListener mListener;

        /**
         * One-shot flag, set just before the cancel button reverts the switch, so the callback
         * that revert triggers is swallowed once.
         */
        boolean mRestoring = false;

        public static interface UserConfirmListener {
            void onConfirm(boolean allow);
        }

        public PermissionSwitchChecker(Context context) {
            mResources = context.getResources();
            mPrefs = context.getSharedPreferences("auto_start",
                    Context.MODE_PRIVATE);
        }

        public void setListener(UserConfirmListener listener) {
            mListener = listener;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                final boolean allow) {
            if (mRestoring) {
                mRestoring = false;
                return;
            }

            // Both preferences default to true, so the warning shows until the user ticks the
            // don't-ask box for that direction.
            boolean show = allow ?
                    mPrefs.getBoolean("show_allow_warn_msg", true)
                    : mPrefs.getBoolean("show_deny_warn_msg", true);
            if (show) {
                final CompoundButton button = buttonView;
                final Context context = buttonView.getContext();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Not cancelable, so only the two buttons can close it, and both go through the
                // click listener below.
                builder.setCancelable(false);
                String title = mResources.getString(R.string.auto_start_warning_title);
                builder.setTitle(title);
                String msg;
                if (allow) {
                    msg = mResources.getString(R.string.auto_start_allow_warning_msg);
                } else {
                    msg = mResources.getString(R.string.auto_start_deny_warning_msg);
                }
                LayoutInflater li = (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                ViewGroup parent = (ViewGroup) button.getParent();
                View dialog = li.inflate(R.layout.auto_run_warning, parent, false);
                TextView view = (TextView) dialog.findViewById(R.id.warning_view);
                view.setText(msg);

                view = (TextView) dialog.findViewById(R.id.tips_view);
                // The tip appears only for deny, and only when its string is not empty.
                if (allow) {
                    view.setText("");
                    view.setVisibility(View.GONE);
                } else {
                    String tips = mResources.getString(R.string.auto_start_deny_warning_tip);
                    if (tips.isEmpty()) {
                        view.setText(tips);
                        view.setVisibility(View.GONE);
                    } else {
                        view.setText(R.string.auto_start_deny_warning_tip);
                        view.setVisibility(View.VISIBLE);
                    }
                }

                CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.dont_ask_checkbox);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        SharedPreferences.Editor editor = mPrefs.edit();
                        // Each tick writes the preference at once, before any button is pressed,
                        // so ticking and then cancelling still turns off future warnings for that
                        // direction.
                        editor.putBoolean(allow ? "show_allow_warn_msg" : "show_deny_warn_msg",
                                !isChecked);
                        editor.commit();
                    }

                });

                builder.setView(dialog);
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            if (mListener != null) {
                                mListener.onConfirm(allow);
                            }
                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                            // Example: the user turns a switch on (allow true) and cancels. The
                            // button still reads true, so mRestoring becomes true, and
                            // setChecked(false) fires this listener once more, which clears the
                            // flag and returns. If the button already reads !allow, setChecked
                            // changes nothing and fires no callback, so the flag stays false.
                            mRestoring = button.isChecked() == allow;
                            button.setChecked(!allow ? true : false);
                        }
                    }
                };
                builder.setPositiveButton(allow ?
                                mResources.getString(R.string.allow)
                                : mResources.getString(R.string.deny),
                        onClickListener);
                builder.setNegativeButton(mResources.getString(R.string.cancel),
                        onClickListener);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else {
                if (mListener != null) {
                    mListener.onConfirm(allow);
                }
            }
        }
    }

    /**
     * Loads the entries of one category on a background thread. It listens to ApplicationsPool
     * between start and reset, so app changes mark its content changed and trigger a reload.
     */
    public static class AppListLoader extends AsyncTaskLoader<List<PackageOpsEntry>>
            implements AppChangeListener {

        /**
         * The stored density starts at 0, so the first applyNewConfig call normally reports a
         * change.
         */
        final InterestingConfigChanges mLastConfig = new InterestingConfigChanges();
        List<PackageOpsEntry> mApps;
        int mCategory = 1;
        boolean mAdvancedMode = false;

        public AppListLoader(Context context, int category, boolean advancedMode) {
            super(context);
            mCategory = category;
            mAdvancedMode = advancedMode;
        }

        /**
         * This is where the bulk of our work is done.  This function is
         * called in a background thread and should generate a new set
         * of data to be published by the loader.
         */
        @Override
        public List<PackageOpsEntry> loadInBackground() {
            return buildList();
        }

        /**
         * Called when there is new data to deliver to the client.  The
         * super class will take care of delivering it; the implementation
         * here just adds a little more logic.
         */
        @Override
        public void deliverResult(List<PackageOpsEntry> apps) {
            if (isReset()) {
                // An async query came in while the loader is stopped.  We
                // don't need the result.
                if (apps != null) {
                    onReleaseResources(apps);
                }
            }
            List<PackageOpsEntry> oldApps = apps;
            mApps = apps;

            if (isStarted()) {
                // If the Loader is currently started, we can immediately
                // deliver its results.
                super.deliverResult(apps);
            }

            // At this point we can release the resources associated with
            // 'oldApps' if needed; now that the new result is delivered we
            // know that it is no longer in use.
            if (oldApps != null) {
                onReleaseResources(oldApps);
            }
        }

        /**
         * Handles a request to start the Loader.
         */
        @Override
        protected void onStartLoading() {
            if (mApps != null) {
                // If we currently have a result available, deliver it
                // immediately.
                deliverResult(mApps);
            }

            // Registers for app changes on each start; onReset removes the registration.
            ApplicationsPool.getInstance(getContext()).addListener(this);

            // Has something interesting in the configuration changed since we
            // last built the app list?
            boolean configChange = mLastConfig.applyNewConfig(getContext().getResources());

            // A fresh load runs when the content changed, when there is no result yet, or when
            // locale, UI mode, screen layout or density changed.
            if (takeContentChanged() || mApps == null || configChange) {
                // If the data has changed since the last time it was loaded
                // or is not currently available, start a load.
                forceLoad();
            } else {
                // Otherwise mark the content as changed so it gets reloaded.
                onContentChanged();
            }
        }

        /**
         * Handles a request to stop the Loader.
         */
        @Override
        protected void onStopLoading() {
            // Attempt to cancel the current load task if possible.
            cancelLoad();
        }

        /**
         * Handles a request to cancel a load.
         */
        @Override
        public void onCanceled(List<PackageOpsEntry> apps) {
            super.onCanceled(apps);

            // At this point we can release the resources associated with 'apps'
            // if needed.
            onReleaseResources(apps);
        }

        /**
         * Handles a request to completely reset the Loader.
         */
        @Override
        protected void onReset() {
            super.onReset();

            // Ensure the loader is stopped
            onStopLoading();

            // At this point we can release the resources associated with 'apps'
            // if needed.
            if (mApps != null) {
                onReleaseResources(mApps);
                mApps = null;
            }

            // Stop monitoring for changes.
            ApplicationsPool.getInstance(getContext()).removeListener(this);
        }

        /**
         * Helper function to take care of releasing resources associated
         * with an actively loaded data set.
         */
        protected void onReleaseResources(List<PackageOpsEntry> apps) {
            // For a simple List<> there is nothing to do.  For something
            // like a Cursor, we would close it here.
        }

        /**
         * Builds the entries for this category from the pool's package list, adds each running
         * app's PSS, and sorts the result with the pool's comparator.
         */
        public List<PackageOpsEntry> buildList() {
            Context context = getContext();
            context.getPackageManager();
            List<PackageOpsEntry> list = new ArrayList<PackageOpsEntry>();
            ApplicationsPool appPool = ApplicationsPool.getInstance(context);
            IActivityManager am = ActivityManagerNative.getDefault();
            List<ActivityManager.RunningAppProcessInfo> procList = appPool.getRunningAppProcesses();
            // Category 2 draws from the visible package list, the others from all packages.
            List<PackageInfo> apps = mCategory == 2
                    ? appPool.getVisiblePackageInfos() : appPool.getAllPackageInfos();

            long now = System.currentTimeMillis();
            for (PackageInfo app : apps) {
                if (shouldSkip(app)) {
                    continue;
                }
                // Seven days is 604,800,000 ms; category 0 keeps only apps first installed within
                // that window, so an app installed 8 days ago is skipped.
                if (mCategory == 0
                        && (now - app.firstInstallTime) > 7 * 24 * 3600 * 1000L) {
                    continue;
                }

                // For category 2, apps matched by shouldShow under the current advanced-mode flag
                // are also skipped.
                if (mCategory == 2
                        && ApplicationsPool.shouldShow(app, mAdvancedMode)) {
                    continue;
                }

                PackageOpsEntry entry = getAppOpEntry(app);
                if (entry != null) {
                    // PSS comes from the first running process whose package list names this app;
                    // the break stops after that match whether or not the lookup succeeded, and
                    // apps with no running process keep the PSS their AppEntry starts with.
                    for (ActivityManager.RunningAppProcessInfo proc : procList) {
                        List<String> pkgList = Arrays.asList(proc.pkgList);
                        if (pkgList.contains(app.packageName)) {
                            try {
                                int[] pids = new int[] {proc.pid};
                                long[] memSize = am.getProcessPss(pids);
                                entry.getAppEntry().setPss(memSize[0]);
                            } catch (Exception e) {
                                Log.w("AppAutoStartList", "Get proc pss failed, msg: " + e.getMessage());
                            }
                            break;
                        }
                    }
                    list.add(entry);
                }
            }

            // Sort the list.
            try {
                // A comparator exception is swallowed, and the list is returned in whatever order
                // it is in.
                Collections.sort(list, appPool.getSortComparator());
            } catch (Exception e) {
            }

            return list;
        }

        /**
         * Category 2 keeps only apps with the system flag, every other category only apps without
         * it; for example, a system app in category 1 is skipped.
         */
        private boolean shouldSkip(PackageInfo info) {
            boolean preloadOnly = mCategory == 2;
            boolean isPreLoad = (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            return preloadOnly ? (!isPreLoad) : isPreLoad;
        }

        /**
         * Returns null for packages AppAutoStart.mayAutoStart rejects, so buildList drops them.
         * Otherwise it builds an entry with the label loaded and one auto-run OpEntry; the current
         * mode is read from the service later, in the adapter.
         */
        private PackageOpsEntry getAppOpEntry(PackageInfo info) {
            if (AppAutoStart.mayAutoStart(info)) {
                Context context = getContext();
                AppEntry appEntry = new AppEntry(context, info);
                appEntry.loadLabel(context);
                List<AppOpsManager.OpEntry> opEntries = new ArrayList<AppOpsManager.OpEntry>();
                AppOpsManager.PackageOps pops = new AppOpsManager.PackageOps(
                        info.packageName, info.applicationInfo.uid, opEntries);
                AppOpsManager.OpEntry entry = OpEntryFactory.createOpEntry(AppOpsVariables.OP_AUTO_RUN);
                opEntries.add(entry);
                return new PackageOpsEntry(pops, entry, appEntry);
            }
            return null;
        }

        @Override
        public void onAppsChanged(int action, int uid) {
            // Every app change, whatever its action or uid, marks the content as changed.
            onContentChanged();
        }
    }

    /**
     * Decides whether a configuration change should force the app list to reload, by tracking
     * locale, UI mode, screen layout and density across calls.
     */
    public static class InterestingConfigChanges {

        final Configuration mLastConfiguration = new Configuration();
        int mLastDensity;

        boolean applyNewConfig(Resources res) {
            // updateFrom copies the new configuration into the stored one and returns a bitmask of
            // the fields that changed.
            int configChanges = mLastConfiguration.updateFrom(res.getConfiguration());
            boolean densityChanged = mLastDensity != res.getDisplayMetrics().densityDpi;
            if (densityChanged
                    || (configChanges & (ActivityInfo.CONFIG_LOCALE | ActivityInfo.CONFIG_UI_MODE
                            | ActivityInfo.CONFIG_SCREEN_LAYOUT)) != 0) {
                // The density is stored only when a change is reported; with the density
                // unchanged, the method returns false unless one of the three masked fields
                // changed.
                mLastDensity = res.getDisplayMetrics().densityDpi;
                return true;
            }
            return false;
        }

    }

}
