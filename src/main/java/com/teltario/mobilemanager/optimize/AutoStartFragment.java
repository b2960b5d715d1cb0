/*
 * Loads installed packages that may have auto-start denied, shows them in a checkbox list with
 * their memory use, and on a button press sets the auto-run app op to ignored for each checked
 * package. AutoStartLoader builds the list in the background from ApplicationsPool data and the
 * recorded app-op state, then hands it to updateList. updateList swaps it into the adapter and
 * resets the selection. The selection lives in two structures that must stay in step:
 * selectedApps, keyed by position, and checkedPositions, which is read when rows are bound. The
 * select-all checkbox, the row checkboxes and the suppressSelectAll flag keep the two in step.
 */
package com.teltario.mobilemanager.optimize;

import android.app.ActivityManager;
import android.app.ActivityManagerNative;
import android.app.AppOpsManager;
import android.app.IActivityManager;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.UserHandle;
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

import com.teltario.mobilemanager.AppFeatures;
import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.applications.AppChangeListener;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.autostart.AutoStartDefaults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AutoStartFragment
extends ListFragment
implements LoaderManager.LoaderCallbacks, ServiceListener {
    /**
     * Static, so it is shared by every instance. onConnected sets it and onServiceDisconnected
     * clears it. When it is null, denySelectedAutoStart falls back to
     * ApplicationsPool.getService().
     */
    private static IMobileManager appOps = null;
    /**
     * Set in onCreate and used by onDestroy to unregister this fragment as a listener.
     */
    private static MobileManagerApplication application = null;
    private AppListAdapter adapter;
    private List<OptimizeItem> apps;
    /**
     * Comes from the "cardSelectAll" argument. The first updateList uses it once and then resets
     * it.
     */
    private boolean autoSelectAllOnLoad = false;
    private Context context;
    private String deniedStatusFormat;
    /**
     * True from onCreate until updateList finishes. While it is true, onActivityCreated hides the
     * list and onCreateView shows a count of zero.
     */
    private boolean loading = false;
    private ListView listView;
    private Resources resources;
    /**
     * Keys are adapter positions and values are the items at those positions, so an entry is only
     * valid for the list that was showing when it was added.
     */
    private Map<Integer, OptimizeItem> selectedApps;
    private CheckBox selectAllCheckBox;
    private boolean selectAllChecked;
    /**
     * Set when a row is unchecked while select-all is checked, so that unchecking select-all does
     * not clear the other rows. getView resets it once every row is selected again.
     */
    private boolean suppressSelectAll = false;
    private View killButton;
    private TextView statusText;
    /**
     * Selection state is kept by list position, so it is only meaningful for the list that was
     * loaded when it was set. The array is replaced with one that fits the list on each load.
     */
    private boolean[] checkedPositions = new boolean[500];

    /**
     * Uses performClick rather than setChecked so the select-all listener runs and fills the
     * selection. Does nothing before the view exists or when select-all is already checked.
     */
    public void checkSelectAll() {
        if ((this.selectAllCheckBox != null) && (!this.selectAllCheckBox.isChecked())) {
            this.selectAllCheckBox.performClick();
        }
    }

    /**
     * For each selected item, sets the auto-run op to MODE_IGNORED for that package's uid. A
     * RemoteException only skips that one package. Afterwards the loader is restarted and the
     * screen is closed.
     */
    private void denySelectedAutoStart() {
        ApplicationsPool.getInstance(this.context);
        IMobileManager ops = (appOps != null) ? appOps : ApplicationsPool.getService();
        // Without a service nothing is changed and the screen stays open.
        if (ops == null) {
            return;
        }
        Iterator<Map.Entry<Integer, OptimizeItem>> i = this.selectedApps.entrySet().iterator();
        while (i.hasNext()) {
            PackageInfo packageInfo = i.next().getValue().getPackageInfo();
            try {
                ops.setAppOpMode(AppFeatures.OpModes.opAutoRun, packageInfo.applicationInfo.uid, packageInfo.packageName, AppOpsManager.MODE_IGNORED);
            } catch (RemoteException e) {
                Log.w("SysOptAutoStartFrag", "Set op mode failed, msg: " + e.getMessage());
            }
        }
        // Uses loader id 0, while onConnected uses 101. onCreateLoader ignores the id, so both
        // create an AutoStartLoader.
        getLoaderManager().restartLoader(0, null, this);
        adapter.notifyDataSetChanged();
        Log.d("SysOptAutoStartFrag","getActivity().getClass().getSimpleName() ="+ getActivity().getClass().getSimpleName());
	 // Matches the host activity by its simple class name: that activity is finished, and any
	 // other host has this fragment popped off its back stack.
	 if (getActivity().getClass().getSimpleName().equals("SystemOptimizeAutoStartActivity")){	 
        	getActivity().finish();
        }
        else {
        	getActivity().getFragmentManager().popBackStack();
        }
            
    }

    private void onDataUpdated() {
    }

    /**
     * Receives each finished load, replaces the adapter's list, and rebuilds the selection from
     * scratch.
     */
    public void updateList(Loader<List<OptimizeItem>> loader, List<OptimizeItem> list) {
        this.adapter.setApps(list);
        // Selections are keyed by position, so they are dropped when a list is loaded.
        this.selectedApps.clear();
        // The array is sized to at least 500 entries, or to the count if that is larger, so every
        // position has a slot. For example, 30 apps gives 500 entries and 620 apps gives 620.
        this.checkedPositions = new boolean[Math.max(500, this.adapter.getCount())];
        this.adapter.notifyDataSetChanged();
        // A resumed fragment shows the list with animation. One that is not resumed but has a view
        // shows it without.
        if (isResumed()) {
            setListShown(true);
        } else if (getView() != null) {
            setListShownNoAnimation(true);
        }
        onDataUpdated();
        if (this.autoSelectAllOnLoad) {
            checkSelectAll();
            this.autoSelectAllOnLoad = false;
        }
        // The array was just replaced, so it counts 0 selections unless checkSelectAll ran above.
        // For example, if select-all stayed checked and 12 apps reload, 0 differs from 12, so the
        // box is unchecked and then clicked again, which reselects all 12.
        if (this.selectAllCheckBox.isChecked()) {
            boolean[] positions = this.checkedPositions;
            int numOfSelection = 0;
            int j = positions.length;
            int i = 0;
            while (i<j) {
                if (positions[i]) numOfSelection++;
                i++;
            }
            if (this.adapter.getCount() != numOfSelection) {
                this.selectAllCheckBox.setChecked(false);
                checkSelectAll();
            }
        }
        this.loading = false;
        return;
    }

    /**
     * Stores the service and restarts loader 101 so the list is rebuilt now that a service is
     * present.
     */
    @Override
    public void onConnected(IMobileManager mobileManager) {
        appOps = mobileManager;
        getLoaderManager().restartLoader(101, null, this);
    }

    @Override
    public void onServiceDisconnected() {
        appOps = null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps the list hidden, showing the progress indicator instead, until the first load
        // finishes.
        setListShown(!this.loading);
        getActivity().getActionBar().setTitle(R.string.system_optimize_autostart_title);
    }

    /**
     * setRetainInstance keeps this instance across configuration changes, so the adapter, the list
     * and the selection survive while the view is rebuilt.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        this.context = getActivity().getApplicationContext();
        this.resources = getActivity().getResources();
        application = (MobileManagerApplication) getActivity().getApplication();
        // Registers for service connect and disconnect callbacks. onDestroy removes the
        // registration.
        application.addListener(this);
        this.loading = true;
        this.selectAllChecked = false;
        this.selectedApps = new HashMap();
        this.deniedStatusFormat = this.resources.getString(R.string.system_optimize_auto_start_denied_status);
        if (getArguments() != null) {// if get args bundle
            this.autoSelectAllOnLoad = getArguments().getBoolean("cardSelectAll");
        }

        if ((this.context == null) || (application ==null)) {
            getFragmentManager().popBackStack();
        }
    }

    public Loader<List<OptimizeItem>> onCreateLoader(int id, Bundle args) {
        return new AutoStartLoader(getActivity());
    }

    /**
     * Places ListFragment's default list container at index 0 of the custom layout. The layout's
     * checkbox, button and status text come after it, and the list is found by R.id.list.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View listContainer = super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.boost_saver_power_fragment, container, false);
        ((ViewGroup) view).addView(listContainer, 0);
        this.listView = ((ListView) view.findViewById(R.id.list));
        // Because the instance is retained, an adapter made for an earlier view is reused here.
        if (this.adapter == null) {
            this.adapter = new AppListAdapter(this.context);
        }
        this.listView.setAdapter(this.adapter);
        this.selectAllCheckBox = ((CheckBox) view.findViewById(R.id.killCheckBox));
        this.selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton checkbox, boolean isChecked) {
                // Checking the box selects every position from 0 to count-1, in both the map and
                // the array.
                if (isChecked) {
                    AutoStartFragment.this.selectedApps.clear();
                    int i = 0;
                    while (i < AutoStartFragment.this.adapter.getCount()) {
                        AutoStartFragment.this.selectedApps.put(i, AutoStartFragment.this.adapter.getApp(i));
                        AutoStartFragment.this.checkedPositions[i] = true;
                        i++;
                    }
                } else if ((!AutoStartFragment.this.suppressSelectAll) && (!isChecked)) {
                    AutoStartFragment.this.selectedApps.clear();
                    int i = 0;
                    while (i < AutoStartFragment.this.adapter.getCount()) {
                        AutoStartFragment.this.selectedApps.remove(i);
                        AutoStartFragment.this.checkedPositions[i] = false;
                        i++;
                    }
                }
                AutoStartFragment.this.selectAllChecked = isChecked;
                Log.d("SysOptAutoStartFrag", "mSelectAllCheckBox onCheckedChanged=" + isChecked);

                // Redraws the rows so their checkboxes pick up the new array values.
                AutoStartFragment.this.adapter.notifyDataSetChanged();
            }
        });
        this.killButton = view.findViewById(R.id.killBackgroundAppBtn);
        this.killButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View clicked) {
                denySelectedAutoStart();
            }
        });
        this.statusText = ((TextView) view.findViewById(R.id.killBackgroundAppBtnText));
        // The count shows zero while loading, and otherwise the number of current selections,
        // which a retained instance may still hold.
        if (this.apps != null) {
            if (this.loading) {
                String msg = String.format(this.deniedStatusFormat, 0);
                this.statusText.setText(msg);
            } else {
                int i = this.selectedApps.size();
                String msg = String.format(this.deniedStatusFormat, i);
                this.statusText.setText(msg);
            }
        }
        return view;
    }

    public void onDestroy() {
        super.onDestroy();
        if (application != null) {
            application.removeListener(this);
        }
    }

    /**
     * The raw-typed callback data is cast to the item list.
     */
    public void onLoadFinished(Loader loader, Object data) {
        updateList(loader, (List<OptimizeItem>) data);
    }

    /**
     * setApps(null) empties the current list in place and keeps the same list object.
     */
    public void onLoaderReset(Loader loader) {
        this.adapter.setApps(null);
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Reads and replaces the fragment's apps field directly, so the adapter and the fragment
     * always look at the same list.
     */
    public class AppListAdapter
            extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        public AppListAdapter(Context context) {
            this.context = context;
            this.inflater = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            // Replaces the fragment's list with a new empty one, so getCount is 0 until the first
            // load arrives.
            AutoStartFragment.this.apps = new ArrayList<OptimizeItem>();
        }

        /**
         * Returns null for any position outside the list, including negative ones.
         */
        public OptimizeItem getApp(int position) {
            if ((position >= 0) && (position < AutoStartFragment.this.apps.size())) {
                return (OptimizeItem) AutoStartFragment.this.apps.get(position);
            }
            return null;
        }

        /**
         * The current list, unless it is the given one, is emptied and observers are notified
         * before the new list is swapped in. A null list leaves the fragment with an empty list.
         */
        public void setApps(List<OptimizeItem> list) {
            if (list != AutoStartFragment.this.apps) {
                AutoStartFragment.this.apps.clear();
            }
            notifyDataSetChanged();
            if (list != null) {
                AutoStartFragment.this.apps = list;
            }
        }

        public int getCount() {
            if (AutoStartFragment.this.apps != null) {
                return AutoStartFragment.this.apps.size();
            }
            return 0;
        }

        public Object getItem(int position) {
            return getApp(position);
        }

        /**
         * Ids are the positions themselves, matching how selection is keyed.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled row views through the ViewHolder stored as their tag, so each row is
         * inflated only once.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            Object holder;
            if (convertView ==null) {
                itemView = this.inflater.inflate(R.layout.background_app_item, parent, false);
                holder = new ViewHolder();
                ((ViewHolder) holder).icon = ((ImageView) ((View) itemView).findViewById(R.id.appIcon));
                ((ViewHolder) holder).name = ((TextView) ((View) itemView).findViewById(R.id.appName));
                ((ViewHolder) holder).consumption = ((TextView) ((View) itemView).findViewById(R.id.appConsumption));
                ((ViewHolder) holder).checkBox = ((CheckBox) ((View) itemView).findViewById(R.id.killCheckBox));
                ((View) itemView).setTag(holder);
            } else {
                holder = (ViewHolder) ((View) itemView).getTag();
            }
            OptimizeItem appInfo = (OptimizeItem) getApp(position);
            ((ViewHolder) holder).icon.setImageDrawable(appInfo.getIcon());
            ((ViewHolder) holder).name.setText(appInfo.getLabel());
            String amt = appInfo.getSizeText();//amount of memory for the app
            // A null size text is shown as the stopped-status string. Otherwise the size is placed
            // into the app_memory format.
            if (amt ==null) {
                amt = AutoStartFragment.this.resources.getString(R.string.app_status_stop);
            } else {
                amt = AutoStartFragment.this.resources.getString(R.string.app_memory, amt);
            }
            ((ViewHolder) holder).consumption.setText(amt);
            ((ViewHolder) holder).checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    if (checked) {
                        if (AutoStartFragment.this.adapter.getApp(position) !=null) {
                            AutoStartFragment.this.selectedApps.put(position, adapter.getApp(position));
                        }
                        AutoStartFragment.this.checkedPositions[position] = true;
                        Log.d("SysOptAutoStartFrag", "add " + position);
                    } else {
                        AutoStartFragment.this.selectedApps.remove(position);
                        AutoStartFragment.this.checkedPositions[position] = false;
                        Log.d("SysOptAutoStartFrag", "remove " + position);
                        // Unchecking one row while select-all is checked turns select-all off, and
                        // the flag keeps that change from clearing the other rows.
                        if (AutoStartFragment.this.selectAllCheckBox.isChecked()) {
                            AutoStartFragment.this.suppressSelectAll = true;
                            AutoStartFragment.this.selectAllCheckBox.setChecked(false);
                        }
                    }
                    AutoStartFragment.this.deniedStatusFormat = AutoStartFragment.this.resources.getString(R.string.system_optimize_auto_start_denied_status);
                    // Refreshes the status text with the number of selections after each row
                    // change.
                    String msg = String.format(AutoStartFragment.this.deniedStatusFormat, AutoStartFragment.this.selectedApps.size());
                    AutoStartFragment.this.statusText.setText(msg);
                    AutoStartFragment.this.adapter.notifyDataSetChanged();
                }
            });
            ((ViewHolder) holder).checkBox.setChecked(AutoStartFragment.this.checkedPositions[position]);
            // When every row is selected one by one, select-all is checked as well. For example,
            // with 5 rows all checked, a map size of 5 checks it, and its listener refills all 5
            // positions.
            if (AutoStartFragment.this.adapter.getCount() == AutoStartFragment.this.selectedApps.size()) {
                AutoStartFragment.this.selectAllCheckBox.setChecked(true);
                AutoStartFragment.this.suppressSelectAll = false;
            }
            return (View) itemView;
        }

        public class ViewHolder {
            TextView consumption;
            CheckBox checkBox;
            ImageView icon;
            TextView name;
        }
    }

    /**
     * Static, so it holds no reference to the fragment. It listens to ApplicationsPool only
     * between onStartLoading and onReset.
     */
    public static class AutoStartLoader
            extends AsyncTaskLoader
            implements AppChangeListener {
        final AutoStartFragment.ConfigTracker configTracker = new AutoStartFragment.ConfigTracker();
        IMobileManager appOps;
        List<OptimizeItem> result;

        /**
         * The service is read once, when the loader is built. If it is null, every load returns an
         * empty list.
         */
        public AutoStartLoader(Context context) {
            super(context);
            if (this.appOps == null) {
                this.appOps = ApplicationsPool.getService();
            }
        }

        private OptimizeItem buildAppInfo(PackageInfo packageInfo) {
            Context context = getContext();
            OptimizeItem item = new OptimizeItem(context, packageInfo);
            item.loadLabel(context);
            return item;
        }

        /**
         * Gathers packages for the current user and other users, removes the ones that are
         * excluded, wraps the rest as items, adds memory use for those that are running, and sorts
         * the result.
         */
        private List<OptimizeItem> queryAutoStartApps() {
            List<ActivityManager.RunningAppProcessInfo> runningProcs = null;
            Context context = getContext();
            ApplicationsPool appsPool = ApplicationsPool.getInstance(context);
            IActivityManager iActivityManager = ActivityManagerNative.getDefault();
            List<OptimizeItem> result = new ArrayList<OptimizeItem>();
            List<ActivityManager.RunningAppProcessInfo> resultTmp = appsPool.getRunningAppProcesses();
            runningProcs = resultTmp;
            List<PackageInfo> packages = appsPool.getAllPackageInfos();
            List<PackageInfo> otherUserPackages = appsPool.getOtherUserPackages();
            ArrayList opPackages = new ArrayList();
            List<PackageInfo> applications = new ArrayList<PackageInfo>();
            List<PackageInfo> autostartWhitelist = new ArrayList<PackageInfo>();
            List whitelist = appsPool.getPureModePackages();
            // Without a service the list stays empty, even though the pool data above was already
            // fetched.
            if (this.appOps == null) {
                return result;
            }
            try {
                // Each package with a recorded auto-run op is mapped to its PackageInfo: the
                // normal lookup for the current user, the other-user lookup otherwise. Any
                // exception is logged, and filtering goes on with whatever was collected.
                int activeUid = ActivityManager.getCurrentUser();
                List<AppOpsManager.PackageOps> ops = 
                        this.appOps.getPackagesForOps(new int[]{AppFeatures.OpModes.opAutoRun});
                if (ops != null) {
                    for (AppOpsManager.PackageOps packageOps : ops) {
                        int uid = UserHandle.getUserId(packageOps.getUid());
                        String pkgName = packageOps.getPackageName();
                        opPackages.add(uid == activeUid ? appsPool.getPackageInfo(pkgName) : appsPool.getOtherUserPackageInfo(pkgName));
                    }
                }
            } catch (Exception e) {
                Log.w("SysOptAutoStartFrag", "err: " + e.getMessage());
            }  
            synchronized (autostartWhitelist) {
                autostartWhitelist.clear();
                applications.clear();
                applications.addAll(packages);
                applications.addAll(otherUserPackages);
                boolean isSystemApp;
                for (PackageInfo app : applications) {
                    isSystemApp = false;
                    if ((app.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        isSystemApp = true;
                    }
                    // Skips whitelisted packages, and system packages that either pass shouldShow
                    // or cannot be launched. A system package therefore stays only if shouldShow
                    // is false and it is launchable.
                    if ((isSystemApp && (ApplicationsPool.shouldShow(app, true) || !appsPool.isLaunchable(app.packageName))) || whitelist.contains(app.packageName)) {
                        continue;
                    }
                    // Skips packages that already have an auto-run op entry, comparing PackageInfo
                    // objects.
                    if (opPackages.contains(app)) {
                        continue;
                    }
                    // Keeps only packages that AutoStartDefaults reports as having components.
                    if (!AutoStartDefaults.hasComponents(app)) {
                        continue;
                    }
                    autostartWhitelist.add(app);
                }
            }
            synchronized (result) {
                result.clear();
                for (PackageInfo packageInfo : autostartWhitelist) {
                    OptimizeItem autostartApp = buildAppInfo(packageInfo);
                    // Uses the first running process that lists the package and belongs to the
                    // same user. A package with no such process gets no size.
                    for (ActivityManager.RunningAppProcessInfo proc : runningProcs) {
                        if ((Arrays.asList(proc.pkgList).contains(autostartApp.getPackageName()))
                                && (UserHandle.getUserId(proc.uid) == UserHandle.getUserId(autostartApp.getUid()))) {
                            try {
                                // getProcessPss returns one value per pid passed, so index 0
                                // belongs to the single pid here.
                                autostartApp.setSize(iActivityManager.getProcessPss(new int[]{proc.pid})[0]);
                            } catch (Exception e) {
                                Log.w("SysOptAutoStartFrag", "Get proc pss failed, msg: " + e.getMessage());
                            }
                            break;
                        }
                    }
                    result.add(autostartApp);
                }
            }
            // Sorting uses OptimizeItem.LABEL_UID_COMPARATOR, so list positions follow that order.
            Collections.sort(result, OptimizeItem.LABEL_UID_COMPARATOR);
            return result;
        }

        public List<OptimizeItem> loadApps() {
            return queryAutoStartApps();
        }

        @Override
        public void onAppsChanged(int event, int extra) {
        }

        /**
         * The result is delivered while the loader is started, and cached so a restart can
         * redeliver it without loading again.
         */
        public void deliverAppList(List<OptimizeItem> list) {
            // While the loader is reset, the list is discarded. It is still cached, and delivered
            // only if the loader is started.
            if ((isReset()) && (list != null)) {
                discardResult(list);
            }
            this.result = list;
            if (isStarted()) {
                super.deliverResult(list);
            }
            if (list != null) {
                discardResult(list);
            }
        }

        /**
         * A canceled load's list goes to the base class and is then discarded.
         */
        public void releaseResult(List<OptimizeItem> list) {
            super.onCanceled(list);
            discardResult(list);
        }

        protected void discardResult(List<OptimizeItem> list) {
        }

        public void deliverResult(Object data) {
            deliverAppList((List<OptimizeItem>) data);
        }

        public Object loadInBackground() {
            return loadApps();
        }

        public void onCanceled(Object data) {
            releaseResult((List<OptimizeItem>) data);
        }

        /**
         * Stops loading, drops the cached list, and stops listening to the pool.
         */
        protected void onReset() {
            super.onReset();
            onStopLoading();
            if (this.result != null) {
                discardResult(this.result);
                this.result = null;
            }
            ApplicationsPool.getInstance(getContext()).removeListener(this);
        }

        protected void onStartLoading() {
            // The loader is already marked started here, so onContentChanged forces a load right
            // away. Every start therefore reloads, even when a cached list is redelivered first.
            onContentChanged();
            if (this.result != null) {
                deliverAppList(this.result);
            }
            ApplicationsPool.getInstance(getContext()).addListener(this);
            // A change in density or in the tracked configuration fields also forces a load.
            boolean configChanged = this.configTracker.hasConfigChanged(getContext().getResources());
            if ((takeContentChanged()) || (this.result == null) || (configChanged)) {
                forceLoad();
            }
        }

        protected void onStopLoading() {
            // Cancels any background load that is running.
            cancelLoad();
        }
    }

    /**
     * Remembers the last configuration and density it saw, so it can report whether either has
     * changed since the previous call.
     */
    public static class ConfigTracker {
        int densityDpi;
        final Configuration config = new Configuration();

        boolean hasConfigChanged(Resources resources) {
            // updateFrom copies the new configuration into the stored one and returns the bits of
            // the fields that changed.
            int i = this.config.updateFrom(resources.getConfiguration());
            // densityDpi starts at 0, so the first call with a real density, for example 480,
            // reports a change and stores 480.
            boolean densityChanged = this.densityDpi != resources.getDisplayMetrics().densityDpi;
            // Only change bits inside this mask count. Other configuration changes are ignored.
            boolean configChanged = (i & 0x304) != 0;
            if ((densityChanged) || (configChanged)) {
                this.densityDpi = resources.getDisplayMetrics().densityDpi;
                return true;
            }
            return false;
        }
    }
}
