/*
 * Shows a checkable list of apps whose package names come from the user doze whitelist content
 * provider, and writes the checked names back to that provider. AppListLoader queries the provider
 * on a background thread, builds an OptimizeItem per name through ApplicationsPool, sorts the
 * items and hands them to onLoadFinished. onLoadFinished gives the items to AppListAdapter and
 * then checks every row through selectAll. Selection lives in two structures indexed by list
 * position, selectedPackages and selectedFlags, which both the select-all checkbox and the row
 * checkboxes write. The button label shows the selection count, and pressing the button sends the
 * selected names and then leaves the screen.
 */
package com.teltario.mobilemanager.optimize;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManagerNative;
import android.app.FragmentManager;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Loader;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses the raw LoaderCallbacks type, so loader results arrive as Object and are cast to lists of
 * OptimizeItem.
 */
public class BackgroundAppFragment extends ListFragment implements LoaderManager.LoaderCallbacks {
    private IMobileManager mobileManager;
    private BoostService boostService;
    private MobileManagerApplication app;
    private ListView listView;
    private AppListAdapter adapter;
    private CheckBox killAllCheckBox;
    private View killButton;
    private TextView killButtonText;
    private List<OptimizeItem> appList;
    /**
     * Holds one flag per list position, sized to the list on each load; getView reads it to
     * restore each row's checkbox when a row view is recycled.
     */
    private boolean[] selectedFlags = new boolean[500];
    /**
     * Set by a row checkbox just before it unchecks the select-all box, so the select-all listener
     * keeps the other selections. getView resets it once every row is selected again.
     */
    private boolean ignoreUncheck = false;
    private String killButtonFormat;
    private boolean allSelected;
    private Resources resources;
    private Context context;
    /**
     * True from onCreate until the first load result arrives. While true, onActivityCreated hides
     * the list and onCreateView labels the button with a count of 0.
     */
    private boolean initialLoad = false;
    /**
     * Keyed by adapter position, so unchecking a row removes exactly the entry that row added. The
     * values are what addSelectedToDozeWhitelist sends.
     */
    private Map<Integer, String> selectedPackages;

    /**
     * The loader reads the whitelist from the query cursor's extras, and addSelectedToDozeWhitelist
     * writes the selection back through an update on this same URI.
     */
    public static final Uri whitelistUri = Uri.parse("content://com.android.settings.fuelgauge.UserAddWhiteListProvider/AppList");

    // Writes the selected packages to the user doze whitelist provider and leaves this screen.
    private void addSelectedToDozeWhitelist() {
        ActivityManager activityManger = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);

        ArrayList<String> appNameList = new ArrayList<String>();
        // Follows HashMap iteration order, not list order; for example, {0:"a", 2:"c"} yields a
        // two-element array holding "a" and "c".
        for (Map.Entry<Integer, String> entry : selectedPackages.entrySet()) {
            appNameList.add(entry.getValue());
        }
        Log.d("SysOptiBatAppFrag", "packagename =" + appNameList);
        String packageName[] = appNameList.toArray(new String[0]);

        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();
        // The ContentValues stays empty; the package names travel as the selection arguments, with
        // the list key as the selection string.
        cr.update(whitelistUri, cv, "user_add_doze_list", packageName);

        Log.d("SysOptiBatAppFrag", "getActivity().getClass().getSimpleName() =" + getActivity().getClass().getSimpleName());
        // Matches on the host activity's simple class name: an activity with that name is closed
        // outright, otherwise this fragment is popped from the host's back stack.
        if (getActivity().getClass().getSimpleName().equals("SystemOptimizeBatteryAppActivity")) {
            getActivity().finish();
        } else {
            FragmentManager fragmentManager = getActivity().getFragmentManager();
            fragmentManager.popBackStack();
        }
    }

    private void onListUpdated() {
    }

    /**
     * Uses performClick rather than setChecked, so the click goes through the checkbox's own
     * toggle and fires its listener, which fills selectedPackages. Does nothing before the view
     * exists or when the box is already checked.
     */
    public void selectAll() {
        if (killAllCheckBox != null && !killAllCheckBox.isChecked() ) {
            killAllCheckBox.performClick();
        }
    }

    /**
     * Shows the list with animation only while resumed; otherwise it shows it without animation,
     * and only if the view exists. It then clears initialLoad and selects every row afresh, as the
     * selection is keyed by position.
     */
    public void onAppsLoaded(Loader loader, List apps) {
        adapter.setApps(apps);
        if (isResumed()) {
            setListShown(true);
        } else {
            if (getView() != null) {
                setListShownNoAnimation(true);
            }
        }

        initialLoad = false;
        onListUpdated();
        selectedFlags = new boolean[adapter.getCount()];
        killAllCheckBox.setChecked(false);
        selectAll();
    }

    /**
     * initLoader reuses an existing loader with id 0 and redelivers its result. Because the
     * instance is retained, this reconnects to the same loader after a configuration change.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (initialLoad == true) {
            setListShown(false);
        } else {
            setListShown(true);
        }

        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps this object, its adapter and its selection state across
        // activity recreation. onCreate runs once, while onCreateView runs for each new view.
        setRetainInstance(true);
        // The application context is kept because a retained fragment outlives its activity.
        context = getActivity().getApplicationContext();
        resources = getActivity().getResources();
        app = (MobileManagerApplication) getActivity().getApplication();
        mobileManager = app.getService();
        boostService = app.getBoostService();
        allSelected = false;
        initialLoad = true;
        selectedPackages = new HashMap<Integer, String>();
        killButtonFormat = resources.getString(R.string.optimizebatteryapp_kill_backgroundapp_btn_text);
    }

    public Loader onCreateLoader(int id, Bundle args) {
        return new AppListLoader(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ListFragment's own view, which setListShown toggles, is placed first inside the
        // custom layout.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup content = (ViewGroup) inflater.inflate(R.layout.boost_saver_power_fragment, container, false);
        content.addView(root, 0);

        listView = (ListView) content.findViewById(R.id.list);

        // The adapter survives view recreation on a retained instance, so the loaded list and its
        // positions carry over.
        if (adapter == null) {
            adapter = new AppListAdapter(context);
        }
        listView.setAdapter(adapter);

        killAllCheckBox = (CheckBox) content.findViewById(R.id.killCheckBox);
        // Checking the box selects every position. Unchecking clears everything, but only when the
        // user does it; when a row unchecks it (ignoreUncheck true), the rest stay selected.
        // Example with 3 apps: the user unchecks row 1, the row listener removes 1 and unchecks
        // this box, and rows 0 and 2 remain selected.
        killAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedPackages.clear();
                    for (int i = 0; i < adapter.getCount(); i++) {
                        selectedPackages.put(i, adapter.getAppAt(i).getPackageName());
                        selectedFlags[i] = true;
                    }

                } else if (!ignoreUncheck) {
                    if (!isChecked) {
                        selectedPackages.clear();
                        for (int i = 0; i < adapter.getCount(); i++) {
                            selectedPackages.remove(i);
                            selectedFlags[i] = false;
                        }
                    }
                }

                allSelected = isChecked;
                Log.d("SysOptiBatAppFrag", "mSelectAllCheckBox onCheckedChanged=" + isChecked);
                // Makes getView rebind every row. Each rebind sets the row checkbox from
                // selectedFlags, and that in turn updates the button label.
                adapter.notifyDataSetChanged();
            }
        });

        killButton = content.findViewById(R.id.killBackgroundAppBtn);
        killButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addSelectedToDozeWhitelist();
            }
        });

        killButtonText = (TextView) content.findViewById(R.id.killBackgroundAppBtnText);
        // The adapter constructor sets appList, so it is non-null whenever the adapter already
        // exists. Before the first load finishes, the label shows 0.
        if (null != appList) {
            String countStr = String.format(killButtonFormat, initialLoad == false ? selectedPackages.size() : 0);
            killButtonText.setText(countStr);
        }

        return content;
    }

    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onAppsLoaded(loader, (List) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Empties the adapter so rows no longer point at the released list.
        adapter.setApps(null);
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Configuration.updateFrom copies in the new values and returns a mask of the fields that
     * changed, so each call compares against the previous call. The stored density starts at 0, so
     * the first call reports a change whenever the display density is nonzero.
     */
    public static class ConfigChangeTracker {
        final Configuration configuration = new Configuration();
        int densityDpi;

        boolean hasConfigChanged(Resources resources) {
            boolean isDensityChanged = false;
            int mask = configuration.updateFrom(resources.getConfiguration());
            if (densityDpi != resources.getDisplayMetrics().densityDpi) {
                isDensityChanged = true;
            }
            // Only locale, screen layout, UI mode or density count as a change; for example, a
            // change in orientation alone returns false.
            if (isDensityChanged || (mask & (ActivityInfo.CONFIG_LOCALE | ActivityInfo.CONFIG_SCREEN_LAYOUT
                    | ActivityInfo.CONFIG_UI_MODE)) != 0) {
                densityDpi = resources.getDisplayMetrics().densityDpi;
                return true;
            }
            return false;
        }
    }

    /**
     * Caches its last result in loadedApps. It registers with ApplicationsPool when started and
     * unregisters on reset; onPoolProgress does nothing.
     */
    public static class AppListLoader extends AsyncTaskLoader
            implements AppChangeListener {
        List<OptimizeItem> loadedApps;
        MobileManagerApplication app;
        final ConfigChangeTracker configChecker = new ConfigChangeTracker();
        /**
         * Used to drop duplicate package names within one query; it is cleared at the start of
         * each query.
         */
        List<OptimizeItem> pendingApps = new ArrayList<OptimizeItem>();

        public AppListLoader(Context context) {
            super(context);
            // The context must be an Activity; any other Context fails this cast with a
            // ClassCastException.
            app = (MobileManagerApplication) ((Activity) context).getApplication();
        }

        /**
         * Builds the item from the PackageInfo and loads its label with the loader's context
         * before returning it.
         */
        private OptimizeItem createAppData(PackageInfo pkgInfo) {
            Context ctx = getContext();
            OptimizeItem appData = new OptimizeItem(ctx, pkgInfo);
            appData.loadLabel(ctx);
            return appData;
        }

        public List<OptimizeItem> loadApps() {
            return queryApps();
        }

        @Override
        public void onAppsChanged(int progress, int total) {
        }

        /**
         * Stores the list in loadedApps so a later onStartLoading can deliver it again.
         * onLoadReleased has an empty body in this class.
         */
        public void deliverAppList(List<OptimizeItem> apps) {
            if (isReset() && apps != null) {
                onLoadReleased(apps);
            }

            this.loadedApps = apps;
            if (isStarted()) {
                super.deliverResult(apps);
            }
            if (apps != null) {
                onLoadReleased(apps);
            }

        }

        /**
         * Turns each whitelisted name into an item, skips names already added, and sorts the
         * result. For example, the names ["b","a","b"] yield two items. A failed lookup skips
         * only that name.
         */
        public List<OptimizeItem> queryApps() {
            Context context = getContext();
            ActivityManagerNative.getDefault();
            List<OptimizeItem> resultApps = new ArrayList<OptimizeItem>();
            context.getPackageManager();
            ApplicationsPool appPool = ApplicationsPool.getInstance(context);

            resultApps.clear();
            pendingApps.clear();

            Cursor c = context.getContentResolver().query(whitelistUri, null, null, null, null);
            // The whitelist is read from the cursor's extras Bundle, not its rows, and is taken
            // before the cursor is closed.
            ArrayList<String> whitelist = c != null ? (ArrayList<String>) c.getExtras().getSerializable("user_add_doze_list") : null;
            if (c != null && !c.isClosed()) {
                try {
                    c.close();
                } catch (Exception e) {

                }
            }
            Log.d("SysOptiBatAppFrag", "whitelist =" + whitelist);
            if (whitelist == null) {
                whitelist = new ArrayList<String>();
            }

            for (String entryName : whitelist) {
                OptimizeItem appData = null;
                try {
                    appData = createAppData(appPool.getPackageInfo(entryName));
                } catch (Exception e) {
                    Log.e("SysOptiBatAppFrag", "getAppData failed, msg:" + e.getMessage());
                    continue;
                }
                boolean pendingAppsHasMatchedName = false;
                // A linear scan over the items kept so far, comparing package names.
                for (OptimizeItem pendingAppData : pendingApps) {
                    if (pendingAppData.getPackageName().equals(appData.getPackageName())) {
                        pendingAppsHasMatchedName = true;
                        break;
                    }
                }
                if (!pendingAppsHasMatchedName) {
                    pendingApps.add(appData);
                }
            }
            for (OptimizeItem pendingAppData : pendingApps) {
                resultApps.add(pendingAppData);
            }

            // Sorting fixes the adapter positions that the selection map and flags are keyed by.
            Collections.sort(resultApps, OptimizeItem.LABEL_UID_COMPARATOR);
            return resultApps;
        }

        public void onCanceledApps(List<OptimizeItem> apps) {
            super.onCanceled(apps);
            onLoadReleased(apps);
        }

        protected void onLoadReleased(List<OptimizeItem> apps) {
        }

        /**
         * Bridges the raw Object API to the typed list methods; loadInBackground and onCanceled
         * below do the same.
         */
        @Override
        public void deliverResult(Object apps) {
            deliverAppList((List<OptimizeItem>) apps);
        }

        @Override
        public Object loadInBackground() {
            return loadApps();
        }

        @Override
        public void onCanceled(Object apps) {
            onCanceledApps((List<OptimizeItem>) apps);
        }

        /**
         * Cancels any running load, drops the cached list and stops listening to the pool.
         */
        @Override
        protected void onReset() {
            super.onReset();
            onStopLoading();

            if (loadedApps != null) {
                onLoadReleased(loadedApps);
                loadedApps = null;
            }
            ApplicationsPool pool = ApplicationsPool.getInstance(getContext());
            pool.removeListener(this);

        }

        /**
         * Calling onContentChanged while started makes the framework force a load, so every start
         * queries the provider again. Any cached list is delivered first.
         */
        @Override
        protected void onStartLoading() {
            onContentChanged();

            if (loadedApps != null) {
                deliverAppList(loadedApps);
            }

            ApplicationsPool appPool = ApplicationsPool.getInstance(getContext());
            appPool.addListener(this);

            // Also stores the current configuration and density, so the next call compares against
            // them.
            boolean configChangeFlag = configChecker.hasConfigChanged(getContext().getResources());
            if (takeContentChanged() || loadedApps == null || configChangeFlag) {
                forceLoad();
            }
        }

        @Override
        protected void onStopLoading() {
            cancelLoad();
        }
    }

    /**
     * As an inner class, it reads and writes the fragment's appList, selection map, flags,
     * select-all box and button label.
     */
    public class AppListAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        public AppListAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            appList = new ArrayList();
        }

        /**
         * Returns null for any position outside the list.
         */
        public OptimizeItem getAppAt(int index) {
            if (index < 0 || index >= appList.size()) {
                return null;
            }
            return (OptimizeItem) appList.get(index);
        }

        /**
         * Notifies after the swap so the list view sees the new data. It keeps a reference to the
         * given list rather than copying it; with null, the list stays empty.
         */
        public void setApps(List<OptimizeItem> apps) {
            appList = new ArrayList<OptimizeItem>();
            if (apps != null) {
                appList = apps;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return appList != null ? appList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getAppAt(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, matching how the selection is keyed.
            return position;
        }

        /**
         * Reuses a recycled row through its ViewHolder tag and inflates a new one only when none
         * is given.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.background_app_item, parent, false);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.appIcon);
                holder.nameView = (TextView) convertView.findViewById(R.id.appName);
                holder.consumptionView = (TextView) convertView.findViewById(R.id.appConsumption);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.killCheckBox);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            OptimizeItem info = getAppAt(position);
            holder.icon.setImageDrawable(info.getIcon());
            holder.nameView.setText(info.getLabel());

            String sizeStr = info.getSizeText();
            holder.consumptionView.setText(sizeStr == null ? resources.getString(R.string.app_status_stop)
                    : resources.getString(R.string.app_memory, sizeStr));
            // The memory text is filled in but the view is hidden, so a row shows only its icon,
            // name and checkbox.
            holder.consumptionView.setVisibility(android.view.View.GONE);

            // The listener is replaced on every bind, before the checked state is restored.
            // Restoring a recycled box therefore runs this listener for the current position: a
            // box that goes from false to true adds the position and updates the label.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView,
                        boolean isChecked) {
                    if (isChecked) {
                        if (adapter.getAppAt(position) != null) {
                            selectedPackages.put(position, adapter.getAppAt(position).getPackageName());
                        }
                        selectedFlags[position] = true;
                        Log.d("SysOptiBatAppFrag", "add " + position);
                    } else {
                        selectedPackages.remove(position);
                        selectedFlags[position] = false;
                        Log.d("SysOptiBatAppFrag", "remove " + position);

                        // Unchecking one row while all are selected clears the select-all box
                        // without discarding the other selections.
                        if (killAllCheckBox.isChecked()) {
                            ignoreUncheck = true;
                            killAllCheckBox.setChecked(false);
                        }
                    }
                    String countStr = String.format(killButtonFormat, selectedPackages.size());
                    killButtonText.setText(countStr);
                    adapter.notifyDataSetChanged();
                }
            });

            holder.checkBox.setChecked(selectedFlags[position]);

            // Once every row is selected, the select-all box is checked and ignoreUncheck is
            // reset, so the user's next uncheck of that box clears everything.
            if (adapter.getCount() == selectedPackages.size()) {
                killAllCheckBox.setChecked(true);
                ignoreUncheck = false;
            }

            return convertView;
        }

        /**
         * Caches a row's child views so rebinding skips findViewById.
         */
        public class ViewHolder {
            ImageView icon;
            TextView nameView;
            TextView consumptionView;
            CheckBox checkBox;
        }
    }
}
