/*
 * Lists the apps running in the background as checkable rows and kills the ones the user picks. A
 * nested AsyncTaskLoader gathers background processes from ApplicationsPool, drops listed and
 * system-signed packages, measures each process's PSS and sorts the result, which onLoadFinished
 * hands to the adapter. Selection is kept in two parallel stores, the selectedFlags array indexed
 * by row and the selectedApps map from row to item, which the row checkboxes, the select-all
 * checkbox and the kill button all read and write. The loader is only restarted once the
 * application attaches its IMobileManager service, which killing also needs.
 */
package com.teltario.mobilemanager.optimize;

import android.app.ActionBar;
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
import com.teltario.mobilemanager.BoostService;
import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.applications.AppChangeListener;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.notification.NotificationSettingsHelper;
import com.teltario.mobilemanager.optimize.SystemOptimizeFragment.SystemOptimizeListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BoostFragment extends ListFragment
          implements ServiceListener,
                     LoaderManager.LoaderCallbacks<List<OptimizeItem>> {
    private static final String TAG = "SysOptiBoostFrag";

    private List<OptimizeItem> appList;
    private AppListAdapter adapter;
    private ListView listView;
    private CheckBox selectAllCheckBox;
    private View killButton;
    private TextView killButtonText;
    private String killButtonFormat;

    /**
     * Per-row selection flags, fixed at 500 entries to match the cap that getCount and getAppInfo
     * put on the list, so no shown row can index past the array.
     */
    private boolean[] selectedFlags = new boolean[500];
    /**
     * Row position mapped to the item checked at that row; its size is the count shown on the kill
     * button and its values are what killSelectedApps acts on.
     */
    private Map<Integer,OptimizeItem> selectedApps;
    /**
     * Set when one row is unchecked while select-all is checked, so the select-all listener that
     * fires in response leaves the other rows selected; cleared in getView once every row is
     * selected again.
     */
    private boolean suppressDeselect = false; 

    private boolean selectAll;
    /**
     * Read from the "cardSelectAll" argument; when true the first non-empty load checks
     * select-all, then it is cleared so later loads do not.
     */
    private boolean selectAllOnStart = false;
    /**
     * True from onCreate until the first onAppsLoaded; meanwhile the list shows its progress
     * state, select-all stays disabled and the button count reads zero.
     */
    private boolean initialLoad = false;
    /**
     * Told how many apps a kill was requested for.
     */
    private SystemOptimizeListAdapter recorder;
    private BoostService boostService;
    /** A custom AsyncTaskLoader loading the running background applications. */
    public static class ProcessListLoader extends AsyncTaskLoader<List<OptimizeItem>> implements AppChangeListener {
        MobileManagerApplication app;
        /**
         * Lets onStartLoading reload after locale, UI mode, screen layout or density changes even
         * when no content change is pending.
         */
        final ConfigChangeTracker configTracker = new ConfigChangeTracker();

        /**
         * Packages never offered for killing; filled once in the constructor.
         */
        private final ArrayList<String> whiteList = new ArrayList<String>();
        /**
         * Working list that loadRunningApps clears and refills on each load; only its entries
         * whose package is also in the installed list are copied into the returned list.
         */
        List<OptimizeItem> appList = new ArrayList<OptimizeItem>();

        /**
         * Most recent delivered result, redelivered at once on start and dropped on reset.
         */
        List<OptimizeItem> lastResult;
        
        
        /**
         * The context must be an Activity, because its application is cast to
         * MobileManagerApplication; any other context throws ClassCastException here.
         */
        public ProcessListLoader(Context context) {
            super(context);
            initWhiteList();
            app = (MobileManagerApplication) ((Activity) context).getApplication();
            

        }

        /**
         * Builds the item and loads its label; it is called inside the load loop's try block, so a
         * failure here is caught and logged there.
         */
        private OptimizeItem buildAppInfo(PackageInfo packageInfo) {
            Context context = getContext();
            OptimizeItem info = new OptimizeItem(context, packageInfo);
            info.loadLabel(context);

            return info;
        }

        private void initWhiteList() {
            whiteList.add("com.teltario.launcher");
            whiteList.add("com.teltario.taskwidget");
            whiteList.add("com.google.android.syncadapters.contacts");
            whiteList.add("com.android.providers.calendar");
            whiteList.add("com.teltario.as");
            whiteList.add("com.android.providers.userdictionary");
            whiteList.add("m.android.cellbroadcastreceiver");
            whiteList.add("com.google.android.partnersetup");
            whiteList.add("com.google.android.gms");
            whiteList.add("com.qualcomm.qcrilmsgtunnel");
            whiteList.add("com.qualcomm.fastdormancy");
            whiteList.add("com.teltario.powersaver");
            whiteList.add("com.qti.diagservices");
            whiteList.add("com.android.smspush");
            whiteList.add("com.teltario.playto");
            whiteList.add("com.android.providers.telephony");
            whiteList.add("com.android.providers.media");
            whiteList.add("com.teltario.flipcover");
            whiteList.add("dk.icepower.icesound");
            whiteList.add("com.android.server.telecom");
            whiteList.add("com.android.systemui");
            whiteList.add("com.android.defcontainer");
            whiteList.add("com.teltario.inputdevices");
            whiteList.add("com.teltario.ime");
            whiteList.add("com.google.android.googlequicksearchbox");
            whiteList.add("com.teltario.lock");
            whiteList.add("com.teltario.asuszenuipcsuite");

        }        

        /**
         * Returns the list of applications.
         */
        public List<OptimizeItem> getApps() {
	       // Runs on the loader's background thread through loadInBackground.
	       List<OptimizeItem> appList = null;
	       appList = loadRunningApps();
           return appList;
        }

        @Override
        public void onAppsChanged(int op, int pos) {
            
        }
                

        @Override
        public void deliverResult(List<OptimizeItem> appList) {
            // A result arriving after reset is handed to releaseResult; the list is also kept as
            // lastResult so a later start can show it without waiting for a new load.
            if(this.isReset() && appList!=null) {
                this.releaseResult(appList);
            }
            
            this.lastResult = appList;
            if(this.isStarted()) {
                super.deliverResult(appList);
            }
            if(appList!=null) {
                this.releaseResult(appList);
            }
            
        }

        /**
         * Walks every running process and each package it hosts, keeps background-importance
         * packages that pass the filter, once per package and user, then keeps only those the pool
         * reports as installed and sorts them.
         */
        public List<OptimizeItem> loadRunningApps() {
            IActivityManager mActivityManager = ActivityManagerNative.getDefault();
            Context context = getContext();
            List<OptimizeItem> runningApp = new ArrayList<OptimizeItem>();

            runningApp.clear();

            PackageManager pMgr = context.getPackageManager();
            boolean isInstalled = false;

            ApplicationsPool pool = ApplicationsPool.getInstance(context);
            List<ActivityManager.RunningAppProcessInfo> apps = pool.getRunningAppProcesses();
            List<PackageInfo> installedApplications = pool.getAllPackageInfos();
            appList.clear();

            // Processes whose uid maps to this user id get their PackageInfo from the twin-app
            // lookup instead of the normal one.
            int twinapps_id = AppFeatures.TwinAppsHelper.getTwinAppsId(context);

            for (ActivityManager.RunningAppProcessInfo app : apps) {
                // The user id comes from the uid; for example uid 1010123 belongs to user 10,
                // since each user spans 100000 uids.
                int currentUserId = UserHandle.getUserId(app.uid);

                for (String str : app.pkgList) {
                    PackageInfo pinfo = pool.getPackageInfo(str);
                    // Here isInstalled only means the pool returned a PackageInfo; it guards the
                    // pinfo.packageName read in the filter below.
                    isInstalled = null != pinfo;

                    OptimizeItem appIcon = null;
                    try {
                        if(currentUserId == twinapps_id)
                            appIcon = buildAppInfo(pool.getOtherUserPackageInfo(str));
                        else 
                            appIcon = buildAppInfo(pool.getPackageInfo(str));
                    } catch (Exception e) {
                        // The break leaves the loop over this process's pkgList, so its remaining
                        // packages are skipped while the outer loop moves on to the next process.
                        Log.e(TAG, "getAppData failed, msg:" + e.getMessage());
                        break;
                    }

                    // remove those app which we dont want to show them in boost list
                    if(whiteList.contains(str) || str.equals("com.teltario.mobilemanager") || ( isInstalled && NotificationSettingsHelper.isSignedBySystem(pMgr, pinfo.packageName)) ) continue;

                    // Only processes at background importance are listed; foreground, visible and
                    // service processes are skipped.
                    if(app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {

                        // Deduplicates by package name and user: the same package hosted by two
                        // processes in user 0 yields one row, while the same package in user 0 and
                        // in the twin-apps user yields two.
                        boolean isExist = false;
                        Iterator<OptimizeItem> iter = appList.iterator();

                        while (iter.hasNext()) {
                            OptimizeItem item = iter.next();


                            if(item != null && item.getPackageName() != null && appIcon != null) {
                                 if (item.getPackageName().equals(appIcon.getPackageName()) 
                                            && (UserHandle.getUserId(item.getUid()) == UserHandle.getUserId(appIcon.getUid()))) {
                                     isExist = true;
                                     break;
                                 }
                            }
                        }

                        if(!isExist) {
                            try {
                                // The size is the PSS of this one process; if reading it fails the
                                // item is still added without a size.
                                appIcon.setSize(mActivityManager.getProcessPss(new int[] {app.pid})[0]);
                            } catch (Exception e) {
                                Log.w(TAG, "Get proc pss failed, msg: " + e.getMessage());
                            }
                            appList.add(appIcon);
                        }
                    }
                }
            }

            // Second pass keeps only items whose package appears in the pool's installed list,
            // comparing every running item against every installed package.
            for (OptimizeItem runningItem : appList) {
                isInstalled = false;
                for (PackageInfo iter : installedApplications) {
                    if(runningItem != null && iter != null && iter.packageName != null && iter.packageName.equals(runningItem.getPackageName())) 
                        isInstalled = true;
               }

                if(isInstalled) {
                    runningApp.add(runningItem);
                }
           }
           // Order is set by OptimizeItem.LABEL_UID_COMPARATOR, so row positions, and the
           // selections keyed by them, follow that order.
           Collections.sort(runningApp, OptimizeItem.LABEL_UID_COMPARATOR);

           return runningApp;
        }
        
        /**
         * Handles a request to cancel a load.
         */
        @Override
        public void onCanceled(List<OptimizeItem> apps) {
            super.onCanceled(apps);

            // At this point we can release the resources associated with 'apps'
            // if needed.
            this.releaseResult(apps);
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
            if (lastResult != null) {
                this.releaseResult(lastResult);
                lastResult = null;

            }

            ApplicationsPool.getInstance(getContext()).removeListener(this);
            
        }
        
        protected void releaseResult(List<OptimizeItem> apps) {
            
        }

        /**
         * Handles a request to start the Loader.
         */
        @Override
        protected void onStartLoading() {
            // Loader.startLoading marks the loader started before calling this, so
            // onContentChanged here starts a load on every start; the cached result is delivered
            // meanwhile so the list is not blank.
            this.onContentChanged();
            if(lastResult != null) {
                deliverResult(lastResult);
            }
             // Paired with removeListener in onReset.
             ApplicationsPool.getInstance(getContext()).addListener(this);
             
            // Called on every start so the tracker's stored configuration keeps up with the
            // current one.
            boolean configChange = this.configTracker.configChanged(this.getContext().getResources());

            if (this.takeContentChanged() || lastResult == null || configChange) {
                //if something changed or we have not loaded anything yet, start loading.
                forceLoad();
            }
        }

        @Override
        protected void onStopLoading() {
            // Stopping cancels any load in flight; onReset relies on this before dropping
            // lastResult.
            this.cancelLoad();
        }

        @Override
        public List<OptimizeItem> loadInBackground() {
            return this.getApps();
        }
    }
    
    /**
     * Helper for determining if the configuration has changed in an interesting
     * way so we need to rebuild the app list.
     */
    public static class ConfigChangeTracker {
        /**
         * Starts from an empty Configuration and densityDpi 0, so the first call reports a change
         * on any real display.
         */
        final Configuration configuration = new Configuration();
        int densityDpi;

        boolean configChanged(Resources resources) {
            boolean modified = false;

            // updateFrom copies the new values into the stored configuration and returns a bitmask
            // of the fields that differed.
            int changes = this.configuration.updateFrom(resources.getConfiguration());
            boolean densityChanged = this.densityDpi != resources.getDisplayMetrics().densityDpi;

            // Only locale, UI mode and screen layout changes count; a change to any other field
            // alone, such as font scale, does not force a reload.
            boolean interestingChanges = (changes & (ActivityInfo.CONFIG_LOCALE |
                                                     ActivityInfo.CONFIG_UI_MODE | 
                                                     ActivityInfo.CONFIG_SCREEN_LAYOUT )) != 0;

            if(densityChanged || interestingChanges) {
                // The stored density is only refreshed when a change is reported.
                this.densityDpi = resources.getDisplayMetrics().densityDpi;                
                modified = true;
            }

            return modified;
        }
        
    }

    private Context context;
    private Resources resources;
    private MobileManagerApplication app;
    /**
     * Set when the application attaches its service and cleared on disconnect; killSelectedApps
     * needs it.
     */
    private IMobileManager mobileManager;

    /**
     * Asks the system to kill the background processes of every selected package, reports the
     * count, reloads the list and then leaves the screen.
     */
    private void killSelectedApps() {
        IActivityManager mActivityManager = ActivityManagerNative.getDefault();

        int cnt = 0;
        int twinapps_id = AppFeatures.TwinAppsHelper.getTwinAppsId(context);

        try {
            // If the service is null this throws and is caught below, so nothing is killed, yet the
            // screen still closes afterwards.
            int userId = mobileManager.getCurrentUser();
            Set<Map.Entry<Integer, OptimizeItem>> allApps = selectedApps.entrySet();
            Iterator<Map.Entry<Integer, OptimizeItem>> itr = allApps.iterator();
            while (itr.hasNext()) {
                Map.Entry<Integer, OptimizeItem> appMap = itr.next();
                // Items whose uid belongs to the twin-apps user are killed under that user id; all
                // others under the id returned by the service.
                if(UserHandle.getUserId(appMap.getValue().getUid()) == twinapps_id) 
                    mActivityManager.killBackgroundProcesses(appMap.getValue().getPackageName(), twinapps_id);
                else
                    mActivityManager.killBackgroundProcesses(appMap.getValue().getPackageName(), 
                                                            userId);

                cnt++;
            }
            recorder.setBoostedCount(cnt);
            // Restarting the loader rebuilds the list so killed apps drop out of it.
            getLoaderManager().restartLoader(0, null, this);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.w(TAG, "killBackgroundApp failed, err: " + e.getMessage());
        }


        // Runs whether or not the kills succeeded: finishes the hosting activity when it is
        // SystemOptimizeBoostActivity, otherwise pops the fragment back stack.
        if(getActivity().getClass().getSimpleName().equals("SystemOptimizeBoostActivity")) {
            getActivity().finish();
        } else {
            getActivity().getFragmentManager().popBackStack();
        }

    }

    /**
     * Used when a load comes back empty: clears both selection stores, unchecks and disables
     * select-all so it cannot be used on an empty list, and shows a count of zero.
     */
    private void resetSelection() {
        selectedApps.clear();
        Arrays.fill(selectedFlags, false);
        
        selectAllCheckBox.setChecked(false);
        selectAllCheckBox.setEnabled(false);

        String resultText = String.format(killButtonFormat, 0);
        killButtonText.setText(resultText);

    }

    /**
     * Moves each selection to the row where its item, matched by package and user, sits in the
     * given list; selections whose item is gone are dropped.
     */
    private void remapSelection(List<OptimizeItem> items) {
        Map<Integer,OptimizeItem> kept = new HashMap<Integer,OptimizeItem>();
        Arrays.fill(selectedFlags, false);
        if (items != null) {
            for (OptimizeItem old : selectedApps.values()) {
                if (old == null || old.getPackageName() == null) continue;
                for (int i = 0; i < items.size() && i < 500; i++) {
                    OptimizeItem item = items.get(i);
                    if (item != null && old.getPackageName().equals(item.getPackageName())
                            && UserHandle.getUserId(item.getUid()) == UserHandle.getUserId(old.getUid())) {
                        kept.put(i, item);
                        selectedFlags[i] = true;
                        break;
                    }
                }
            }
        }
        selectedApps.clear();
        selectedApps.putAll(kept);
        if (killButtonText != null) {
            killButtonText.setText(String.format(killButtonFormat, selectedApps.size()));
        }
    }

    /**
     * Enables the box and clicks it, which checks it and runs its listener, selecting every row;
     * does nothing if the box is missing or already checked.
     */
    public void checkSelectAll() {
        if(selectAllCheckBox!=null && !selectAllCheckBox.isChecked()) {
            selectAllCheckBox.setEnabled(true);
            selectAllCheckBox.performClick();
        }
    }

    // ServiceListener Callback
    @Override
    public void onConnected(IMobileManager mobileManager) {
        this.mobileManager = mobileManager;
        // The loader is first started here, once the service is available; restartLoader discards
        // any earlier loader and its result.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onServiceDisconnected() {
        this.mobileManager = null;
    }

    // ListFragment Callback
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Hides the list, showing the progress state, until the first load finishes.
        this.setListShown(!initialLoad);

        ActionBar actionBar = this.getActivity().getActionBar();
        actionBar.setTitle(R.string.system_optimize_list_boost_powersaver_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps the adapter, recorder and selections across configuration
        // changes, which is why onCreateView reuses them when they are non-null.
        this.setRetainInstance(true);
        context = this.getActivity().getApplicationContext();
        resources = this.getActivity().getResources();
        app = (MobileManagerApplication) getActivity().getApplication();
        // Removed again in onDestroy.
        app.addListener(this);
        initialLoad = true;    
        boostService = app.getBoostService();
        selectAll = false;
        
        selectedApps = new HashMap<Integer,OptimizeItem>();
        killButtonFormat = resources.getString(R.string.optimizeboost_kill_backgroundapp_btn_text);
        
        Bundle args = this.getArguments();
        if (args != null) {
            selectAllOnStart = args.getBoolean("cardSelectAll");

        }       
    }

    @Override
    public Loader<List<OptimizeItem>> onCreateLoader(int arg0, Bundle arg1) {
        // Passes the activity, not the application context, because the loader casts it to
        // Activity.
        return new ProcessListLoader(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ListFragment's own list container, with its progress view, is inserted as the first
        // child of the custom layout so setListShown still works.
        View listContainer = super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.boost_saver_power_fragment, container, false);

        ViewGroup rootGroup = (ViewGroup) root;
        rootGroup.addView(listContainer, 0);

        if (null == recorder) {
            recorder = new SystemOptimizeListAdapter(this.getActivity());
        }

        listView = (ListView)root.findViewById(R.id.list);

        if(null == adapter) {
            adapter = new AppListAdapter(context);
        }
        listView.setAdapter(adapter);

        this.selectAllCheckBox = (CheckBox) root.findViewById(R.id.killCheckBox);

        // Stays disabled until onAppsLoaded enables it.
        if (this.initialLoad) {
            selectAllCheckBox.setEnabled(false);
        }

        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking selects every shown row, up to 500, in both stores; a user uncheck
                    // clears them all, while an uncheck caused by one row being cleared
                    // (suppressDeselect set) leaves the rest selected.
                    if(isChecked) {
                    
                        selectedApps.clear();
                        for(int i=0; i <adapter.getCount(); i++) {
                            selectedApps.put(i, adapter.getAppInfo(i));
                            selectedFlags[i]=true;
                       }
                    } else if (!suppressDeselect && !isChecked){
                        selectedApps.clear();
                        for(int i=0; i <adapter.getCount(); i++) {
                            selectedApps.remove(i);
                            selectedFlags[i]=false;
                        }
                    }

                    selectAll = isChecked;
                    Log.d(TAG, "mSelectAllCheckBox onCheckedChanged=" + isChecked);
                    // Rebinding the rows makes each row checkbox follow its flag.
                    adapter.notifyDataSetChanged();

               

            }

         });

        killButton = root.findViewById(R.id.killBackgroundAppBtn);
        killButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                killSelectedApps();
            }

        });

        killButtonText = (TextView)root.findViewById(R.id.killBackgroundAppBtnText);
        if(appList!= null) {
            // On first creation the count is zero; when the retained fragment recreates its view,
            // the retained selection count is shown.
            int count = (this.initialLoad) ? 0 : selectedApps.size();
            String resultText = String.format(killButtonFormat, count);
            killButtonText.setText(resultText);
        }

        return root;
        
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(app != null) app.removeListener(this);
    }
    
    // Loader Callback
    @Override
    public void onLoadFinished(Loader<List<OptimizeItem>> loader, List<OptimizeItem> apps) {
        this.onAppsLoaded(loader, apps);
    }

    @Override
    public void onLoaderReset(Loader<List<OptimizeItem>> loader) {
        // Drops the list so rows no longer refer to the reset loader's data.
        adapter.setItems(null);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Selections are keyed by row position, so after a reload they are moved to the rows where
     * their items now sit.
     */
    public void onAppsLoaded(Loader<List<OptimizeItem>> loader, List<OptimizeItem> appList) {
        remapSelection(appList);
        adapter.setItems(appList);

        // Animates the list in only while resumed; otherwise it is shown without animation, and
        // only if the view exists.
        if(this.isResumed()) {
            this.setListShown(true);
        } else {
            if(this.getView() != null) {
               this.setListShownNoAnimation(true);
            }
        }
        
        if (this.selectAllCheckBox != null) {
            this.selectAllCheckBox.setEnabled(true);
            
        }

        

        // An empty list resets the selection; otherwise a pending select-all request from the
        // arguments is applied once.
        if (adapter.getCount() == 0) {
            resetSelection();
        } else if (selectAllOnStart) {
            this.checkSelectAll();
            this.selectAllOnStart = false;
        }

        // If select-all is checked but the flag count differs from the row count, for example 7
        // rows with 5 flags after the list grew, the box is unchecked, clearing everything, and
        // checked again so all 7 rows are selected.
        if( selectAllCheckBox.isChecked()) {
            int selectedCount = 0;
            for(boolean selected : selectedFlags) {
                if(selected) selectedCount++;
            }
            
            if(adapter.getCount() != selectedCount) {
                this.selectAllCheckBox.setChecked(false);
                checkSelectAll();
            }
        }
        
        initialLoad = false;
    }
    
    /**
     * Binds rows from the fragment's appList field, which it replaces on each load, and reads and
     * writes the fragment's selection stores from the row checkboxes.
     */
    public class AppListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;

        public AppListAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The adapter takes over the fragment's appList field, starting it as an empty list.
            appList = new ArrayList<OptimizeItem>();
        }

        public OptimizeItem getAppInfo(int position) {
            // Returns null for positions out of range or at 500 and above, so callers get null
            // rather than an exception.
            if(position < 0 || position >= appList.size() || position >= 500) return null;
            return appList.get(position);
            
        }

        /**
         * The previous list is emptied in place unless it is the given list, then the given list
         * object itself becomes appList; a null argument leaves the cleared list in place.
         */
        public void setItems(List<OptimizeItem> items){
           if(items != appList) appList.clear();
           if(items !=null){
              appList = items;
           }
           notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if(appList != null) {
                // Capped at 500 so every row position stays inside selectedFlags.
                return (appList.size() >= 500) ? 500 : appList.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return getAppInfo(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            ImageView icon;
            TextView name;
            TextView consumption;
            CheckBox checkBox;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Row views are reused; the holder keeps the looked-up child views on the row's tag so
            // rebinding skips findViewById.
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.background_app_item, parent, false);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.appIcon);
                holder.name = (TextView) convertView.findViewById(R.id.appName);
                holder.consumption = (TextView) convertView.findViewById(R.id.appConsumption);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.killCheckBox);
                convertView.setTag(holder);
            } else{
                holder = (ViewHolder) convertView.getTag();    
            }

            OptimizeItem appData = getAppInfo(position);
            holder.icon.setImageDrawable(appData.getIcon());
            holder.name.setText(appData.getLabel());

            String text = appData.getSizeText();
            if (text == null) {
                holder.consumption.setText(resources.getString(R.string.app_status_stop));
            } else {
                holder.consumption.setText(resources.getString(R.string.app_memory, text));
            }

            // A new listener bound to this row's position replaces the old one before setChecked
            // below, so that call runs this listener whenever a reused box's state differs from
            // this row's flag.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if(adapter.getAppInfo(position)!=null)
                             selectedApps.put(position, adapter.getAppInfo(position));
                        
                        selectedFlags[position] = true;
                        Log.d(TAG, "add " + position);
                    } else {
                        selectedApps.remove(position);
                        selectedFlags[position] = false;
                        Log.d(TAG, "remove " + position);
                        // Unchecking one row while select-all is on sets suppressDeselect first,
                        // so unchecking select-all keeps the other rows selected.
                        if(selectAllCheckBox.isChecked()){
                            suppressDeselect = true;
                            selectAllCheckBox.setChecked(false);
                        }
                    }

                    // The button count always equals the number of entries in selectedApps.
                    int count = selectedApps.size();
                    String resultText = String.format(killButtonFormat, count);
                    killButtonText.setText(resultText);
                    adapter.notifyDataSetChanged();
                }

            });

            holder.checkBox.setChecked(selectedFlags[position]);

            // When every row is selected, for example 4 of 4, select-all is checked, which runs
            // its listener and reselects all rows, and the suppression flag is cleared.
            if(adapter.getCount()==selectedApps.size()){
                 selectAllCheckBox.setChecked(true);
                 suppressDeselect = false;
            }

            return convertView;
        
        }

    }

}
