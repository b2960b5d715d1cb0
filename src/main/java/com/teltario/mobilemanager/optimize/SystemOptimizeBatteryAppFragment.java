/*
 * Lists the packages named in a whitelist that a settings content provider returns, lets the user
 * tick them, and passes the ticked package names to that provider's update call. A loader queries
 * the provider on a worker thread, turns each package into an OptimizeItem, drops duplicates and
 * sorts the list. The fragment hands that list to the adapter and then ticks every row through the
 * select-all box. Row checkboxes and the select-all box share mCheckState and mCheckBoxisSelected,
 * both keyed by list position, and the mDoNotUncheckedAll flag. The action button sends the
 * checked names and then closes the screen.
 */
package com.teltario.mobilemanager.optimize;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManagerNative;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SystemOptimizeBatteryAppFragment extends ListFragment implements
        LoaderManager.LoaderCallbacks<List<OptimizeItem>> {
    private static final String TAG = "SystemOptimizeBatteryAppFragment";
    /**
     * The same provider is read in buildBackgroundAppList, where the whitelist comes back in the
     * cursor extras, and written in addSelectedToDozeWhitelist.
     */
    public static final Uri CONTENT_URI = Uri
            .parse("content://com.android.settings.fuelgauge.UserAddWhiteListProvider/AppList");

    private Context mContext;
    private Resources mResources;
    private MobileManagerApplication mApplication;
    private BackgroundAppListAdapter mAdapter;

    private View mKillBackgroundAppBtn;
    private CheckBox mSelectAllCheckBox;
    private ListView mListView;

    // whether is select all apps
    private boolean mSelectAll;
    // the data for show
    private List<OptimizeItem> mBackgroundAppList;
    // checked package names by list position
    private Map<Integer, String> mCheckState;
    // boolean array hold the checking status of the checkboxes
    private boolean[] mCheckBoxisSelected;
    // set when a single item is unchecked, so unchecking select all does not
    // clear the other checked items
    private boolean mDoNotUncheckedAll = false;
    private TextView mKillAppBtnText;
    private String mKillBtnText;

    private IMobileManager mMobileManagerService;
    private BoostService mBoostService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application context outlives the fragment's activity, so the adapter and system
        // services built from it do not hold the activity.
        mContext = getActivity().getApplicationContext();
        mResources = getActivity().getResources();
        mApplication = (MobileManagerApplication) getActivity()
                .getApplication();
        mMobileManagerService = mApplication.getService();
        mBoostService = mApplication.getBoostService();

        mSelectAll = false;
        mCheckState = new HashMap<Integer, String>();

        mKillBtnText = mResources
                .getString(R.string.optimizebatteryapp_kill_backgroundapp_btn_text);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // ListFragment's own view is placed at index 0 of the inflated frame, so the frame's other
        // children (the select-all box and the action button) stay alongside the list.
        final View v = super.onCreateView(inflater, container,
                savedInstanceState);
        final View frame = inflater.inflate(R.layout.boost_saver_power_fragment,
                container, false);
        // add the generic list view
        ((ViewGroup) frame).addView(v, 0);
        mListView = (ListView) frame.findViewById(R.id.list);

        // The adapter is created only once, so a recreated view shows the rows already loaded
        // instead of starting empty.
        if (mAdapter == null) {
            mAdapter = new BackgroundAppListAdapter(mContext);
        }
        mListView.setAdapter(mAdapter);

        // Check state is held per list position, in an array that fits the list; each load sizes
        // it anew.
        mCheckBoxisSelected = new boolean[mAdapter.getCount()];

        mSelectAllCheckBox = (CheckBox) frame.findViewById(R.id.killCheckBox);

        mSelectAllCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        // handle the checkeds
                        if (isChecked) {
                            // add all of the current list items to the
                            // checked list
                            mCheckState.clear();
                            // When select-all is ticked, every row position is stored with its
                            // package name. For example, a list of three apps gives {0, 1, 2} in
                            // mCheckState and three true entries in the array.
                            for (int i = 0; i < mAdapter.getCount(); i++) {
                                mCheckState.put(i, mAdapter.getItem(i)
                                        .getPackageName());
                                mCheckBoxisSelected[i] = true;
                            }
                        }
                        // in case of unchecked
                        else {
                            // if it has been raised from the others
                            // checkboxes, do not go here
                            if (!mDoNotUncheckedAll && !isChecked) {
                                // unchecked ALL
                                mCheckState.clear();
                                for (int i = 0; i < mAdapter.getCount(); i++) {
                                    mCheckState.remove(Integer.valueOf(i));
                                    mCheckBoxisSelected[i] = false;
                                }
                            }
                        }
                        // Views are redrawn after the state change, so each visible row checkbox
                        // picks up its new value from mCheckBoxisSelected in getView.
                        mSelectAll = isChecked;
                        Log.d(TAG, "mSelectAllCheckBox onCheckedChanged="
                                + isChecked);
                        mAdapter.notifyDataSetChanged();
                    }
                });

        mKillBackgroundAppBtn = frame.findViewById(R.id.killBackgroundAppBtn);
        mKillBackgroundAppBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSelectedToDozeWhitelist();
            }
        });
        mKillAppBtnText = (TextView) frame
                .findViewById(R.id.killBackgroundAppBtnText);
        if (mBackgroundAppList != null) {
            // The adapter constructor has already set the list by this point, so the button starts
            // with a count of 0; later counts come only from the row checkbox listener.
            final String btn = String.format(mKillBtnText, 0);
            mKillAppBtnText.setText(btn);
        }

        return frame;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list stays hidden until onLoadFinished shows it. Loader 0 reconnects to an existing
        // loader when the activity is recreated, instead of querying again.
        setListShown(false);
        getLoaderManager().initLoader(0, null, this);
    }

    private void addSelectedToDozeWhitelist() {
        ActivityManager am = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // The names are collected in HashMap order rather than row order. They become the
        // selection arguments of the update, together with "user_add_doze_list" as the selection
        // string and empty values.
        ArrayList<String> packagename = new ArrayList<String>();
        Iterator<?> iter = mCheckState.entrySet().iterator();
        String app = null;

        while (iter.hasNext()) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();
            app = (String) entry.getValue();
            packagename.add(app);
        }
        Log.d(TAG, "packagename =" + packagename);
        String data[] = packagename.toArray(new String[] {});
        ContentResolver cr = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        cr.update(CONTENT_URI, values, "user_add_doze_list", data);

        Log.d(TAG, "getActivity().getClass().getSimpleName() ="
                + getActivity().getClass().getSimpleName());
        // The way the screen closes depends on its host: a host activity with that simple class
        // name is finished, and any other host has its fragment back stack popped.
        if (getActivity().getClass().getSimpleName()
                .equals("SystemOptimizeBatteryAppActivity")) {
            getActivity().finish();
        } else {
            getActivity().getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Checks the select all checkbox if it is not checked yet.
    public void selectedAll() {
        if (mSelectAllCheckBox != null && !mSelectAllCheckBox.isChecked()) {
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
        // The activity is passed rather than mContext because the loader's constructor casts its
        // context to Activity to reach the application.
        return new BackgroundAppListLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<OptimizeItem>> loader,
            List<OptimizeItem> data) {
        mAdapter.setData(data);
        if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }
        // Update infomations
        updateInfo();
        // Every loaded app starts checked, so the kill action applies to the whole list unless the
        // user unchecks rows; the selection is keyed by position, so it is made afresh.
        mCheckBoxisSelected = new boolean[mAdapter.getCount()];
        // Unchecking first makes sure that selectedAll's click turns the box on. That fires the
        // listener, which clears mCheckState and refills it for the new positions.
        mSelectAllCheckBox.setChecked(false);
        selectedAll();
    }

    private void updateInfo() {
    }

    @Override
    public void onLoaderReset(Loader<List<OptimizeItem>> loader) {
        // Setting the data to null clears the adapter's current list, so no rows point at data the
        // loader has released.
        mAdapter.setData(null);
    }

    /**
     * Loads the whitelist off the main thread, keeps the last result in mApps and reloads on
     * start, or when the locale, UI mode, screen layout or density has changed.
     */
    public static class BackgroundAppListLoader extends
            AsyncTaskLoader<List<OptimizeItem>> implements
            AppChangeListener {
        /**
         * One tracker per loader keeps the configuration seen at the last start, so that
         * applyNewConfig can report changes since then.
         */
        final InterestingConfigChanges mLastConfig = new InterestingConfigChanges();
        List<OptimizeItem> mApps;
        /**
         * A working list that is reused and cleared at the start of each build; the caller gets a
         * separate copy in data.
         */
        List<OptimizeItem> appDataLists = new ArrayList<OptimizeItem>();
        MobileManagerApplication mApplication;

        public BackgroundAppListLoader(Context context) {
            super(context);
            mApplication = (MobileManagerApplication) ((Activity) context)
                    .getApplication();
        }

        /**
         * This function handles the changed callbacks.
         */
        @Override
        public void onAppsChanged(int op, int uid) {

        }

        /* Runs on a worker thread */
        @Override
        public List<OptimizeItem> loadInBackground() {
            return buildBackgroundAppList();
        }

        @Override
        public void deliverResult(List<OptimizeItem> apps) {
            // The result is handed on only after the reset and started checks below.
            if (isReset()) {
                // An async query came in while the loader is stopped. We don't need the
                // result.
                if (apps != null) {
                    onReleaseResources(apps);
                }
                return;
            }
            // oldApps is the previously held list, released below once the new data is stored;
            // with a plain List release does nothing.
            List<OptimizeItem> oldApps = mApps;
            // mApps is updated even when the loader is stopped, so the next onStartLoading can
            // deliver the result at once.
            mApps = apps;

            if (isStarted()) {
                // We only need to deliver result when loader is started.
                super.deliverResult(apps);
            }

            if (oldApps != null && oldApps != apps) {
                onReleaseResources(oldApps);
            }
        }

        @Override
        public void onCanceled(List<OptimizeItem> apps) {
            super.onCanceled(apps);

            // At this point we can release the resources associated with 'apps'
            // if needed.
            onReleaseResources(apps);
        }

        @Override
        protected void onStartLoading() {
            // Mark the content as changed so a load is forced.
            onContentChanged();

            // Deliver any previously loaded data immediately.
            if (mApps != null) {
                // Cached data is shown at once, while the reload that onContentChanged started may
                // replace it shortly after.
                deliverResult(mApps);
            }
            // Register for package monitor changes.
            ApplicationsPool.getInstance(getContext()).addListener(this);

            boolean configChange = mLastConfig.applyNewConfig(getContext()
                    .getResources());
            // mApps being null covers the first start, when nothing has been loaded yet. For
            // example, on a first start the density check in applyNewConfig also reports a change,
            // because the stored density is still 0.
            if (takeContentChanged() || mApps == null || configChange) {
                forceLoad();
            }
        }

        @Override
        protected void onStopLoading() {
            // The Loader is being stopped, so we should attempt to cancel the
            // current load (if there is one).
            cancelLoad();
        }

        @Override
        protected void onReset() {
            // The listener is removed here, which matches the addListener call in onStartLoading,
            // so the pool stops holding a loader that has been reset.
            super.onReset();
            // Ensure the loader has been stopped.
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
         * Helper function to take care of releasing resources associated with
         * an actively loaded data set.
         */
        protected void onReleaseResources(List<OptimizeItem> apps) {
            // For a simple List<> there is nothing to do.
        }

        public List<OptimizeItem> buildBackgroundAppList() {

            Context mContext = getContext();
            ActivityManagerNative.getDefault();
            List<OptimizeItem> data = new ArrayList<OptimizeItem>();
            mContext.getPackageManager();
            ApplicationsPool appPool = ApplicationsPool.getInstance(mContext);
            data.clear();
            appDataLists.clear();
            Cursor c = mContext.getContentResolver().query(CONTENT_URI, null,
                    null, null, null);

            // The extras are read before the cursor is closed. A null cursor or missing extras
            // lead to an empty whitelist and an empty result, with no exception.
            Bundle result = c != null ? c.getExtras() : null;
            ArrayList<String> whiteList = result != null ? (ArrayList<String>) result
                    .getSerializable("user_add_doze_list") : null;
            if (c != null && !c.isClosed()) {
                try {
                    c.close();
                } catch (Exception e) {
                }
            }
            Log.d(TAG, "whitelist =" + whiteList);
            if (whiteList == null) {
                whiteList = new ArrayList<String>();
            }
            Iterator<String> it = whiteList.iterator();

            while (it.hasNext()) {
                String whitelist = it.next();

                OptimizeItem appData;
                try {
                    appData = getAppData(appPool.getPackageInfo(whitelist));
                } catch (Exception e) {
                    Log.e(TAG, "getAppData failed, msg:" + e.getMessage());
                    // A failure on one package skips that entry, so later whitelist entries are
                    // still added.
                    continue;
                }

                boolean isAdded = false;
                // Duplicates are removed by package name, keeping the first copy. For example, a
                // whitelist [a, b, a] gives two items.
                for (OptimizeItem appDataList : appDataLists) {
                    if (appDataList.getPackageName().equals(
                            appData.getPackageName())) {
                        isAdded = true;
                        break;
                    }
                }
                if (!isAdded)
                    appDataLists.add(appData);

            }

            for (OptimizeItem appDataList : appDataLists) {
                data.add(appDataList);
            }
            // sort the app data list
            Collections.sort(data, OptimizeItem.LABEL_UID_COMPARATOR);

            return data;
        }

        private OptimizeItem getAppData(PackageInfo app) {
            Context context = getContext();
            OptimizeItem appData = new OptimizeItem(context, app);
            // The label is loaded here, on the worker thread, so each item has it before the list
            // is sorted and drawn.
            appData.loadLabel(context);
            return appData;
        }
    }

    public class BackgroundAppListAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        private Context mContext;

        public BackgroundAppListAdapter(Context context) {
            mContext = context;
            mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Creating the adapter sets the fragment's shared list to an empty one, so getCount
            // returns 0 until the first load finishes.
            mBackgroundAppList = new ArrayList<OptimizeItem>();
        }

        @Override
        public int getCount() {
            return mBackgroundAppList != null ? mBackgroundAppList.size() : 0;
        }

        @Override
        public OptimizeItem getItem(int position) {
            // Out-of-range positions return null instead of throwing; the row listener checks for
            // null before reading the package name.
            if (position >= 0 && position < mBackgroundAppList.size())
                return mBackgroundAppList.get(position);
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            // Rows are recycled, with their child views cached in an AppViewHolder tag so the
            // lookups run only when a row is first inflated.
            AppViewHolder holder = null;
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

            final OptimizeItem itemData = getItem(pos);
            holder.appIcon.setImageDrawable(itemData.getIcon());
            holder.appName.setText(itemData.getLabel());

            String memorySize = itemData.getSizeText();
            // A null size text selects the stopped-status string. Either way the line is then
            // hidden by the next statement.
            if (memorySize == null) {
                holder.appConsumption
                        .setText(mResources
                                .getString(R.string.app_status_stop));
            } else {
                holder.appConsumption.setText(mResources.getString(
                        R.string.app_memory, memorySize));
            }
            holder.appConsumption.setVisibility(View.GONE);

            // The listener is replaced before the checkbox value is set, so a recycled checkbox
            // reports changes for the position it now shows, not the one it showed before.
            holder.appCheck
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(
                                CompoundButton buttonView, boolean isChecked) {

                            if (isChecked) {
                                if (mAdapter.getItem(pos) != null)
                                    mCheckState.put(pos, mAdapter.getItem(pos)
                                            .getPackageName());
                                mCheckBoxisSelected[pos] = true;
                                Log.d(TAG, "add " + pos);
                            } else {
                                mCheckState.remove(Integer.valueOf(pos));
                                mCheckBoxisSelected[pos] = false;
                                Log.d(TAG, "remove " + pos);
                                if (mSelectAllCheckBox.isChecked()) {
                                    // Setting the flag before unchecking select-all lets that
                                    // listener skip its clear-all branch, so the other ticked rows
                                    // stay ticked.
                                    mDoNotUncheckedAll = true;
                                    mSelectAllCheckBox.setChecked(false);
                                }
                            }
                            // The button label is formatted with the number of checked entries.
                            // For example, two ticked rows put 2 into the string resource's
                            // placeholder.
                            final String btn = String.format(mKillBtnText,
                                    mCheckState.size());
                            mKillAppBtnText.setText(btn);
                            mAdapter.notifyDataSetChanged();
                        }
                    });

            holder.appCheck.setChecked(mCheckBoxisSelected[pos]);

            // When every row is checked, the select-all box is ticked again and the flag is reset.
            // For example, with 3 rows and 3 entries in mCheckState, the box turns on, and its
            // listener refills the same three positions.
            if (mAdapter.getCount() == mCheckState.size()) {
                mSelectAllCheckBox.setChecked(true);
                mDoNotUncheckedAll = false;
            }

            return convertView;
        }

        /**
         * The old list, unless it is the given one, is cleared before the swap; a null argument
         * leaves the adapter empty. The passed list is held directly, and views redraw after it.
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

    public static class InterestingConfigChanges {
        /**
         * updateFrom copies the new configuration in and returns a bit mask of the fields that
         * changed; only three of those bits cause a reload.
         */
        final Configuration mLastConfiguration = new Configuration();
        int mLastDensity;

        boolean applyNewConfig(Resources res) {
            int configChanges = mLastConfiguration.updateFrom(res
                    .getConfiguration());
            boolean densityChanged = mLastDensity != res.getDisplayMetrics().densityDpi;
            if (densityChanged
                    || (configChanges & (ActivityInfo.CONFIG_LOCALE
                            | ActivityInfo.CONFIG_UI_MODE | ActivityInfo.CONFIG_SCREEN_LAYOUT)) != 0) {
                // The density is stored only when a change is reported. A first call with the
                // stored density at 0 reports a change and records the screen's real density.
                mLastDensity = res.getDisplayMetrics().densityDpi;
                return true;
            }
            return false;
        }
    }

}
