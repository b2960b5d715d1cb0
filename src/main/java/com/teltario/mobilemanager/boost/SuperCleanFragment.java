/*
 * Shows the installed apps the user can choose to keep out of boosting, under a header switch that
 * turns super boost on or off. AppListLoader filters the installed packages on a worker thread,
 * marks each as pinned if BoostWhiteList ignores it, and splits them into three sorted groups
 * keyed 0 (recently installed), 1 (active) and 2 (pinned). AppListAdapter flattens those groups
 * into one list with section headers, and its per-app switches write the choice back to
 * BoostWhiteList. Each toggle tells the loader its content changed, so the lists are rebuilt and
 * the app moves to its new section.
 */
package com.teltario.mobilemanager.boost;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Process;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.teltario.mobilemanager.BaseListFragment;
import com.teltario.mobilemanager.Initializer;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.AppChangeListener;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.widget.SwitchFix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SuperCleanFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks {
    /**
     * Caches its last result in data and listens to ApplicationsPool so installs or removals
     * trigger a reload.
     */
    public static class AppListLoader extends AsyncTaskLoader implements AppChangeListener {
        SparseArray<List<AppInfoItem>> data;
        BoostWhiteList ignoreListManager;

        /**
         * Its applyNewConfig result in onStartLoading forces a reload after a configuration
         * change.
         */
        final InterestingConfigChanges resourceTracker;

        /**
         * When false no app is ever placed in group 0; this fragment always creates the loader
         * with false.
         */
        boolean includeRecent = false;

        public AppListLoader(Context context, boolean isRecentNeeded) {
            super(context);

            // booster ignore list to know which item is pinned
            resourceTracker = new InterestingConfigChanges();
            ignoreListManager = new BoostWhiteList(context);
            includeRecent = isRecentNeeded;
        }

        /**
         * Every call puts all three keys (0, 1, 2), possibly with empty lists, which
         * AppListAdapter.buildItems relies on.
         */
        public SparseArray<List<AppInfoItem>> buildAppGroups() {
            final SparseArray<List<AppInfoItem>> appGroups = new SparseArray<List<AppInfoItem>>();
            final List<AppInfoItem> recentlyInstalledList = new ArrayList<AppInfoItem>();
            final List<AppInfoItem> activeList = new ArrayList<AppInfoItem>();
            final List<AppInfoItem> ignoreList = new ArrayList<AppInfoItem>();

            Context context = getContext();
            final PackageManager pm = context.getPackageManager();
            final ApplicationsPool pool = ApplicationsPool.getInstance(context);
            final List<PackageInfo> packageInfos = pool.getAllPackageInfos();
            final List<String> appsCantBeKilled = Arrays.asList(context.getResources()
                    .getStringArray(R.array.apps_cant_be_killed));
            final List<String> excludeList = pool.getPureModePackages();
            // Taken once so every package is aged against the same instant.
            final long curTime = System.currentTimeMillis();
            for (PackageInfo pkg : packageInfos) {
                // The app itself is never listed.
                if (pkg.packageName.equals(context.getPackageName()))
                    continue;

                /* Do not kill any android.uid.system processes */
                if (pkg.applicationInfo.uid == Process.SYSTEM_UID)
                    continue;

                // Apps in the resource list, protected apps and the pool's pure-mode packages are
                // dropped; system apps stay only if launchable.
                if (appsCantBeKilled.contains(pkg.packageName)) {
                    continue;
                }
                else if (Initializer.isProtectedApp(context, pkg.packageName)) {
                    continue;
                }
                else if (excludeList.contains(pkg.packageName)) {
                    continue;
                } else if ((pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    if (!pool.isLaunchable(pkg.packageName)) {
                        continue;
                    }
                }

                final AppInfoItem item = new AppInfoItem();

                item.packageName = pkg.packageName;
                item.label = pkg.applicationInfo.loadLabel(pm).toString();
                item.icon = pkg.applicationInfo.loadIcon(pm);
                // One provider query per package.
                item.pinned = ignoreListManager.shouldIgnore(pkg.packageName);
                // The memory field carries the package's first install time here.
                item.memory = pkg.firstInstallTime;

                // Only non-system apps qualify as recent. With RECENTTIME at 604,800,000 ms, an
                // app installed three days ago (259,200,000 ms) goes to group 0 whether it is
                // pinned or not.
                if (includeRecent && (pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                        && (curTime - pkg.firstInstallTime) <= RECENTTIME) {
                    recentlyInstalledList.add(item);
                } else if (!item.pinned) {
                    activeList.add(item);
                } else {
                    ignoreList.add(item);
                }
            }

            // Each group is ordered by AppInfoItem's natural ordering before being stored.
            Collections.sort(recentlyInstalledList);
            appGroups.put(0, recentlyInstalledList);
            Collections.sort(activeList);
            appGroups.put(1, activeList);
            Collections.sort(ignoreList);
            appGroups.put(2, ignoreList);

            return appGroups;
        }

        @Override
        public void onAppsChanged(int what, int uid) {
            // Loader.onContentChanged forces a load while started, otherwise it flags the change
            // for the next onStartLoading.
            onContentChanged();
        }

        /**
         * Keeps the result as the cached data and hands it to the registered callbacks only while
         * the loader is started.
         */
        public void deliverData(SparseArray<List<AppInfoItem>> data) {
            if (isReset()) {
                // An async query came in while the loader is reset. We
                // don't need the result.
                if (data != null) {
                    onReleaseResources(data);
                }
            }

            this.data = data;

            if (isStarted()) {
                // If the Loader is currently started, we can immediately
                // deliver its results.
                super.deliverResult(data);
            }

            if (data != null) {
                onReleaseResources(data);
            }
        }

        /**
         * Releases resources held by the given data.
         * 
         * @param appGroups
         */
        protected void onReleaseResources(SparseArray<List<AppInfoItem>> appGroups) {
            // Nothing to do here
        }

        public SparseArray<List<AppInfoItem>> loadData() {
            return buildAppGroups();
        }

        /**
         * Called when a load is canceled; releases the canceled data.
         */
        public void cancelDelivery(SparseArray<List<AppInfoItem>> appProperties) {
            super.onCanceled(appProperties);
            onReleaseResources(appProperties);
        }

        /**
         * Delivers the loaded data.
         */
        @Override
        public void deliverResult(Object data) {
            // Raw loader types make the cast necessary; only loadInBackground produces this value.
            deliverData((SparseArray<List<AppInfoItem>>) data);
        }

        /**
         * Called on a worker thread to perform the actual load.
         */
        @Override
        public Object loadInBackground() {
            // Runs off the main thread, so the provider queries in buildAppGroups do not block the
            // UI.
            return loadData();
        }

        /**
         * Called if the task was canceled before it was completed. Gives the class a chance to clean up post-cancellation.
         */
        @Override
        public void onCanceled(Object data) {
            cancelDelivery((SparseArray<List<AppInfoItem>>) data);
        }

        @Override
        protected void onReset() {
            // Teardown order: stop any running load, drop the cache, then stop listening to app
            // changes.
            super.onReset();

            // Ensure the loader is stopped
            onStopLoading();

            if (data != null) {
                onReleaseResources(data);
                data = null;
            }

            // Stop monitoring app changes.
            ApplicationsPool pool = ApplicationsPool.getInstance(getContext());
            pool.removeListener(this);
        }

        /**
         * Handles a request to start the Loader.
         */
        @Override
        protected void onStartLoading() {
            // A cached result is shown at once while a fresh load may follow.
            if (data != null) {
                // If we currently have a result available, deliver it
                // immediately.
                deliverData(data);
            }

            // Begin monitoring app changes.
            ApplicationsPool pool = ApplicationsPool.getInstance(getContext());
            pool.addListener(this);

            boolean configChange = resourceTracker.applyNewConfig(getContext().getResources());

            // Because the loader is started here, onContentChanged in the else branch also calls
            // forceLoad, so every start ends with a reload.
            if (takeContentChanged() || data == null || configChange) {
                // If the data has changed since the last time it was loaded
                // or is not currently available, start a load.

                forceLoad();
            } else {
                // Otherwise report a content change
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

    }

    /**
     * Rows are AppInfoItem objects of three kinds, told apart by instanceof: section headers, the
     * "more apps" row, and real apps.
     */
    public static class AppListAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        /**
         * Flattened rows built from data; positions passed to getView index into this list.
         */
        private List<AppInfoItem> items;
        private SparseArray<List<AppInfoItem>> data;
        private BoostWhiteList ignoreListManager;

        private final MobileManagerApplication app;

        private String recentlyInstalledTitle;
        private String mainSectionTitle;
        private String secondSectionTitle;
        private String moreAppsTitle;
        private Drawable moreAppsIcon;

        /**
         * When false, the pinned group is replaced by a single "more apps" row that expands it on
         * click.
         */
        private boolean showAllApps = true;
        private OnDataChangedListener changeListener;

        public AppListAdapter(Activity activity) {
            super();
            ignoreListManager = new BoostWhiteList(activity);
            app = (MobileManagerApplication) activity.getApplication();
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            recentlyInstalledTitle = activity.getString(R.string.app_recently_installed);
            // Keeps the first character and lowercases the rest in the default locale, e.g.
            // "RECENTLY INSTALLED" becomes "Recently installed"; the string must be non-empty or
            // charAt(0) throws.
            recentlyInstalledTitle = recentlyInstalledTitle.charAt(0)
                    + recentlyInstalledTitle.substring(1).toLowerCase(
                            Locale.getDefault());
            mainSectionTitle = activity.getString(R.string.super_clean_mode_main_section);
            secondSectionTitle = activity.getString(R.string.super_clean_mode_second_section);
            moreAppsTitle = activity.getString(R.string.more_apps);
            moreAppsIcon = activity.getDrawable(R.drawable.ico_more_apps);
        }

        /**
         * Example: group sizes 0, 3 and 2 give header + 3 apps + header + 2 apps = 7 rows with
         * showAllApps, or header + 3 apps + "more apps" = 5 rows without.
         */
        private List<AppInfoItem> buildItems() {
            final List<AppInfoItem> items = new ArrayList<AppInfoItem>();
            SectionHeaderItem headerItem;

            List<AppInfoItem> recentItems = data.get(0);
            // The recent header appears only when group 0 has items.
            if (recentItems.size() > 0) {
                headerItem = new SectionHeaderItem();
                headerItem.title = recentlyInstalledTitle;
                items.add(headerItem);
                items.addAll(recentItems);
            }

            List<AppInfoItem> activeItems = data.get(1);
            // The main section header is always added, even when the group is empty.
            headerItem = new SectionHeaderItem();
            headerItem.title = mainSectionTitle;
            items.add(headerItem);
            items.addAll(activeItems);

            if (showAllApps) {
                List<AppInfoItem> ignoredItems = data.get(2);
                headerItem = new SectionHeaderItem();
                headerItem.title = secondSectionTitle;
                items.add(headerItem);
                items.addAll(ignoredItems);
            } else {
                MoreAppsItem moreApps = new MoreAppsItem();
                moreApps.icon = moreAppsIcon;
                moreApps.label = moreAppsTitle;
                items.add(moreApps);
            }

            return items;
        }

        public AppInfoItem getAppAt(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getAppAt(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever items is rebuilt.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            // One layout serves all row kinds; getView shows either the app container or the title
            // container.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.booster_ignore_list_item, parent, false);
                holder = new ViewHolder();

                holder.appInfoContainer = convertView.findViewById(R.id.appInfoContainer);
                holder.titleContainer = convertView.findViewById(R.id.titleContainer);
                holder.divider = convertView.findViewById(R.id.divider);

                holder.appIcon = (ImageView) convertView.findViewById(R.id.appIcon);
                holder.nextArrow = (ImageView) convertView.findViewById(R.id.next);
                holder.appName = (TextView) convertView.findViewById(R.id.appName);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.appName.setSelected(true);
                holder.ignoreCheck = (SwitchFix) convertView.findViewById(R.id.ignoreCheck);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final AppInfoItem item = getAppAt(position);
            if (item instanceof SectionHeaderItem) {
                holder.appInfoContainer.setVisibility(View.GONE);
                holder.titleContainer.setVisibility(View.VISIBLE);
                holder.title.setText((((SectionHeaderItem) item).title));
                convertView.setOnClickListener(null);
            } else {
                holder.appInfoContainer.setVisibility(View.VISIBLE);
                holder.titleContainer.setVisibility(View.GONE);

                holder.appIcon.setImageDrawable(item.icon);
                holder.appName.setText(item.label);

                // The "more apps" row toggles showAllApps, which rebuilds items and refreshes the
                // list.
                if (item instanceof MoreAppsItem) {
                    holder.ignoreCheck.setVisibility(View.GONE);
                    holder.nextArrow.setVisibility(View.VISIBLE);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setShowAllApps(!showAllApps);
                        }
                    });
                } else {
                    holder.ignoreCheck.setVisibility(View.VISIBLE);
                    holder.nextArrow.setVisibility(View.GONE);
                    convertView.setOnClickListener(null);
                    // Make sure listener won't be triggered now
                    holder.ignoreCheck.setTag(item);
                    holder.ignoreCheck.setOnCheckedChangeListener(null);

                    // Checked means the app is not pinned and sits in the main section.
                    holder.ignoreCheck.setCheckedNoAnimation(!item.pinned, false); // checked means in main activities page
                    holder.ignoreCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            AppInfoItem i = (AppInfoItem) buttonView.getTag();
                            i.pinned = !isChecked;
                            // Persists the choice, then the change listener makes the loader
                            // reload; changeListener must be set before any toggle.
                            ignoreListManager.setIgnored(i.packageName, !isChecked);
                            changeListener.onDataChanged();
                        }
                    });

                    // Per-app switches are usable only while super boost is on; the header switch
                    // calls notifyDataSetChanged so this is re-evaluated.
                    holder.ignoreCheck.setEnabled(ignoreListManager.isSuperBoostEnabled());
                }
            }

            holder.divider.setVisibility(View.VISIBLE);
            int nextPosition = position + 1;
            // The divider is hidden on a row followed directly by a header, e.g. the last active
            // app before the second section.
            if (nextPosition < items.size() && getAppAt(nextPosition) instanceof SectionHeaderItem) {
                holder.divider.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Set the new data to fill the list.
         * 
         * @param newData
         *            SparseArray<List<AppInfoItem>> the new data to set.
         */
        public void setData(SparseArray<List<AppInfoItem>> newData) {
            // ignore null data set
            if (newData == null) {
                // Null leaves the current rows in place, which is what onLoaderReset's
                // setData(null) gets.
                return;
            }

            data = newData;
            items = buildItems();
            notifyDataSetChanged();
        }

        public void setChangeListener(OnDataChangedListener changeListener) {
            this.changeListener = changeListener;
        }

        /**
         * Show or hide the second section items.
         * 
         * @param show
         *            if <code>true</code> second section will be shown, hidden mode will be set otherwise.
         */
        public void setShowAllApps(boolean show) {
            showAllApps = show;
            // Before the first load data is null, so this stores the flag and setData returns
            // early; the first real result then uses it.
            setData(data);
        }

        interface OnDataChangedListener {
            void onDataChanged();
        }

        static class ViewHolder {
            View appInfoContainer;
            View titleContainer;
            View divider;

            ImageView appIcon;
            ImageView nextArrow;
            TextView appName;
            TextView title;
            SwitchFix ignoreCheck;
        }
    }

    /**
     * Only title is used; getView renders these as section captions with no click action.
     */
    public static class SectionHeaderItem extends AppInfoItem {
        String title;
    }

    /**
     * Marker type: getView recognises it with instanceof and shows an arrow instead of a switch.
     */
    public static class MoreAppsItem extends AppInfoItem {

    }

    /**
     * 604,800,000 ms.
     */
    private static final long RECENTTIME = 7 * 24 * 60 * 60 * 1000L; // seven days
    private BoostWhiteList ignoreListManager;
    private MobileManagerAnalytics analytics;
    private AppListAdapter adapter;
    private boolean active = true;
    private AppListLoader loader;

    /**
     * Animates the list in when the fragment is resumed, otherwise shows it without animation if
     * the view exists.
     */
    public void showResults(Loader<SparseArray<List<AppInfoItem>>> loader,
            SparseArray<List<AppInfoItem>> data) {
        adapter.setData(data);

        // The list should now be shown.
        if (isResumed()) {
            setListShown(true);
        } else if (getView() != null) {
            setListShownNoAnimation(true);
        }
    }

    @Override
    protected int getDividerStyle() {
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Give some text to display if there is no data.
        final Activity activity = getActivity();

        activity.getActionBar().setTitle(R.string.super_clean_mode);
        setEmptyText(activity.getText(R.string.no_applications));

        // Create an empty adapter we will use to display the loaded data.
        adapter = new AppListAdapter(getActivity());
        // Relies on the loader field that onCreateLoader assigns.
        adapter.setChangeListener(new AppListAdapter.OnDataChangedListener() {
            @Override
            public void onDataChanged() {
                loader.onContentChanged();
            }
        });

        setListAdapter(adapter);

        Bundle b = getArguments();
        if (b != null) {
            // With arguments present the flag defaults to false (collapsed); without arguments the
            // adapter keeps its default of true.
            adapter.setShowAllApps(b.getBoolean("show_all_apps", false));
        }

        ListView listView = (ListView) getListView();
        listView.setScrollingCacheEnabled(false);
        listView.setAnimationCacheEnabled(false);

        // Start with the progress indicator showing until the loader delivers data
        setListShown(false);

        // Prepare the loader. Either re-connect with an existing one,
        // or start a new one.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps loader, adapter and ignoreListManager across configuration
        // changes.
        setRetainInstance(true);

        // Created here because onCreateView, which runs after onCreate, reads it.
        ignoreListManager = new BoostWhiteList(getActivity());
        analytics = MobileManagerAnalytics.getInstance(getActivity().getApplicationContext());
    }

    @Override
    public Loader<SparseArray<List<AppInfoItem>>> onCreateLoader(int id, Bundle args) {
        // false disables the recently installed group for this screen.
        loader = new AppListLoader(getActivity(), false);
        return loader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final LinearLayout listHeader = (LinearLayout) inflater.inflate(R.layout.booster_ignore_list_header, container,
                false);

        final TextView switchText = (TextView) listHeader.findViewById(R.id.superBoostLabel);

        // The header starts from the stored preference.
        final boolean turnOn = ignoreListManager.isSuperBoostEnabled();

        switchText.setText(turnOn ? R.string.switch_on_text : R.string.switch_off_text);
        final Switch superBoostSwitch = (Switch) listHeader.findViewById(R.id.superBoostSwitch);
        superBoostSwitch.setChecked(turnOn);
        superBoostSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switchText.setText(isChecked ? R.string.switch_on_text : R.string.switch_off_text);
                ignoreListManager.setSuperBoostEnabled(isChecked);
                // Rebinds the rows so each per-app switch's enabled state follows the new setting.
                adapter.notifyDataSetChanged();
            }
        });

        // The base list view is placed under the header inside the same LinearLayout.
        listHeader.addView(super.onCreateView(inflater, container, savedInstanceState));

        return listHeader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        this.showResults(loader, (SparseArray<List<AppInfoItem>>) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // setData ignores null, so the last rows stay visible.
        adapter.setData(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports a screen view under the name "ProtectList" each time the fragment starts.
        analytics.selectTracker(MobileManagerAnalytics.TrackerId.MISCELLANEOUS).sendView("ProtectList");
    }
}
