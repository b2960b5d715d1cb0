/*
 * Shows how much network data apps and other device users consumed on one or more networks over a
 * chosen time range, as a list with a header showing the total and a usage chart. onCreate turns
 * the "net_ids" argument into network templates. Loader 0 starts only once both a service session
 * (onConnected) and a range (onRangeChanged) are known, and while the page is visible it is
 * restarted every minute by refreshTask. StatsLoader merges per-uid summaries from all templates
 * on a worker thread, groups them into app, negligible-app and other-user items, adds foreground
 * and background byte counts, and returns a flat list with labeled section rows. UsageAdapter
 * draws that list and opens a per-app detail page on click.
 */
package com.teltario.mobilemanager.net;

import android.app.Application;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.UserInfo;
import android.net.NetworkStats;
import android.net.NetworkStatsHistory;
import android.net.NetworkTemplate;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.Process;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.UserManager;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.Initializer;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.AppChangeListener;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.AppFeatures.TwinAppsHelper;
import com.teltario.mobilemanager.widget.NetUsageChart;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class NetworkUsageFragment extends NetUsageFragment.UsagePageFragment
        implements LoaderManager.LoaderCallbacks, ServiceListener {

    /**
     * Set by onConnected and cleared by onServiceDisconnected. A non-null session is one of the
     * conditions for starting a load, and each new StatsLoader keeps the session it was given.
     */
    private IMobileManager statsSession;
    /**
     * One template per entry of netIds, in the same order; the header and StatsLoader both sum
     * over every template.
     */
    private NetworkTemplate[] networkTemplates;

    /**
     * MAX_VALUE and MIN_VALUE act as "no range yet" markers; onConnected and onVisibilityChanged
     * check them before loading. onCreate restores both values from saved state.
     */
    private long cycleStart = Long.MAX_VALUE;
    private long cycleEnd = Long.MIN_VALUE;
    /**
     * Read from the "cellular_net_id" argument, with -1 when it is absent; it is passed as
     * "net_id" to the detail page whichever row is clicked.
     */
    private int cellularNetId;
    private int[] netIds;

    /**
     * Either the adapter of the activity's shared customList or one owned by this fragment;
     * onActivityCreated picks which.
     */
    private UsageAdapter adapter;

    private View headerView;
    /**
     * True when the activity has R.id.customList. In that case the header sits in this fragment's
     * own view instead of being a list header, and setHeaderShown toggles its visibility.
     */
    private boolean hasListView = false;

    private Handler handler;
    /**
     * True only for the primary user; only then do rows get the click listener that opens the
     * detail page.
     */
    private boolean initialized = false;

    /**
     * Runs on the handler created in onCreate. Each run reposts itself one minute later, so the
     * chain stops only when the fragment is not resumed or when the callbacks are removed in
     * onVisibilityChanged, onConnected or onServiceDisconnected.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (!isResumed()) {
                return;
            }

            // restartLoader with the same id 0 replaces any running load, so results from an older
            // range are not delivered.
            getLoaderManager().restartLoader(0, StatsLoader.createArgs(cycleStart, cycleEnd, networkTemplates), NetworkUsageFragment.this);

            handler.postDelayed(this, DateUtils.MINUTE_IN_MILLIS);
        }
    };

    /**
     * Merges the history of every template into the first non-null history object, then shows the
     * total bytes for the current range, the range text, the chart unit and the chart.
     */
    private void updateHeader() {
        final Context context = getActivity();
        final NetworkManager statsManager = NetworkManager.getInstance(context);
        NetworkStatsHistory history = null;

        for (NetworkTemplate template : networkTemplates) {
            NetworkStatsHistory part = statsManager.getHistory(template);

            if (part != null) {
                if (history == null) {
                    history = part;
                } else {
                    history.recordEntireHistory(part);
                }
            }
        }

        // If no template returned a history, the total becomes 0 bytes and the chart is left as it
        // was.
        final NetworkStatsHistory.Entry entry = history != null
                ? history.getValues(cycleStart, cycleEnd, System.currentTimeMillis(), null) : null;
        final long totalBytes = entry != null ? entry.rxBytes + entry.txBytes : 0L;
        final String totalText = Formatter.formatFileSize(context, totalBytes);

        ((TextView)headerView.findViewById(R.id.usage_total)).setText(totalText);
        ((TextView)headerView.findViewById(R.id.usage_cycle_day)).setText(NetworkManager.formatDateRange(context, cycleStart, cycleEnd));

        final TextView chartUnit = (TextView)headerView.findViewById(R.id.chartUnit);
        // A range longer than one day labels the chart per day, otherwise per hour; for example a
        // 30-day cycle gives unit_day and a 6-hour range gives unit_hour.
        final String timeUnit = (cycleEnd - cycleStart) > DateUtils.DAY_IN_MILLIS ? context.getString(R.string.unit_day) 
                                                                    : context.getString(R.string.unit_hour);
        // Takes the last two characters of the formatted total as the size unit, so "12.50 MB"
        // gives "MB". Totals under 1024 bytes use "B".
        final String unit = totalBytes >= 1024L ? totalText.substring(totalText.length() - 2) : "B";

        chartUnit.setText(context.getString(R.string.net_usage_chart_unit, unit, timeUnit));

        final NetUsageChart usageChart = (NetUsageChart)headerView.findViewById(R.id.usageChart);

        if (history != null) {
            usageChart.setHistory(history, cycleStart, cycleEnd);
        }
    }

    /**
     * Only matters in the shared customList layout; otherwise the header is a list header and is
     * shown or hidden together with the list.
     */
    private void setHeaderShown(boolean shown) {
        if (hasListView) { 
            headerView.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public String getPageTitle(Context context) {
        // With several net ids, the title is the "total" string filled in with the name of the
        // first id. With a single id, the title is just that network's name.
        final Bundle args = getArguments();
        final int[] ids = args.getIntArray("net_ids");

        if (ids.length > 1) {
            return context.getResources().getString(R.string.net_usage_tab_total, NetworkManager.getNetControlName(context, ids[0]));
        }

        return NetworkManager.getNetControlName(context, ids[0]);
    }

    /**
     * Re-sorts rows only within their sections. It walks the list backwards, collecting non-label
     * rows until it reaches a LabeledUsageItem, then sorts that group and puts it, preceded by its
     * label, at the front of the new list. For example, [L1,b,a,L2,c] becomes [L2,c], then
     * [L1,a,b,L2,c]. buildEntries always starts a non-empty list with a label, so no rows are left
     * outside a section.
     */
    @Override
    public void onSortOrderChanged(int sortMode) {
        if (adapter.getCount() == 0) {
            return;
        }

        final NetUsageItem.AppNetDataComparator comparator = NetUsageFragment.toSortMode(sortMode);
        final List<NetUsageItem> list = adapter.getEntries();
        int i = list.size();

        List<NetUsageItem> newList = new ArrayList<NetUsageItem>();
        List<NetUsageItem> subItems = new ArrayList<NetUsageItem>();

        while (--i >= 0) {
            NetUsageItem item = list.get(i);

            if ((item instanceof LabeledUsageItem)) {
                Collections.sort(subItems, comparator);
                newList.addAll(0, subItems);
                newList.add(0, item);
                subItems.clear();
            } else {
                subItems.add(item);
            }
        }

        adapter.setEntries(newList);
    }

    /**
     * The range is always stored. A load starts now only if a session exists and the fragment is
     * resumed; otherwise onConnected or onVisibilityChanged starts it later from the stored
     * values. The list is hidden until the result arrives.
     */
    @Override
    public void onRangeChanged(long start, long end) {
        cycleStart = start;
        cycleEnd = end;

        if (statsSession != null && isResumed()) {
            setListShown(false);
            getLoaderManager().restartLoader(0, StatsLoader.createArgs(cycleStart, cycleEnd, networkTemplates), this);
        }
    }

    /**
     * New entries reach the adapter only when this page is visible, because a shared adapter may
     * be showing another page. The list is shown and the header refreshed in either case, with no
     * animation when the fragment is not resumed.
     */
    public void onLoadResult(Loader<List<NetUsageItem>> loader, List<NetUsageItem> entries) {
        if (isPageVisible()) {
            adapter.setEntries(entries);
        }

        if (isResumed()) {
            setListShown(true);
        } else if (getView() != null) {
            setListShownNoAnimation(true);
        }

        // updateHeader reads the histories again on the calling thread, so the total tracks the
        // range that was just loaded.
        updateHeader();
    }

    /**
     * Stores the session, then returns early while no range is known. Removing refreshTask before
     * posting it keeps at most one refresh chain pending.
     */
    @Override
    public void onConnected(IMobileManager session) {
        statsSession = session;

        if (cycleStart == Long.MAX_VALUE || cycleEnd == Long.MIN_VALUE) {
            return;
        }

        // No entries yet means nothing has loaded, so the progress state is shown until the first
        // result.
        if (adapter.getEntries() == null) {
            setListShown(false);
        }

        if (isPageVisible()) {
            handler.removeCallbacks(refreshTask);
            handler.post(refreshTask);
        }
    }

    /**
     * When a page becomes visible, it reclaims the shared adapter's click listener so clicks go to
     * this page's range and net id.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible && initialized && hasListView) {
            adapter.setItemClickListener(itemClickListener);
        }

        // handler is created in onCreate, and visibility changes can arrive before that.
        if (handler == null) {
            return;
        }

        // Any pending refresh is dropped first; a new one is posted only for a visible page that
        // has a session and a range.
        handler.removeCallbacks(refreshTask);

        if (visible && statsSession != null
                && cycleStart != Long.MAX_VALUE && cycleEnd != Long.MIN_VALUE) {
            handler.post(refreshTask);
        }
    }

    /**
     * Stops the periodic refresh, since a new loader would need a session.
     */
    @Override
    public void onServiceDisconnected() {
        statsSession = null;
        handler.removeCallbacks(refreshTask);
    }

    /**
     * Opens AppNetworkUsageFragment for the clicked item with the same range and cellular net id,
     * replacing R.id.container and adding the change to the back stack.
     */
    private UsageAdapter.ItemClickListener itemClickListener = new UsageAdapter.ItemClickListener() {
        @Override
        public void onItemClick(final NetUsageItem entry) {
            final Bundle args = new Bundle();

            args.putInt("uid", entry.getUid());

            final Set<Integer> uidSet = entry.getUids();
            // These are the uids recorded with addUid, passed as "uids" for the detail page.
            final int[] uids = new int[uidSet.size()];
            int i = 0;

            for (int uid : uidSet) {
                uids[i++] = uid;
            }

            args.putIntArray("uids", uids);
            args.putInt("net_id", cellularNetId);
            args.putLong("cycle_start", cycleStart);
            args.putLong("cycle_end", cycleEnd);
            args.putString("pkg_name", entry.getPackageName());

            final FragmentManager fm = getActivity().getFragmentManager();
            final AppNetworkUsageFragment fragment = new AppNetworkUsageFragment();

            fragment.setArguments(args);
            fm.beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
            // Applies the transaction at once instead of waiting for the next main-loop pass.
            fm.executePendingTransactions();
        }
    };

    /**
     * Sets up one of two layouts. If the activity has customList, it reuses that list's adapter
     * and attaches the header to this fragment's root view. Otherwise it creates its own adapter
     * and adds the header as a list header.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Context context = getActivity();

        initialized = Initializer.isPrimaryUser(context);

        final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The list is passed only for layout parameters; false keeps the header detached until it
        // is added below.
        headerView = inflater.inflate(R.layout.net_usage_header, getListView(), false);
        ((TextView)headerView.findViewById(R.id.usage_cycle_day)).setSelected(true);

        final ListView listView = (ListView)getActivity().findViewById(R.id.customList);

        hasListView = listView != null;

        if (hasListView) {
            // In the shared layout this fragment's own list shows nothing; the adapter is taken
            // from customList and cast to UsageAdapter.
            setListAdapter(null);
            adapter = (UsageAdapter)listView.getAdapter();

            if (isPageVisible() && initialized) {
                adapter.setItemClickListener(itemClickListener);
            }

            ((ViewGroup)getView()).addView(headerView);
            // Returning here skips the own-list setup, so no empty text or list header is
            // configured in this layout.
            return;
        }

        adapter = new UsageAdapter(context);

        if (initialized) {
            adapter.setItemClickListener(itemClickListener);
        }

        setEmptyText(context.getText(R.string.no_apps_used_data));
        setListAdapter(adapter);

        final ListView listV = getListView();

        listV.setVerticalScrollBarEnabled(false);
        listV.setScrollingCacheEnabled(false);
        listV.setAnimationCacheEnabled(false);
        listV.setDivider(null);
        listV.addHeaderView(headerView);
    }

    /**
     * Restores the range saved by onSaveInstanceState and builds one template per net id. The
     * "net_ids" argument is expected to be present.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            cycleStart = savedInstanceState.getLong("cycle_start");
            cycleEnd = savedInstanceState.getLong("cycle_end");
        }

        final Context context = getActivity();
        final Bundle args = getArguments();

        cellularNetId = args.getInt("cellular_net_id", -1);
        netIds = args.getIntArray("net_ids");
        networkTemplates = new NetworkTemplate[netIds.length];

        for (int i = 0; i < netIds.length; i++) {
            networkTemplates[i] = NetworkManager.getTemplate(getActivity(), netIds[i]);
        }

        // A Handler made with no arguments binds to the current thread's looper, so refreshTask
        // runs on that thread.
        handler = new Handler();
    }

    @Override
    public Loader<List<NetUsageItem>> onCreateLoader(int id, Bundle args) {
        // The loader captures the current session; later session changes reach only loaders
        // created after them.
        return new StatsLoader(getActivity(), statsSession, args);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The callbacks are declared raw, so the data is cast to the list type that StatsLoader
        // returns.
        onLoadResult(loader, (List<NetUsageItem>)data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // setEntries ignores null, so the adapter keeps showing its last list after a reset.
        adapter.setEntries(null);
    }

    /**
     * The fragment stays on the application's listener list only between onResume and onPause.
     */
    @Override
    public void onPause() {
        super.onPause();

        final Application app = getActivity().getApplication();

        ((MobileManagerApplication)app).removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        final Application app = getActivity().getApplication();

        ((MobileManagerApplication)app).addListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putLong("cycle_start", cycleStart);
        state.putLong("cycle_end", cycleEnd);
    }

    /**
     * Both overrides keep the header's visibility in step with the list in the shared layout.
     */
    @Override
    public void setListShown(boolean shown) {
        super.setListShown(shown);
        setHeaderShown(shown);
    }

    @Override
    public void setListShownNoAnimation(boolean shown) {
        super.setListShownNoAnimation(shown);
        setHeaderShown(shown);
    }

    /**
     * Builds the usage list off the main thread from the range and templates in its args. It
     * forces a fresh load each time it starts, and reloads whenever ApplicationsPool reports an
     * app change.
     */
    private static class StatsLoader extends AsyncTaskLoader 
            implements AppChangeListener {

        private final long startTime;
        private final long endTime;
        private final IMobileManager session;
        /**
         * Stored as Parcelable and cast back to NetworkTemplate where it is used.
         */
        private final Parcelable[] templates;

        public StatsLoader(Context context, IMobileManager session, Bundle args) {
            super(context);
            this.session = session;
            startTime = args.getLong("start");
            endTime = args.getLong("end");
            templates = args.getParcelableArray("template");
        }

        /**
         * Any exception is logged and turned into null. The caller groups null results under key
         * -1, so users whose lookup fails share one row.
         */
        private UserInfo getUserInfo(int userId) {
            UserInfo res;

            try {
                res = session.getUserInfo(userId);
            } catch (Exception e) {
                Log.w("NetworkUsage", "Get user info of " + userId + " failed, err: " + e.getMessage());
                res = null;
            }

            return res;
        }

        /**
         * The keys "template", "start" and "end" must match the ones the constructor reads.
         */
        public static Bundle createArgs(long start, long end, NetworkTemplate... templates) {
            final Bundle args = new Bundle();

            args.putParcelableArray("template", templates);
            args.putLong("start", start);
            args.putLong("end", end);
            return args;
        }

        /**
         * Returns an empty list, with no labels, when stats is null. Otherwise the rows are
         * ordered as user label and users, app label and apps (or an EmptyEntry if there are
         * none), then, if any exist, the ignored-apps label and the negligible apps. Each app row
         * is keyed by calcUid and merges every package sharing that uid, and each original uid is
         * recorded on it for fillHistory.
         */
        private List<NetUsageItem> buildEntries(NetworkStats stats) {
            final HashMap<Integer, NetUsageItem> apps = new HashMap<Integer, NetUsageItem>();
            final HashMap<Integer, NetUsageItem> ignoredApps = new HashMap<Integer, NetUsageItem>();
            final HashMap<Integer, UserUsageItem> users = new HashMap<Integer, UserUsageItem>();
            final List<NetUsageItem> result = new ArrayList<NetUsageItem>();

            if (stats == null) {
                return result;
            }

            final Context context = getContext();
            final PackageManager pm = context.getPackageManager();
            final ApplicationsPool pool = ApplicationsPool.getInstance(context);
            final NetworkManager statsManager = NetworkManager.getInstance(context);
            final List<Integer> negligibleUids = new ArrayList<Integer>();

            // Negligible uids are collected only for templates that have a non-empty subscriber
            // id.
            for (Parcelable template : templates) {
                String subscriberId = ((NetworkTemplate)template).getSubscriberId();

                if (subscriberId == null || subscriberId.isEmpty()) {
                    continue;
                }

                negligibleUids.addAll(statsManager.getNegligibleUids(subscriberId));
            }

            int curUserId;

            try {
                curUserId = session.getCurrentUser();
            } catch (RemoteException e) {
                Log.w("NetworkUsage", "Get current user ID failed, err: " + e.getMessage());
                // A failed lookup falls back to user 0.
                curUserId = 0;
            }

            final UserManager um = (UserManager)context.getSystemService(Context.USER_SERVICE);
            final List<UserHandle> userList = um.getUserProfiles();
            final int twinAppsId = TwinAppsHelper.getTwinAppsId(context);
            final int N = stats.size();

            NetworkStats.Entry entry = null;

            // The same Entry object is reused for each index to avoid allocating one per row.
            for (int i = 0; i < N; i++) {
                entry = stats.getValues(i, entry);

                int uid = entry.uid;
                int userId = UserHandle.getUserId(uid);
                int calcUid;

                if (UserHandle.isApp(uid)) {
                    UserUsageItem userUsage;
                    boolean calcByUser = true;

                    // Only apps of the current user's profile or the twin apps user are listed per app
                    if (userList.contains(new UserHandle(userId))
                            && (userId == curUserId || userId == twinAppsId)) {
                        calcByUser = false;
                    }

                    // Apps of any other user are not listed; only their user's byte total is added
                    // to that user's row.
                    if (!calcByUser) {
                        calcUid = uid;
                    } else {
                        UserInfo info = getUserInfo(userId);
                        int userID = info == null ? -1 : info.id;

                        userUsage = users.get(userID);

                        if (userUsage == null) {
                            userUsage = new UserUsageItem(context, info);
                            users.put(userID, userUsage);
                        }

                        userUsage.addTotalBytes(entry.rxBytes + entry.txBytes);
                        continue;
                    }
                } else if (uid == TrafficStats.UID_REMOVED || uid == TrafficStats.UID_TETHERING) {
                    calcUid = uid;
                } else {
                    calcUid = Process.SYSTEM_UID;
                }

                String[] packages = pm.getPackagesForUid(calcUid);

                // Uids with no package are skipped and appear in no row.
                if (packages == null || packages.length == 0) {
                    continue;
                }

                boolean negligible = negligibleUids.contains(calcUid);
                // Negligible and regular apps are kept in separate maps, so a uid lands in the
                // ignored section only if it is in negligibleUids.
                NetUsageItem item = negligible ? ignoredApps.get(calcUid) : apps.get(calcUid);

                for (String pkg : packages) {
                    PackageInfo pkgInfo = pool.getPackageInfo(pkg);

                    // Packages that the pool does not know are skipped. If none are known, item
                    // stays null and the uid is dropped.
                    if (pkgInfo == null) {
                        continue;
                    }

                    if (item == null) {
                        item = new NetUsageItem(context, pkgInfo, calcUid);

                        if (negligible) {
                            ignoredApps.put(calcUid, item);
                        } else {
                            apps.put(calcUid, item);
                        }
                    } else {
                        item.addPackage(context, pkgInfo);
                    }
                }

                if (item != null) {
                    item.addUid(uid);
                }
            }

            // fillHistory fills in the byte counts; the summary bytes in stats are used only for
            // user rows.
            fillHistory(apps.values());

            if (ignoredApps.size() > 0) {
                fillHistory(ignoredApps.values());
            }

            final NetUsageItem.AppNetDataComparator comparator = NetUsageFragment.getSortMode(context);

            if (ignoredApps.size() > 0) {
                List entryList = new ArrayList<NetUsageItem>(ignoredApps.values());

                try {
                    // Comparator failures are caught, and the list is used in whatever order it
                    // then has.
                    Collections.sort(entryList, comparator);
                } catch (Exception e) {
                }

                result.addAll(entryList);
                result.add(0, new LabeledUsageItem(context, context.getString(R.string.net_policy_ignore_app_list)));
            }

            List<NetUsageItem> entryList = new ArrayList<NetUsageItem>(apps.values());

            try {
                Collections.sort(entryList, comparator);
            } catch (Exception e) {
            }

            // Inserting at index 0 places the apps ahead of the ignored section built above.
            result.addAll(0, entryList);

            try {
                Collections.sort(entryList, comparator);
            } catch (Exception e) {
            }

            result.add(0, new LabeledUsageItem(context, context.getString(R.string.net_usage_app_usage)));

            if (apps.size() == 0) {
                // Index 1 puts the placeholder right after the app-usage label.
                result.add(1, new EmptyEntry(context));
            }

            if (users.size() > 0) {
                entryList = new ArrayList<NetUsageItem>(users.values());

                try {
                    Collections.sort(entryList, comparator);
                } catch (Exception e) {
                }

                // Users and their label go to the very front, above the app section.
                result.addAll(0, entryList);
                result.add(0, new LabeledUsageItem(context, context.getString(R.string.net_usage_user_usage)));
            }

            return result;
        }

        /**
         * For each template, each item and each of its uids, reads foreground and default-set
         * history over the range. A failing query logs the error and skips the rest of that uid
         * for that template, although bytes already added remain. Each item receives one pair of
         * additions per template.
         */
        private void fillHistory(Collection<NetUsageItem> items) {
            for (Parcelable p : templates) {
                NetworkTemplate template = (NetworkTemplate)p;

                for (NetUsageItem item : items) {
                    long bgBytes = 0L;
                    long fgBytes = 0L;

                    NetworkStatsHistory.Entry entry;

                    for (Integer uid : item.getUids()) {
                        try {
                            entry = session.getNetworkHistoryForUid(template, uid, NetworkStats.SET_FOREGROUND)
                                    .getValues(startTime, endTime, null);
                            // Each set's sum counts both directions.
                            fgBytes += entry.rxBytes + entry.txBytes;
                            entry = session.getNetworkHistoryForUid(template, uid, NetworkStats.SET_DEFAULT)
                                    .getValues(startTime, endTime, null);
                            bgBytes += entry.rxBytes + entry.txBytes;
                        } catch (Exception e) {
                            Log.w("NetworkUsage", "Get history for " + uid + " failed, err: " + e.getMessage());
                        }
                    }

                    // After this, getBackgroundBytes holds the background (set 0) bytes and
                    // getTotalBytes holds the total of both sets. The adapter relies on this
                    // pairing to derive the foreground figure.
                    item.addBackgroundBytes(bgBytes);
                    item.addTotalBytes(fgBytes + bgBytes);
                }
            }
        }

        /**
         * Merges the all-uid summary of every template into the first non-null summary. If no
         * template returns one, stats stays null and buildEntries returns an empty list.
         */
        public List<NetUsageItem> loadStats() {
            NetworkManager statsManager = NetworkManager.getInstance(getContext());
            NetworkStats stats = null;

            for (Parcelable p : templates) {
                NetworkTemplate template = (NetworkTemplate)p;
                NetworkStats part = statsManager.getSummaryForAllUid(template, startTime, endTime, false);

                if (part != null) {
                    if (stats == null) {
                        stats = part;
                    } else {
                        stats.combineAllValues(part);
                    }
                }
            }

            return buildEntries(stats);
        }

        @Override
        public Object loadInBackground() {
            return loadStats();
        }

        /**
         * Any app change, such as an install or removal, marks the content as changed, which makes
         * a started loader load again.
         */
        @Override
        public void onAppsChanged(int action, int uid) {
            onContentChanged();
        }

        /**
         * Cancels any running load and unregisters from ApplicationsPool, pairing with the
         * registration in onStartLoading.
         */
        @Override
        protected void onReset() {
            super.onReset();
            cancelLoad();
            ApplicationsPool.getInstance(getContext()).removeListener(this);
        }

        /**
         * forceLoad runs loadInBackground on every start, even if an earlier result exists.
         */
        @Override
        protected void onStartLoading() {
            super.onStartLoading();
            ApplicationsPool.getInstance(getContext()).addListener(this);
            forceLoad();
        }

        @Override
        protected void onStopLoading() {
            super.onStopLoading();
            cancelLoad();
        }
    }

    /**
     * A placeholder row built with null package info; the adapter shows the empty text for it.
     */
    private static class EmptyEntry extends NetUsageItem {

        public EmptyEntry(Context context) {
            super(context, null);
        }
    }

    /**
     * One instance may be shared by several pages through customList, which is why the visible
     * page resets the click listener.
     */
    public static class UsageAdapter extends BaseAdapter {

        private Context appContext;
        private List<NetUsageItem> entries;
        private LayoutInflater inflater;
        private ItemClickListener listener;

        public UsageAdapter(Context context) {
            appContext = context.getApplicationContext();
            inflater = (LayoutInflater)appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Expects entries to be set; the list is used as given, not copied.
         */
        public NetUsageItem getEntry(int pos) {
            return entries.get(pos);
        }

        public List<NetUsageItem> getEntries() {
            return entries;
        }

        public void setItemClickListener(ItemClickListener listener) {
            this.listener = listener;
        }

        /**
         * null is ignored, so the previous list stays on screen.
         */
        public void setEntries(List<NetUsageItem> entries) {
            if (entries == null) {
                return;
            }

            this.entries = entries;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return entries != null ? entries.size() : 0;
        }

        @Override
        public Object getItem(int pos) {
            return getEntry(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        /**
         * Every row type uses one layout, and each branch sets the visibility of the title, usage
         * and empty-text parts, because a recycled view may still hold another type's state.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.net_usage_item, parent, false);
                holder = new ViewHolder();
                holder.icon = (ImageView)convertView.findViewById(R.id.appIcon);
                holder.appName = (TextView)convertView.findViewById(R.id.appName);
                holder.appName.setSelected(true);
                holder.netUsage = (TextView)convertView.findViewById(R.id.netUsage);
                holder.netFgUsage = (TextView)convertView.findViewById(R.id.netFgUsage);
                holder.netBgUsage = (TextView)convertView.findViewById(R.id.netBgUsage);
                holder.usageTitle = (TextView)convertView.findViewById(R.id.usageTitle);
                holder.emptyText = (TextView)convertView.findViewById(R.id.emptyText);
                holder.titleContainer = convertView.findViewById(R.id.titleContainer);
                holder.usageContainer = convertView.findViewById(R.id.usageContainer);
                holder.netUsageFgView = convertView.findViewById(R.id.netUsageFgView);
                holder.netUsageBgView = convertView.findViewById(R.id.netUsageBgView);
                holder.divider = convertView.findViewById(R.id.divider);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            final NetUsageItem item = getEntry(position);

            if (item instanceof UserUsageItem) {
                UserUsageItem entry = (UserUsageItem) item;

                holder.icon.setImageDrawable(appContext.getDrawable(R.drawable.asus_mobilemanager_ic_user));
                holder.appName.setText(entry.getName());
                holder.netUsage.setText(Formatter.formatFileSize(appContext, entry.getTotalBytes()));
                holder.emptyText.setVisibility(View.GONE);
                holder.titleContainer.setVisibility(View.GONE);
                holder.usageContainer.setVisibility(View.VISIBLE);
                // Clearing the listener keeps a recycled app row's click handler from firing on a
                // user row.
                holder.usageContainer.setOnClickListener(null);
                holder.netUsageFgView.setVisibility(View.GONE);
                holder.netUsageBgView.setVisibility(View.GONE);
            } else if (item instanceof LabeledUsageItem) {
                LabeledUsageItem entry = (LabeledUsageItem) item;

                holder.usageTitle.setText(entry.getName());
                holder.emptyText.setVisibility(View.GONE);
                holder.titleContainer.setVisibility(View.VISIBLE);
                holder.usageContainer.setVisibility(View.GONE);
                holder.usageContainer.setOnClickListener(null);
            } else if (item instanceof EmptyEntry) {
                holder.emptyText.setVisibility(View.VISIBLE);
                holder.titleContainer.setVisibility(View.GONE);
                holder.usageContainer.setVisibility(View.GONE);
                holder.usageContainer.setOnClickListener(null);
            } else {
                // Foreground bytes are derived as total minus background; for example, 6 MB total
                // with 3 MB background shows 3 MB foreground.
                long totalBytes = item.getTotalBytes();
                long bgBytes = item.getBackgroundBytes();
                long fgBytes = totalBytes - bgBytes;

                holder.icon.setImageDrawable(item.getBadgedIcon(appContext));
                holder.appName.setText(item.getLabel());
                holder.netUsage.setText(Formatter.formatFileSize(appContext, totalBytes));
                holder.netFgUsage.setText(Formatter.formatFileSize(appContext, fgBytes));
                holder.netBgUsage.setText(Formatter.formatFileSize(appContext, bgBytes));
                holder.netUsageFgView.setVisibility(View.VISIBLE);
                holder.netUsageBgView.setVisibility(View.VISIBLE);
                holder.emptyText.setVisibility(View.GONE);
                holder.titleContainer.setVisibility(View.GONE);
                holder.usageContainer.setVisibility(View.VISIBLE);
                // listener is read when the click happens, so a listener set later on the adapter
                // applies to rows already drawn.
                holder.usageContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemClick(item);
                        }
                    }
                });
            }

            // The divider is hidden on a row directly above a section label, such as the last app
            // row before the ignored-apps label, and shown on all others.
            holder.divider.setVisibility(View.VISIBLE);

            if (position + 1 < entries.size()) {
                if (getEntry(position + 1) instanceof LabeledUsageItem) {
                    holder.divider.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

        /**
         * Implemented by the fragment's itemClickListener; it is called only for app rows.
         */
        interface ItemClickListener {

            void onItemClick(NetUsageItem item);
        }

        /**
         * Caches the row's child views in the row's tag so recycled rows skip the findViewById
         * lookups.
         */
        static class ViewHolder {

            ImageView icon;
            View divider;
            TextView emptyText;
            TextView appName;
            TextView netUsage;
            TextView netFgUsage;
            TextView netBgUsage;
            TextView usageTitle;
            View titleContainer;
            View usageContainer;
            View netUsageFgView;
            View netUsageBgView;
        }
    }
}
