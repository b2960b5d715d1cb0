/*
 * Lists installed apps that may start on their own and lets the user deny them auto-run. A
 * background loader builds the list from the applications pool and from the packages the manager
 * service reports as already having an auto-run app-op record, and adds memory use for apps found
 * in a running process. The adapter shows one checkbox per row. Checked rows are kept in a map
 * from list position to package name, mirrored by a boolean array, and a select-all box fills or
 * clears both. The optimize button sets the auto-run op to ignored for each checked package, then
 * closes the screen.
 */
package com.teltario.mobilemanager.optimize;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManagerNative;
import android.app.AppOpsManager;
import android.app.IActivityManager;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.RemoteException;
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

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.AppOpsVariables;
import com.teltario.mobilemanager.applications.AppChangeListener;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.autostart.AppAutoStart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SystemOptimizeAutoStartFragment extends ListFragment implements
        LoaderManager.LoaderCallbacks<List<OptimizeItem>>, ServiceListener{

    private static final String TAG = "SystemOptimizeAutoStartFragment";

    private AutoStartAppListAdapter mAdapter;
    /**
     * Backing list for the adapter. The adapter constructor sets it to an empty list and setData
     * replaces it, so the adapter never finds it null.
     */
    private List<OptimizeItem> mAutoStartAppList = null;

    private boolean mSelectAll;
    private ListView mListView;
    private CheckBox mSelectAllCheckBox;
    private Context mContext;
    private View mAutoStartOptimizeBtn;
    private String mKillBtnText;
    private TextView mKillAppBtnText;
    /**
     * Keys are list positions and values are package names. Its size is the count shown on the
     * button, and AutoStartOptimize walks its values.
     */
    private Map<Integer, String> mCheckState;
    /**
     * Sized to the adapter count by syncCheckState, and read by getView to set each row's
     * checkbox. It must be rebuilt whenever the data changes, or positions and flags drift apart.
     */
    private boolean[] mCheckBoxisSelected;
    private Resources mResources;
    /**
     * Taken from the "cardSelectAll" argument. onLoadFinished selects every row once after a load
     * and then clears it.
     */
    private boolean mCardSelectAll = false;
    /**
     * Set when a single row is unchecked while select-all is on, so that turning the select-all
     * box off from code does not clear the other rows. getView resets it once every row is checked
     * again.
     */
    private boolean mDoNotUncheckedAll = false;

    /**
     * Static, so the static loader class can reach the service and application. onConnected and
     * onServiceDisconnected keep the service current.
     */
    private static IMobileManager mMobileManagerService;
    private static MobileManagerApplication mApplication;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application context is used by the adapter and the pool, so neither holds the
        // activity.
        mContext = getActivity().getApplicationContext();
        mResources = getActivity().getResources();
        mApplication = (MobileManagerApplication)getActivity().getApplication();
        mMobileManagerService = mApplication.getService();
        mSelectAll = false;
        mCheckState = new HashMap<Integer, String>();
        // Used as a format string that takes the number of checked packages.
        mKillBtnText = mResources.getString(R.string.system_optimize_auto_start_denied_status);

        Bundle args = getArguments();
        if (args != null) {
            mCardSelectAll = getArguments().getBoolean("cardSelectAll");
        }

        // If any dependency is missing, the fragment leaves by popping the back stack.
        if (mContext == null || mApplication == null || mMobileManagerService == null) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The default list fragment view, which setListShown toggles, goes first inside the
        // inflated layout that holds the select-all box and the optimize button.
        View rootView = super.onCreateView(inflater,
                container, savedInstanceState);

        ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.boost_saver_power_fragment, container, false);

        root.addView(rootView, 0);

        mListView = (ListView) root.findViewById(R.id.list);
        // The adapter is kept when the view is rebuilt, so rows already loaded stay available.
        if (null == mAdapter)
            mAdapter = new AutoStartAppListAdapter(mContext);

        mListView.setAdapter(mAdapter);
        // Per-row check flags are indexed by list position and rebuilt from the selection map, so
        // they match the selection after a view rebuild or a reload.
        syncCheckState();

        mSelectAllCheckBox = (CheckBox) root.findViewById(R.id.killCheckBox);
        // Checking the box maps every position to its package. Unchecking clears every row only
        // when mDoNotUncheckedAll is false, so an uncheck caused by a single row leaves the other
        // rows checked.
        mSelectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if(isChecked) {
                    mCheckState.clear();
                    for(int i = 0; i < mAdapter.getCount(); i++) {
                        mCheckState.put(i, mAdapter.getItem(i).getPackageName());
                        mCheckBoxisSelected[i] = true;
                    }
                } else if (mDoNotUncheckedAll == false) {
                    if (isChecked == false) {
                        mCheckState.clear();
                        for(int i = 0; i < mAdapter.getCount(); i++) {
                            mCheckState.remove(i);
                            mCheckBoxisSelected[i] = false;
                        }
                    }
                }
                mSelectAll = isChecked;
                Log.d(TAG, "mSelectAllCheckBox onCheckedChanged=" + isChecked);
                // Redraws the rows so each checkbox reads the updated flag array.
                mAdapter.notifyDataSetChanged();
            }
        });

        mAutoStartOptimizeBtn = root.findViewById(R.id.killBackgroundAppBtn);
        mAutoStartOptimizeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AutoStartOptimize();
            }
        });

        mKillAppBtnText = (TextView) root
                .findViewById(R.id.killBackgroundAppBtnText);

        if (null != mAutoStartAppList) {
            String btnText = String.format(mKillBtnText, 0);
            mKillAppBtnText.setText(btnText);
        }

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Hides the list behind the progress view until onLoadFinished shows it.
        setListShown(false);
        getActivity().getActionBar().setTitle(
                R.string.system_optimize_list_manual_drain_title);
        getLoaderManager().initLoader(101, null, this);
    }

    /**
     * For each checked entry, looks up the package in the pool and sets OP_AUTO_RUN to
     * MODE_IGNORED for its uid and package through the manager service. A RemoteException for one
     * package is logged, and the loop goes on with the rest.
     */
    private void AutoStartOptimize() {
        if (null == mMobileManagerService) {
            Log.w(TAG, "Service not connected, cannot set op mode");
            return;
        }
        ApplicationsPool appPool = ApplicationsPool.getInstance(mContext);
        // Deny auto-run for every checked app
        for (Iterator<Map.Entry<Integer, String>> i = mCheckState.entrySet().iterator(); i
                .hasNext();) {
            Map.Entry<Integer, String> entry = i.next();
            // Only the map value, a package name, is needed here. The position key serves the row
            // views.
            PackageInfo p = appPool.getPackageInfo(entry.getValue());
            try {
                mMobileManagerService.setAppOpMode(
                    AppOpsVariables.OP_AUTO_RUN,
                    p.applicationInfo.uid, p.packageName,
                    AppOpsManager.MODE_IGNORED);
            } catch (RemoteException e) {
                Log.w(TAG, "Set op mode failed, msg: " + e.getMessage());
            }
        }
        // Starts a fresh load. buildAutoStartAppList skips any package that has an OP_AUTO_RUN
        // record, so packages whose op was just set should drop out.
        getLoaderManager().restartLoader(0, null, this);
        mAdapter.notifyDataSetChanged();
        Log.d(TAG,
                "getActivity().getClass().getSimpleName() ="
                        + getActivity().getClass().getSimpleName());

        // When the host activity has this simple name, the whole activity is finished. Otherwise
        // only this fragment's back-stack entry is popped.
        if ("SystemOptimizeAutoStartActivity".equals(getActivity().getClass()
                .getSimpleName())) {
            getActivity().finish();
        } else {
            getActivity().getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * performClick toggles the box, which fires its listener and checks every row. The guard stops
     * the click from turning an already checked box off.
     */
    public void selectedAll() {
        if (mSelectAllCheckBox !=null && !mSelectAllCheckBox.isChecked()) {
            mSelectAllCheckBox.performClick();
        }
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
        // Every loader is bound to the activity. The loader casts its context to Activity when the
        // static references are unset.
        return new AutoStartAppListLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<OptimizeItem>> loader,
            List<OptimizeItem> data) {
        // setData remaps the checked packages onto the new positions, so a reload keeps selections
        // by package name.
        mAdapter.setData(data);
        if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }

        updateInfo();

        // The card's select-all request waits for a load, because before that the adapter has no
        // rows to check.
        if(mCardSelectAll) {
            selectedAll();
            mCardSelectAll = false;
        }
    }

    private void updateInfo() {

    }

    /**
     * Rebuilds the position map after the list changes. A position stays checked only if its
     * package was among the old map's values. For example, an old map {0:"a", 2:"c"} with a new
     * list [c, b, a] gives {0:"c", 2:"a"} and flags [true, false, true]. Packages that are no
     * longer listed drop out.
     */
    private void syncCheckState() {
        Map<Integer, String> oldState = new HashMap<Integer, String>(mCheckState);
        mCheckState.clear();
        mCheckBoxisSelected = new boolean[mAdapter.getCount()];
        for (int i = 0; i < mAdapter.getCount(); i++) {
            String pkgName = mAdapter.getItem(i).getPackageName();
            if (oldState.containsValue(pkgName)) {
                mCheckState.put(i, pkgName);
                mCheckBoxisSelected[i] = true;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<List<OptimizeItem>> loader) {
        // Clears the adapter's list, so no rows show once the loader's data is gone.
        mAdapter.setData(null);
    }

    /**
     * Reads and replaces the outer fragment's list and check state rather than holding its own
     * copies.
     */
    public class AutoStartAppListAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;

        public AutoStartAppListAdapter(Context c) {
            mContext = c;
            mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mAutoStartAppList = new ArrayList<OptimizeItem>();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppViewHolder holder = null;
            final int pos = position;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.background_app_item,
                        parent, false);

                holder = new AppViewHolder();

                holder.appIcon = (ImageView) convertView
                        .findViewById(R.id.appIcon);
                holder.appName = (TextView) convertView
                        .findViewById(R.id.appName);
                holder.appConsumption = (TextView) convertView
                        .findViewById(R.id.appConsumption);
                holder.appCheck = (CheckBox) convertView
                        .findViewById(R.id.killCheckBox);

                convertView.setTag(holder);
            } else {
                holder = (AppViewHolder) convertView.getTag();
            }
            // Position comes from the list view, so it lies within getCount and getItem returns an
            // item here.
            OptimizeItem data = (OptimizeItem) getItem(position);
            holder.appIcon.setImageDrawable(data.getIcon());
            holder.appName.setText(data.getLabel());
            String memoryUsage =  data.getSizeText();
            // A null size text shows the stopped status. Any other value is formatted into the
            // memory string.
            if (null == memoryUsage) {
                holder.appConsumption.setText(mResources.getString(R.string.app_status_stop));
            } else {
                holder.appConsumption.setText(mResources.getString(R.string.app_memory, memoryUsage));
            }
            // Attached on every bind, which replaces the listener of a recycled view, so each
            // change is recorded against this row's position pos.
            holder.appCheck
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(CompoundButton buttonView,
                                boolean isChecked) {

                            if (isChecked) {
                                // getItem returns null when pos is outside the current list. The
                                // flag array is still updated below.
                                if (mAdapter.getItem(pos) != null) {
                                    mCheckState.put(pos, mAdapter.getItem(pos)
                                            .getPackageName());
                                }
                                mCheckBoxisSelected[pos] = true;
                                Log.d(TAG, "add " + pos);
                            } else {
                                mCheckState.remove(pos);
                                mCheckBoxisSelected[pos] = false;
                                Log.d(TAG, "remove " + pos);
                                // Unchecking one row while select-all is on turns the select-all
                                // box off. The flag is set first, so the select-all listener skips
                                // clearing every row.
                                if (mSelectAllCheckBox.isChecked()) {
                                    mDoNotUncheckedAll = true;
                                    mSelectAllCheckBox.setChecked(false);
                                }
                            }

                            // The label is read again and formatted with the number of checked
                            // packages, for example 3 after three rows are checked.
                            mKillBtnText = mResources.getString(R.string.system_optimize_auto_start_denied_status);
                            String btnText = String.format(mKillBtnText,
                                    mCheckState.size());

                            mKillAppBtnText.setText(btnText);
                            mAdapter.notifyDataSetChanged();

                        }
                    });

            holder.appCheck.setChecked(mCheckBoxisSelected[pos]);

            // When every row is checked, the select-all box is turned on. The flag is cleared, so
            // a later uncheck of select-all by the user clears all rows again.
            if (mAdapter.getCount() == mCheckState.size()) {
                mSelectAllCheckBox.setChecked(true);
                mDoNotUncheckedAll = false;
            }

            return convertView;
        }

        public class AppViewHolder {
            ImageView appIcon;
            TextView appName;
            TextView appConsumption;
            CheckBox appCheck;
        }

        @Override
        public int getCount() {
            return mAutoStartAppList != null ? mAutoStartAppList.size() : 0;
        }

        @Override
        public OptimizeItem getItem(int position) {
            // Out-of-range positions give null instead of throwing, and the row listener checks
            // for it.
            if (position >= 0 && position < mAutoStartAppList.size()) {
                return mAutoStartAppList.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they do not follow an app across reloads.
            return position;
        }

        /**
         * The old list, unless it is the given one, is cleared before it is replaced. Null data
         * leaves the cleared list in place, so the adapter then shows no rows.
         */
        public void setData(List<OptimizeItem> data) {
            if (data != mAutoStartAppList)
                mAutoStartAppList.clear();
            if (data != null) {
                mAutoStartAppList = data;
            }
            // Check state is remapped to the new positions before the views redraw.
            syncCheckState();
            notifyDataSetChanged();
        }
    }

    /**
     * Tracks the last configuration and density. applyNewConfig returns true when the density,
     * locale, UI mode or screen layout changed since the previous call. On the first call the
     * stored density is 0, so any real density counts as changed.
     */
    public static class InterestingConfigChanges {
        final Configuration mLastConfiguration = new Configuration();
        int mLastDensity;

        boolean applyNewConfig(Resources res) {
            // updateFrom copies the new values into mLastConfiguration and returns a bit mask of
            // the fields that differed.
            int configChanges = mLastConfiguration.updateFrom(res
                    .getConfiguration());
            boolean densityChanged = mLastDensity != res.getDisplayMetrics().densityDpi;
            if (densityChanged
                    || (configChanges & (ActivityInfo.CONFIG_LOCALE | ActivityInfo.CONFIG_UI_MODE
                            | ActivityInfo.CONFIG_SCREEN_LAYOUT)) != 0) {
                mLastDensity = res.getDisplayMetrics().densityDpi;
                return true;
            }
            return false;
        }
    }

    public static class AutoStartAppListLoader extends
            AsyncTaskLoader<List<OptimizeItem>> implements
            AppChangeListener {

        /**
         * Last result delivered, kept so a restart can hand it back before reloading.
         */
        List<OptimizeItem> mApps;
        final InterestingConfigChanges mLastConfig = new InterestingConfigChanges();

        List<String> mSuggestedApps = new ArrayList<String>();
        List<OptimizeItem> appDataLists = new ArrayList<OptimizeItem>();

        public AutoStartAppListLoader(Context context) {
            super(context);
            // Fills the static references when the fragment has not. The context must be an
            // Activity, as the fragment's getActivity() is.
            if (null == mApplication)
                mApplication = (MobileManagerApplication) ((Activity) context)
                        .getApplication();

            if (null == mMobileManagerService)
                mMobileManagerService = mApplication.getService();

        }

        @Override
        public void onAppsChanged(int update, int pos) {
        }

        @Override
        public void deliverResult(List<OptimizeItem> apps) {
            // A result that arrives after a reset is released. Here releasing does nothing.
            if (isReset()) {
                if (apps != null) {
                    onReleaseResources(apps);
                }
            }
            List<OptimizeItem> oldApps = apps;
            mApps = apps;

            // The result goes to the LoaderManager only while the loader is started. Otherwise it
            // waits in mApps for the next onStartLoading.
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
            // Marks the content as changed, so each start loads the list again even when a cached
            // copy exists.
            onContentChanged();

            if (null != mApps) {
                // A cached list is shown at once while the fresh load runs.
                deliverResult(mApps);
            }

            ApplicationsPool.getInstance(getContext()).addListener(this);

            // Called on every start, so the stored configuration stays current for the next
            // comparison.
            boolean configChange = mLastConfig.applyNewConfig(getContext().getResources());

            if (takeContentChanged() || null == mApps || configChange) {
                forceLoad();
            }
        }

        @Override
        protected void onStopLoading() {
            // Cancels a running load. The cached mApps is kept.
            cancelLoad();
        }

        @Override
        protected void onReset() {
            super.onReset();

            // Stops first, so a pending load is cancelled before the cache is dropped and the pool
            // listener removed.
            onStopLoading();

            if (mApps != null) {
                onReleaseResources(mApps);
                mApps = null;
            }

            ApplicationsPool.getInstance(getContext()).removeListener(this);

        }

        @Override
        public List<OptimizeItem> loadInBackground() {
            return buildAutoStartAppList();
        }

        /**
         * Collects the packages that already have an OP_AUTO_RUN record. Then it walks the
         * installed packages and keeps those that pass the system-app, pure-mode, recorded and
         * mayAutoStart checks. For each kept package it builds a labelled item and, if a running
         * process lists the package, sets that process's PSS. The list is then sorted.
         */
        public List<OptimizeItem> buildAutoStartAppList() {
            Context context = getContext();
            ApplicationsPool appPool = ApplicationsPool.getInstance(context);
            // Used only to read process PSS below.
            IActivityManager am = ActivityManagerNative.getDefault();

            List<OptimizeItem> appDataList = new ArrayList<OptimizeItem>();

            final List<ActivityManager.RunningAppProcessInfo> appProcessList = appPool
                    .getRunningAppProcesses();
            List<String> tmpList = new ArrayList<String>();

            final List<String> mRecordPackageName = new ArrayList<String>();

            // The static references may still be unset when this runs in the background.
            if (null == mApplication)
                mApplication = (MobileManagerApplication) ((Activity) context)
                        .getApplication();
            if (null == mMobileManagerService)
                mMobileManagerService = mApplication.getService();

            // If the service call fails, by remote error or a null service, the recorded list
            // stays empty and no package is excluded for having a record.
            try {
                List<AppOpsManager.PackageOps> pkgOps = mMobileManagerService
                        .getPackagesForOps(new int[] {
                                AppOpsVariables.OP_AUTO_RUN
                        });
                if (null != pkgOps) {
                    for (Iterator<AppOpsManager.PackageOps> i = pkgOps.iterator(); i
                            .hasNext();) {
                        AppOpsManager.PackageOps op = i.next();
                        mRecordPackageName.add(op.getPackageName());
                    }
                }
            } catch (RemoteException e) {
                Log.w(TAG,
                        "RemoteException: Get package for OP_AUTO_RUN failed, err: "
                                + e.getMessage());
            } catch (NullPointerException e) {
                Log.w(TAG,
                        "NullPointerException: Get package for OP_AUTO_RUN failed, err: "
                                + e.getMessage());
            }

            final List<String> mAllowed = appPool.getPureModePackages();
            final List<PackageInfo> mInstalledApps = appPool.getAllPackageInfos();
            for (Iterator<PackageInfo> i = mInstalledApps.iterator(); i
                    .hasNext();) {
                PackageInfo pinfo = i.next();
                boolean isSystemApp = (pinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                // A system app is skipped when ApplicationsPool.shouldShow accepts it or when it
                // is not launchable.
                if (isSystemApp
                        && (ApplicationsPool.shouldShow(pinfo, true) || !appPool
                                .isLaunchable(pinfo.packageName)))
                    continue;

                // For example, a user app that is neither in the pure-mode list nor recorded, and
                // for which mayAutoStart is true, is added to tmpList.
                if (!(mAllowed.contains(pinfo.packageName))
                        && !(mRecordPackageName.contains(pinfo.packageName))) {
                    if (AppAutoStart.mayAutoStart(pinfo)) {
                        tmpList.add(pinfo.packageName);
                    }
                }
            }

            // mSuggestedApps is a field, so it is replaced as a whole under its own lock.
            synchronized (mSuggestedApps) {
                mSuggestedApps.clear();
                mSuggestedApps.addAll(tmpList);
            }

            synchronized (appDataList) {
                appDataList.clear();
                for (Iterator<String> i = mSuggestedApps.iterator(); i
                        .hasNext();) {
                    String pkgName = i.next();
                    OptimizeItem appData = getAppData(appPool.getPackageInfo(pkgName));
                    // The first process whose package list contains the package supplies the pid.
                    // The break means only that one process is measured.
                    for (Iterator<ActivityManager.RunningAppProcessInfo> j = appProcessList
                            .iterator(); j.hasNext();) {
                        ActivityManager.RunningAppProcessInfo ps = j.next();
                        List<String> pkgList = Arrays.asList(ps.pkgList);
                        if (pkgList.contains(appPool.getPackageInfo(pkgName).packageName)) {
                            try {
                                int[] pids = new int[1];
                                pids[0] = ps.pid;
                                // getProcessPss returns one value per pid passed, here exactly
                                // one. Any failure is logged, and the item keeps no size.
                                long[] memInfo = am
                                        .getProcessPss(pids);
                                appData.setSize(memInfo[0]);
                            } catch (Exception ex) {
                                Log.w(TAG,
                                        "Get proc pss failed, msg: "
                                                + ex.getMessage());
                            }
                            break;
                        }
                    }
                    appDataList.add(appData);
                }
            }
            // The adapter shows rows in this sorted order, and the checked positions refer to it.
            Collections.sort(appDataList, OptimizeItem.LABEL_UID_COMPARATOR);
            return appDataList;
        }

        /**
         * The label is loaded here, on the loader's background thread.
         */
        private OptimizeItem getAppData(PackageInfo info) {
            Context context = getContext();
            OptimizeItem appData = new OptimizeItem(context, info);
            appData.loadLabel(context);
            return appData;
        }

        protected void onReleaseResources(List<OptimizeItem> apps) {
            // do nothing
        }

    }

    @Override
    public void onConnected(IMobileManager service) {
        mMobileManagerService = service;
    }

    @Override
    public void onServiceDisconnected() {
        mMobileManagerService = null;
    }
}
