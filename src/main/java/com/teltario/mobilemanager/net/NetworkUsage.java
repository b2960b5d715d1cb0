/*
 * Shows network data use per app for a chosen time range as a list page, with a header that holds
 * the combined total, the range text and a chart. The range comes from onRangeChanged, and a load
 * can only start once onConnected has supplied the service. While the service is connected and the
 * page is visible, a Handler restarts loader 0 every minute. The loader merges per-uid summaries
 * from all templates, groups uids into app rows, user rows and negligible-app rows, adds
 * foreground and background history totals, and returns titled sections. The adapter draws all
 * three row kinds plus titles, and onSortOrderChanged re-sorts each section under its title.
 */
package com.teltario.mobilemanager.net;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.UserInfo;
import android.content.res.Resources;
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
import com.teltario.mobilemanager.widget.NetUsageChart;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class NetworkUsage extends NetUsageFragment.UsagePageFragment
        implements LoaderManager.LoaderCallbacks<List<AppNetData>>,
        ServiceListener {

    // Service reference.
    private IMobileManager mService;

    /**
     * Together with mCycleEnd, the sentinels MAX_VALUE and MIN_VALUE mean no range has been chosen
     * yet, and onConnected will not load until both have changed. Saved state restores them in
     * onCreate.
     */
    private long mCycleStart = Long.MAX_VALUE;
    private long mCycleEnd = Long.MIN_VALUE;
    /**
     * Read from the arguments with a default of -1, and passed to FirewallAppSettings as "net_id"
     * when a row is clicked.
     */
    private int mCellularNetId;
    /**
     * Filled in onCreate with one template per entry of mNetIds, in the same order. Every loader
     * restart and every header update uses all of them.
     */
    private NetworkTemplate[] mTemplates;
    private int[] mNetIds;

    private NetworkUsageAdapter mAdapter;
    private View mHeaderView;

    private Handler mHandler;
    /**
     * Reposts itself a minute after each run, which makes a repeating refresh. When the fragment
     * is not resumed it returns without reposting, and the chain stops until onConnected or
     * onVisibilityChanged posts it again.
     */
    private Runnable mUsageUpdater = new Runnable() {
        @Override
        public void run() {
            if (!isResumed()) {
                return;
            }
            getLoaderManager().restartLoader(0,
                    NetworkUsageLoader.buildArgs(mCycleStart, mCycleEnd, mTemplates), NetworkUsage.this);
            mHandler.postDelayed(this, DateUtils.MINUTE_IN_MILLIS);
        }
    };
    
    @Override
    public void onSortOrderChanged(int sortType) {
        
        // getCount is 0 when no list has been set, so this guard also stops getData from returning
        // null below.
        if (this.mAdapter.getCount() == 0)
            return;
        
        // Sort each section separately, keeping the titles in place.
        AppNetData.DataComparator comparator = new AppNetData.DataComparator(sortType);
        List<AppNetData> oriData = mAdapter.getData();
        List<AppNetData> sortData = new ArrayList<AppNetData>();
        List<AppNetData> temp = new ArrayList<AppNetData>();
        AppNetData data = null;
        // Walks backward and gathers rows in temp until their section title is reached. The sorted
        // block and then its title go to the front of sortData. For example, [T1,a,b,T2,c] gives
        // [T2,c] first, then [T1,sorted(a,b),T2,c]. Non-empty lists from getData always start with
        // a title, so temp holds nothing once the loop ends.
        for (int i = oriData.size() - 1; i >= 0; i--) {
            data = oriData.get(i);
            if (data instanceof TitleNetData) {
                // temp holds its rows in reverse order, but the sort makes that order irrelevant.
                Collections.sort(temp, comparator);
                sortData.addAll(0, temp);
                sortData.add(0, data);
                temp.clear();
            } else {
                temp.add(data);
            }
        }
        
        mAdapter.setData(sortData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no saved state, the range keeps its sentinels until onRangeChanged sets it.
        if (null != savedInstanceState) {
            mCycleStart = savedInstanceState.getLong("cycle_start");
            mCycleEnd = savedInstanceState.getLong("cycle_end");
        }

        final Context context = getActivity();
        final Bundle args = getArguments();
        // The arguments must be present and must hold "net_ids". The first net id also names the
        // page in getPageTitle.
        mCellularNetId = args.getInt("cellular_net_id", -1);
        mNetIds = args.getIntArray("net_ids");
        mTemplates = new NetworkTemplate[mNetIds.length];
        for (int i = 0; i < mNetIds.length; i++) {
            mTemplates[i] = NetworkManager.getTemplate(getActivity(), mNetIds[i]);
        }

        // Created on the thread that runs onCreate, so mUsageUpdater and its restartLoader calls
        // run there as well.
        mHandler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with no parent and kept in a field, because updateHeader looks up its child
        // views after every load and onActivityCreated attaches it to the list.
        mHeaderView = inflater.inflate(R.layout.net_usage_header, null, false);
        final TextView usageCycleText = (TextView) mHeaderView.findViewById(R.id.usage_cycle_day);
        usageCycleText.setSelected(true); // Make text scrolled when not displayable.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Context context = getActivity();
        setEmptyText(context.getText(R.string.no_apps_used_data));

        // onConnected and onSortOrderChanged read mAdapter, so they depend on this step having run
        // first.
        mAdapter = new NetworkUsageAdapter(context);

        // Only user owner can modify app network settings.
        if (Initializer.isPrimaryUser(context)) {
            // Only the primary user gets a click handler. For other users the row click listener
            // finds mListener null and does nothing.
            mAdapter.setOnItemClickListener(new NetworkUsageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(AppNetData item) {
                    // Builds the arguments for FirewallAppSettings: the row's main uid, every uid
                    // grouped into the row, the cellular net id, the current range and the chief
                    // package. With show_chart set, that page draws a chart.
                    Bundle args = new Bundle();
                    args.putInt("uid", item.getUid());
                    Set<Integer> uidSet = item.getUids();
                    int[] uids = new int[uidSet.size()];
                    int index = 0;
                    for (Integer uid : uidSet) {
                        uids[index++] = uid;
                    }
                    args.putIntArray("uids", uids);
                    args.putInt("net_id", mCellularNetId);
                    args.putLong("cycle_start", mCycleStart);
                    args.putLong("cycle_end", mCycleEnd);
                    args.putString("pkg_name", item.getCheifPackage());
                    args.putBoolean("show_chart", true);
                    FragmentManager fm = getActivity().getFragmentManager();
                    FirewallAppSettings fragment = new FirewallAppSettings();
                    fragment.setArguments(args);
                    fm.beginTransaction().replace(R.id.container, fragment)
                            .addToBackStack(null).commit();
                    // Runs the replace at once, instead of leaving it for a later main-loop pass.
                    fm.executePendingTransactions();
                }
            });
        }
        setListAdapter(mAdapter);

        final ListView listView = getListView();
        listView.setVerticalScrollBarEnabled(false);
        listView.setScrollingCacheEnabled(false);
        listView.setAnimationCacheEnabled(false);
        getResources();
        listView.setDivider(null);
        // The header takes list position 0, so ListView positions are offset by one from adapter
        // positions. Row clicks come through usageContainer listeners that hold their own item, so
        // the offset does not affect them.
        listView.addHeaderView(mHeaderView);
    }

    @Override
    public void onResume() {
        super.onResume();
        final Activity activity = getActivity();
        ((MobileManagerApplication) activity.getApplication()).addListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        final Activity activity = getActivity();
        ((MobileManagerApplication) activity.getApplication()).removeListener(this);
    }

    @Override
    public Loader<List<AppNetData>> onCreateLoader(int id, Bundle args) {
        // The loader keeps the service reference current at its creation. After a reconnect, a
        // restart builds a new loader with the new reference.
        return new NetworkUsageLoader(getActivity(), mService, args);
    }

    @Override
    public void onLoadFinished(Loader<List<AppNetData>> loader,
                               List<AppNetData> data) {
        // setData ignores null, so a null result keeps the rows already shown.
        mAdapter.setData(data);
        if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }

        // The header is rebuilt after every load from the fragment's current range fields, not
        // from the loader's range.
        updateHeader();
    }

    @Override
    public void onLoaderReset(Loader<List<AppNetData>> loader) {
        // setData ignores null, so after a reset the adapter keeps showing its last rows.
        mAdapter.setData(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("cycle_start", mCycleStart);
        outState.putLong("cycle_end", mCycleEnd);
    }

    @Override
    public void onConnected(IMobileManager service) {
        mService = service;

        // A load only starts once a range is known. Otherwise the first load waits for
        // onRangeChanged.
        if (mCycleStart != Long.MAX_VALUE && mCycleEnd != Long.MIN_VALUE) {
            // The progress state shows only when no data has been loaded yet, so a reconnect keeps
            // the current rows visible.
            if (mAdapter.getData() == null)
                setListShown(false);
            getLoaderManager().restartLoader(0,
                    NetworkUsageLoader.buildArgs(mCycleStart, mCycleEnd, mTemplates), this);
        }

        // The first refresh is delayed a full minute because the load above has just been
        // restarted.
        mHandler.postDelayed(mUsageUpdater, DateUtils.MINUTE_IN_MILLIS);
    }

    @Override
    public void onServiceDisconnected() {
        mService = null;

        // Stops the minute refresh. A loader that already exists keeps the service reference it
        // was built with.
        mHandler.removeCallbacks(mUsageUpdater);
    }

    @Override
    public String getPageTitle(Context context) {
        // With several nets the title is the "total" string filled with the first net's name. With
        // one net it is that net's name. An empty array fails at index 0.
        int[] netIds = getArguments().getIntArray("net_ids");
        if (netIds.length > 1) {
            Resources res = context.getResources();
            String netName = NetworkManager.getNetControlName(context, netIds[0]);
            return res.getString(R.string.net_usage_tab_total, netName);
        }

        return NetworkManager.getNetControlName(context, netIds[0]);
    }

    @Override
    public void onRangeChanged(long start, long end) {
        // The range is stored even without a service, so onConnected can start the load later.
        mCycleStart = start;
        mCycleEnd = end;
        if (null == mService)
            return;

        getLoaderManager().restartLoader(0,
                NetworkUsageLoader.buildArgs(mCycleStart, mCycleEnd, mTemplates), this);
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        // A hidden page stops its minute refresh; shown again, it reloads at once.
        if (mHandler == null)
            return;
        // Removing first keeps this path from stacking a second pending copy of the updater.
        mHandler.removeCallbacks(mUsageUpdater);
        if (isVisible && mService != null)
            mHandler.post(mUsageUpdater);
    }

    private void updateHeader() {
        final Context context = getActivity();
        NetworkManager netManager = NetworkManager.getInstance(context);
        NetworkStatsHistory history = null;
        // Merges the history of every template into the first non-null history object. When all
        // are null, the usage is 0 and the chart is left as it was.
        for (NetworkTemplate template : mTemplates) {
            NetworkStatsHistory tempHistory = netManager.getHistory(template);
            if (null != tempHistory) {
                if (null == history) {
                    history = tempHistory;
                } else {
                    history.recordEntireHistory(tempHistory);
                }
            }
        }

        // Passing the current time as well limits the sum to the part of the range that has
        // already passed. The total is received plus sent bytes.
        NetworkStatsHistory.Entry hisEntry = null != history
                ? history.getValues(mCycleStart, mCycleEnd, System.currentTimeMillis(), null)
                : null;
        long netUsage = 0;
        if (hisEntry != null) {
            netUsage = hisEntry.rxBytes + hisEntry.txBytes;
        }

        String netUsageStr = Formatter.formatFileSize(context, netUsage);
        TextView usageText = (TextView) mHeaderView.findViewById(R.id.usage_total);
        usageText.setText(netUsageStr);

        TextView usageCycleText = (TextView) mHeaderView.findViewById(R.id.usage_cycle_day);
        usageCycleText.setText(
                NetworkManager.formatDateRange(context, mCycleStart, mCycleEnd));

        TextView chartUnitText = (TextView) mHeaderView.findViewById(R.id.chartUnit);
        String timeStr;
        // A range longer than one day labels the chart per day. One day or less labels it per
        // hour.
        if (mCycleEnd - mCycleStart > DateUtils.DAY_IN_MILLIS)
            timeStr = context.getString(R.string.day);
        else
            timeStr = context.getString(R.string.hour);
        // Only the first character is dropped when it is a digit, then the rest is trimmed. For
        // example, "1 day" becomes "day".
        if (Character.isDigit(timeStr.charAt(0))) {
            timeStr = timeStr.substring(1).trim();
        }
        // Below 1024 bytes the unit is "B". Otherwise the code takes the last two characters of
        // the formatted size, for example "MB" from "1.5 MB", so it assumes the unit is two
        // characters long.
        String unitStr = "B";
        if (netUsage >= 1024) {
            unitStr = netUsageStr.substring(netUsageStr.length() - 2);
        }
        chartUnitText.setText(context.getString(R.string.net_usage_chart_unit,
                unitStr, timeStr));

        NetUsageChart chart = (NetUsageChart) mHeaderView.findViewById(R.id.usageChart);
        if (null != history) {
            chart.setHistory(history, mCycleStart, mCycleEnd);
        }
    }

    /**
     * Captures the service, range and templates from its arguments when it is built, and never
     * changes them. An ApplicationsPool change calls onContentChanged, which triggers a reload.
     */
    private static class NetworkUsageLoader extends AsyncTaskLoader<List<AppNetData>>
            implements AppChangeListener {

        private final IMobileManager mService;
        private final long mStart;
        private final long mEnd;
        private final Parcelable[] mTemplates;

        /**
         * The keys "template", "start" and "end" must match what the constructor reads.
         */
        public static Bundle buildArgs(long start, long end,
                NetworkTemplate... templates) {
            Bundle args = new Bundle();
            args.putParcelableArray("template", templates);
            args.putLong("start", start);
            args.putLong("end", end);
            return args;
        }

        public NetworkUsageLoader(Context context, IMobileManager service, Bundle args) {
            super(context);
            mService = service;
            mStart = args.getLong("start");
            mEnd = args.getLong("end");
            mTemplates = args.getParcelableArray("template");
        }

        @Override
        protected void onStartLoading() {
            super.onStartLoading();
            ApplicationsPool.getInstance(getContext()).addListener(this);
            // Every start forces a fresh query. A previous result is not cached or redelivered.
            forceLoad();
        }

        @Override
        public List<AppNetData> loadInBackground() {
            NetworkStats netStats = null;
            NetworkManager netManager = NetworkManager.getInstance(getContext());

            // Combines the other templates' summaries into the first non-null one. If every
            // summary is null, getData returns an empty list.
            for (Parcelable template : mTemplates) {
                NetworkStats stats = netManager.getSummaryForAllUid((NetworkTemplate) template,
                        mStart, mEnd, false);
                if (null != stats) {
                    if (null == netStats) {
                        netStats = stats;
                    } else {
                        netStats.combineAllValues(stats);
                    }
                }
            }

            return getData(netStats);
        }

        /**
         * Runs once per template for every entry, so with two templates each entry gets two pairs
         * of accumulate calls. For each uid it sums foreground bytes and default-set bytes over
         * the range. The default set counts as background, and the total is foreground plus
         * background.
         */
        private void accumulateNetUsage(Collection<AppNetData> appData) {
            for (Parcelable template : mTemplates) {
                for (AppNetData data : appData) {
                    Set<Integer> uids = data.getUids();
                    long bgNetUsage = 0, fgNetUsage = 0;
                    for (Integer uid : uids) {
                        // Any exception, such as a failed remote call or a null history, is logged
                        // and ends that uid's work. If the foreground query had already succeeded,
                        // its bytes stay counted.
                        try {
                            // Get foreground usage.
                            NetworkStatsHistory history = mService.getNetworkHistoryForUid((NetworkTemplate) template,
                                    uid, NetworkStats.SET_FOREGROUND);
                            NetworkStatsHistory.Entry hisEntry = history.getValues(mStart, mEnd, null);
                            fgNetUsage += hisEntry.rxBytes + hisEntry.txBytes;
                            // Get background usage.
                            history = mService.getNetworkHistoryForUid((NetworkTemplate) template,
                                    uid, NetworkStats.SET_DEFAULT);
                            hisEntry = history.getValues(mStart, mEnd, null);
                            bgNetUsage += hisEntry.rxBytes + hisEntry.txBytes;
                        } catch (Exception e) {
                            Log.w("NetworkUsage", "Get history for "
                                    + uid + " failed, err: " + e.getMessage());
                        }
                    }
                    data.accumulateNetBackgroundUsage(bgNetUsage);
                    data.accumulateNetTotalUsage(fgNetUsage + bgNetUsage);
                }
            }
        }

        /**
         * Builds the final row list from the merged summary. The summary only decides which uids
         * appear; app byte totals come from the per-uid history queried in accumulateNetUsage.
         */
        private List<AppNetData> getData(NetworkStats netStats) {
            final HashMap<Integer, AppNetData> ignoreDataMap = new HashMap<Integer, AppNetData>();
            final HashMap<Integer, AppNetData> dataMap = new HashMap<Integer, AppNetData>();
            final HashMap<Integer, UserNetData> userMap = new HashMap<Integer, UserNetData> ();
            final List<AppNetData> dataList = new ArrayList<AppNetData>();

            // No stats gives an empty list with no titles.
            if (null == netStats) {
                return dataList;
            }

            final Context context = getContext();
            final PackageManager pm = context.getPackageManager();
            final ApplicationsPool appPool = ApplicationsPool.getInstance(context);
            final NetworkManager netManager = NetworkManager.getInstance(context);

            // Get ignore apps.
            List<Integer> ignoreApps = netManager.getNegligibleUids(NetworkManager.getDefaultSubscriberId(context));

            // Get current user.
            int curUserId = UserHandle.USER_OWNER;
            try {
                curUserId = mService.getCurrentUser();
            } catch (RemoteException e) {
                Log.w("NetworkUsage", "Get current user ID failed, err: " + e.getMessage());
            }

            // Get user profiles.
            UserManager userMgr = (UserManager) context.getSystemService(Context.USER_SERVICE);
            List<UserHandle> profiles = userMgr.getUserProfiles();

            NetworkStats.Entry entry = null;
            for (int i = 0, size = netStats.size(); i < size; i++) {
                // Reuses one Entry object on every iteration, so values must be read before the
                // next getValues call.
                entry = netStats.getValues(i, entry);
                int uid = entry.uid;
                int cheifUid = uid;
                // An app uid belonging to a user that is not a profile, or to a profile other than
                // the current user, adds its summary bytes to one UserNetData per user and skips
                // app grouping. Other non-app uids, except removed and tethering, are counted
                // under SYSTEM_UID.
                if (UserHandle.isApp(uid)) {
                    // Add user data.
                    int userId = UserHandle.getUserId(cheifUid);
                    boolean isOtherUser = false;
                    // Check if it's the profile user.
                    if (profiles.contains(new UserHandle(userId))) {
                        // Check whether it is the current user.
                        if (userId != curUserId) {
                            isOtherUser = true;
                        }
                    } else {
                        isOtherUser = true;
                    }
                    if (isOtherUser) {
                        UserInfo userInfo = getUserInfo(userId);
                        // When user info cannot be fetched, the key is -1, so every such user
                        // shares one row.
                        int id = userInfo == null ? -1 : userInfo.id;
                        UserNetData userData = userMap.get(id);
                        if (null == userData) {
                            userData = new UserNetData(context, userInfo);
                            userMap.put(id, userData);
                        }
                        long totalUsage = entry.rxBytes + entry.txBytes;
                        userData.accumulateNetTotalUsage(totalUsage);
                        continue;
                    }
                } else if (uid != TrafficStats.UID_REMOVED && uid != TrafficStats.UID_TETHERING) {
                    cheifUid = Process.SYSTEM_UID;
                }

                // Add application data.
                String[] pkgs = pm.getPackagesForUid(cheifUid);
                if (null == pkgs || pkgs.length == 0) {
                    continue;
                }
                // The negligible check and the map key both use the chief uid, so every
                // system-attributed uid lands in the same entry.
                boolean isIgnoreApp = ignoreApps.contains(cheifUid);
                AppNetData data = null;
                if (isIgnoreApp)
                    data = ignoreDataMap.get(cheifUid);
                else
                    data = dataMap.get(cheifUid);
                // it is needed to accumulate data of all UIDs belong to the application.
                for (String pkg : pkgs) {
                    PackageInfo pkgInfo = appPool.getPackageInfo(pkg);
                    if (null != pkgInfo) {
                        if (null == data) {
                            data = new AppNetData(context, pkgInfo);
                            if (isIgnoreApp)
                                ignoreDataMap.put(cheifUid, data);
                            else
                                dataMap.put(cheifUid, data);
                        } else {
                            data.addPackage(context, pkgInfo);
                        }
                    }
                }
                // Records the raw uid, not the chief uid, so accumulateNetUsage later queries each
                // original uid.
                if (data != null)
                    data.addUid(uid);
            }

            // Negligible entries get the same history-based totals. User rows keep only their
            // summary bytes.
            accumulateNetUsage(dataMap.values());
            if (ignoreDataMap.size() > 0) {
                accumulateNetUsage(ignoreDataMap.values());
            }
            // The sort order comes from the "net" preferences under "net_usage_sort_by", with 0 as
            // the default.
            AppNetData.DataComparator comparator = new AppNetData.DataComparator(context.getSharedPreferences("net", Context.MODE_PRIVATE).getInt("net_usage_sort_by", 0));
            if (ignoreDataMap.size() > 0) {
                List<AppNetData> firewallList = new ArrayList<AppNetData>(ignoreDataMap.values());
                // If sorting throws, the exception is swallowed and the list keeps its map order.
                try {
                    Collections.sort(firewallList, comparator);
                } catch (Exception ex) {
                }
                // Every later block is inserted at index 0, so the final order is user title and
                // users, then app title and apps, then the negligible title and negligible apps.
                // The app title is always present, even with no apps.
                dataList.addAll(firewallList);
                // Add ignore app list title.
                TitleNetData titleData = new TitleNetData(context,
                        context.getString(R.string.net_policy_ignore_app_list));
                dataList.add(0, titleData);
            }
            List<AppNetData> appList = new ArrayList<AppNetData>(dataMap.values());
            try {
                Collections.sort(appList, comparator);
            } catch (Exception ex) {
            }
            dataList.addAll(0, appList);
            try {
                Collections.sort(appList, comparator);
            } catch (Exception ex) {
            }
            // Add application usage title.
            TitleNetData titleData = new TitleNetData(context,
                    context.getString(R.string.net_usage_app_usage));
            dataList.add(0, titleData);

            // Add other user usage if exist.
            if (userMap.size() > 0) {
                List<AppNetData> userList = new ArrayList<AppNetData>(userMap.values());
                try {
                    Collections.sort(userList, comparator);
                } catch (Exception ex) {
                }
                dataList.addAll(0, userList);

                // Add user usage title.
                TitleNetData userTitle = new TitleNetData(context,
                        context.getString(R.string.net_usage_user_usage));
                dataList.add(0, userTitle);
            }
            return dataList;
        }

        /**
         * Returns null when the call throws for any reason, including a null service.
         */
        private UserInfo getUserInfo(int userId) {
            UserInfo userInfo = null;
            try {
                userInfo = mService.getUserInfo(userId);
            } catch (Exception e) {
                Log.w("NetworkUsage", "Get user info of " + userId + " failed, err: " + e.getMessage());
            }
            return userInfo;
        }

        @Override
        protected void onStopLoading() {
            super.onStopLoading();
            // Cancels an in-flight background load while the loader is stopped.
            cancelLoad();
        }

        @Override
        protected void onReset() {
            super.onReset();
            cancelLoad();
            // Undoes the listener added in onStartLoading.
            ApplicationsPool.getInstance(getContext()).removeListener(this);
        }

        @Override
        public void onAppsChanged(int action, int uid) {
            // Under the Loader contract, this reloads at once when started, or marks the content
            // as changed so the next start reloads.
            onContentChanged();
        }
    }

    /**
     * Draws three row kinds, user, title and app, from one layout by toggling which containers are
     * visible.
     */
    static class NetworkUsageAdapter extends BaseAdapter {

        private List<AppNetData> mData;
        private Context mContext;
        private LayoutInflater mInflater;
        OnItemClickListener mListener;

        interface OnItemClickListener {
            void onItemClick(AppNetData data);
        }

        public NetworkUsageAdapter(Context context) {
            // Holds the application context for inflation, drawables and formatting, not the
            // activity passed in.
            mContext = context.getApplicationContext();
            mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setData(List<AppNetData> data) {
            if (data == null)
                return;
            this.mData = data;
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.mListener = listener;
        }

        public List<AppNetData> getData() {
            return this.mData;
        }

        @Override
        public int getCount() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public AppNetData getItem(int position) {
            // Assumes data is set. ListView only asks for items when getCount is above 0.
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NetUsageViewHolder holder;
            // Views are recycled and a holder is stored in the tag, so each branch below must
            // reset every field it relies on.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.net_usage_item, parent, false);
                holder = new NetUsageViewHolder();
                holder.appIcon = (ImageView) convertView.findViewById(R.id.appIcon);
                holder.appName = (TextView) convertView.findViewById(R.id.appName);
                // Selected so that a label too long to fit scrolls.
                holder.appName.setSelected(true);
                holder.netUsage = (TextView) convertView.findViewById(R.id.netUsage);
                holder.netFgUsage = (TextView) convertView.findViewById(R.id.netFgUsage);
                holder.netBgUsage = (TextView) convertView.findViewById(R.id.netBgUsage);
                holder.usageTitle = (TextView) convertView.findViewById(R.id.usageTitle);
                holder.titleContainer = convertView.findViewById(R.id.titleContainer);
                holder.usageContainer = convertView.findViewById(R.id.usageContainer);
                holder.netFgView = convertView.findViewById(R.id.netUsageFgView);
                holder.netBgView = convertView.findViewById(R.id.netUsageBgView);
                holder.divider = convertView.findViewById(R.id.divider);
                convertView.setTag(holder);
            } else {
                holder = (NetUsageViewHolder) convertView.getTag();
            }
            final AppNetData item = getItem(position);
            // The user check runs before the app branch, so user rows do not get app icons,
            // foreground and background fields or click handlers.
            if (item instanceof UserNetData) {
                // Update data of user.
                UserNetData data = (UserNetData) item;
                holder.appIcon.setImageDrawable(mContext.getDrawable(R.drawable.asus_mobilemanager_ic_user));
                holder.appName.setText(data.getUserName());
                holder.netUsage.setText(Formatter.formatFileSize(mContext,
                        data.getNetTotalUsage()));
                holder.titleContainer.setVisibility(View.GONE);
                holder.usageContainer.setVisibility(View.VISIBLE);
                // Clears any click listener left by a recycled app row, so user rows do not open
                // app settings.
                holder.usageContainer.setOnClickListener(null);
                holder.netFgView.setVisibility(View.GONE);
                holder.netBgView.setVisibility(View.GONE);
            } else if (item instanceof TitleNetData) {
                // Update data title.
                holder.usageTitle.setText(((TitleNetData) item).getTitle());
                // Title rows only toggle the containers. The app fields of a recycled view stay
                // hidden under usageContainer.
                holder.titleContainer.setVisibility(View.VISIBLE);
                holder.usageContainer.setVisibility(View.GONE);
                holder.usageContainer.setOnClickListener(null);
            } else {
                // Update data of application.
                holder.appIcon.setImageDrawable(item.getIcon(mContext));
                holder.appName.setText(item.getLabel());
                long totalUsage = item.getNetTotalUsage();
                long bgUsage = item.getNetBackgroundUsage();
                holder.netUsage.setText(Formatter.formatFileSize(mContext, totalUsage));
                // Foreground use is shown as total minus background. For example, 30 total and 10
                // background shows 20.
                holder.netFgUsage.setText(Formatter.formatFileSize(mContext,
                        (totalUsage - bgUsage)));
                holder.netBgUsage.setText(Formatter.formatFileSize(mContext, bgUsage));
                holder.netFgView.setVisibility(View.VISIBLE);
                holder.netBgView.setVisibility(View.VISIBLE);
                holder.titleContainer.setVisibility(View.GONE);
                holder.usageContainer.setVisibility(View.VISIBLE);
                // Each bind attaches a new listener that captures this row's item, so a recycled
                // view never opens the previous row.
                holder.usageContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null)
                            mListener.onItemClick(item);
                    }
                });
            }
            // Shown by default and hidden when the next row is a title, so no line appears right
            // before a section heading. The last row keeps its divider.
            holder.divider.setVisibility(View.VISIBLE);
            int nextPos = position + 1;
            if (nextPos < mData.size()) {
                AppNetData nextVal = getItem(nextPos);
                if (nextVal instanceof TitleNetData) {
                    holder.divider.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

        /**
         * Caches the child views of one inflated row, so later binds skip the findViewById
         * lookups.
         */
        static class NetUsageViewHolder {
            ImageView appIcon;
            TextView appName;
            TextView netUsage;
            TextView netFgUsage;
            TextView netBgUsage;
            TextView usageTitle;
            View usageContainer;
            View titleContainer;
            View divider;
            View netFgView;
            View netBgView;
        }
    }
}
