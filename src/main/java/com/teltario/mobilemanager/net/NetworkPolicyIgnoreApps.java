/*
 * Shows the apps that used data in one cycle, with their usage on two networks, and lets the user
 * mark each app's usage as negligible for the default subscriber. The fragment reads a network id
 * and the cycle bounds from its arguments. While resumed, it registers with the application as a
 * service listener, and once the service connects it restarts a loader with those values. The
 * loader merges per-uid stats for that network and for network 0 into one AppNetData per uid, adds
 * apps that request INTERNET but have no traffic, sorts them and hands them to the adapter. Each
 * row's checkbox reads and writes the negligible flag through NetworkManager.
 */
package com.teltario.mobilemanager.net;

import android.app.Activity;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.NetworkStats;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.UserManager;
import android.text.format.Formatter;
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
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.AppChangeListener;
import com.teltario.mobilemanager.applications.ApplicationsPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * No load starts until onConnected supplies the service, because the loader needs it to look up
 * the current user.
 */
public class NetworkPolicyIgnoreApps extends ListFragment
        implements LoaderManager.LoaderCallbacks<List<AppNetData>>,
        ServiceListener {
    private NetworkUsageAdapter mAdapter;

    /**
     * Network id whose usage fills the first usage column; the default 1 holds until onCreate
     * reads the arguments.
     */
    private int mNetId = 1;
    /**
     * Cycle bounds passed to the loader as the start and end of the stats query; each is 0 if its
     * argument is absent.
     */
    private long mCycleStart;
    private long mCycleEnd;
    /**
     * Set in onConnected and cleared on disconnect; a running loader keeps the reference it was
     * built with.
     */
    private IMobileManager mService;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().getActionBar().setTitle(R.string.net_policy_ignore_app_list);

        // The adapter gets the same network id as the loader, so the bucket it reads matches the
        // one the loader fills.
        mAdapter = new NetworkUsageAdapter(getActivity(), mNetId);
        setListAdapter(mAdapter);

        ListView listView = getListView();
        listView.setScrollingCacheEnabled(false);
        listView.setAnimationCacheEnabled(false);

        Resources res = getResources();
        listView.setDivider(res.getDrawable(R.drawable.firewall_divider));
        listView.setDividerHeight(
                res.getDimensionPixelSize(R.dimen.list_divider_height));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must be given an arguments bundle; without one this throws. The keys
        // cycle_start and cycle_end differ from the start and end keys the loader reads, and
        // buildArgs maps between them.
        final Bundle args = getArguments();
        mNetId = args.getInt("net_id", 1);
        mCycleStart = args.getLong("cycle_start");
        mCycleEnd = args.getLong("cycle_end");
    }

    @Override
    public Loader<List<AppNetData>> onCreateLoader(int id, Bundle fargs) {
        // Uses the service that onConnected stored just before restarting the loader; fargs is the
        // bundle from buildArgs.
        return new NetworkUsageLoader(getActivity(), mService, fargs);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The standard list_content is nested inside the header layout so ListFragment can still
        // find the list and progress container that getListView and setListShown need.
        View listHeader = inflater.inflate(R.layout.net_ignore_list_header,
                container, false);
        View listContent = inflater.inflate(
                android.R.layout.list_content, container, false);
        ((ViewGroup)listHeader).addView(listContent);
        return listHeader;
    }

    @Override
    public void onLoaderReset(Loader<List<AppNetData>> loader) {
        // setData ignores null, so the rows from the last load stay on screen after a reset.
        mAdapter.setData(null);
    }

    @Override
    public void onLoadFinished(Loader<List<AppNetData>> loader,
            List<AppNetData> data) {
        mAdapter.setData(data);
        // The reveal is animated only when the fragment is resumed; otherwise the list is shown at
        // once.
        if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        final Activity activity = getActivity();
        final MobileManagerApplication application =
                (MobileManagerApplication)activity.getApplication();
        // Paired with onResume, so service callbacks arrive only while the fragment is resumed.
        application.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        final Activity activity = getActivity();
        final MobileManagerApplication application =
                (MobileManagerApplication)activity.getApplication();
        application.addListener(this);
    }

    @Override
    public void onConnected(IMobileManager service) {
        mService = service;

        // Hides the list behind the progress view until onLoadFinished shows it. restartLoader
        // replaces any existing loader, so a reconnect builds a new one with the new service.
        setListShown(false);
        getLoaderManager().restartLoader(0,
                NetworkUsageLoader.buildArgs(mCycleStart, mCycleEnd, mNetId),
                this);
    }

    @Override
    public void onServiceDisconnected() {
        mService = null;
    }

    static class NetworkUsageAdapter extends BaseAdapter {
        private final Context mContext;
        private final LayoutInflater mInflater;
        /**
         * Null until the first non-null load; getCount then reports 0, so getItem is never
         * reached.
         */
        private List<AppNetData> mData;
        private int mNetId;

        static class NetUsageViewHolder {
            CheckBox ignoreCheck;
            ImageView appIcon;
            TextView appName;
            TextView cellularUsage;
            TextView wifiUsage;
        }

        public NetworkUsageAdapter(Context context, int netId) {
            mContext = context;
            mInflater = (LayoutInflater)context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            mNetId = netId;
        }

        @Override
        public int getCount() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public AppNetData getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they do not follow an item across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final NetUsageViewHolder h;
            // Child views are looked up once per inflated row and stored in the tag; recycled rows
            // read them back.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.net_ignore_list_item,
                        parent, false);
                h = new NetUsageViewHolder();
                h.appIcon = (ImageView)convertView.findViewById(R.id.appIcon);
                h.ignoreCheck = (CheckBox)convertView.findViewById(R.id.ignoreCheck);
                h.appName = (TextView)convertView.findViewById(R.id.appName);
                h.appName.setSelected(true);
                h.cellularUsage = (TextView)convertView.findViewById(R.id.cellularUsage);
                h.wifiUsage = (TextView)convertView.findViewById(R.id.wifiUsage);
                convertView.setTag(h);
            } else {
                h = (NetUsageViewHolder)convertView.getTag();
            }

            final AppNetData item = getItem(position);
            final NetworkManager nm = NetworkManager.getInstance(mContext);
            // The old listener must be cleared first: a recycled row still carries the listener
            // bound to its previous item, and setChecked would fire it and write this row's state
            // to that other uid.
            h.ignoreCheck.setOnCheckedChangeListener(null);
            // The box shows the stored negligible flag for this uid under the default subscriber.
            h.ignoreCheck.setChecked(nm.isUsageNegligible(NetworkManager.getDefaultSubscriberId(mContext), item.getUid()));
            h.ignoreCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                        boolean isChecked) {
                    // Each toggle writes straight through to NetworkManager for the item captured
                    // when this row was bound.
                    nm.setUsageNegligible(NetworkManager.getDefaultSubscriberId(mContext), item.getUid(), isChecked); 
                }
                
            });
            h.appIcon.setImageDrawable(item.getIcon(mContext));
            h.appName.setText(item.getLabel());
            // Usage in the bucket of the fragment's network id, formatted as a readable size; the
            // second column reads bucket 0.
            h.cellularUsage.setText(
                    Formatter.formatFileSize(mContext,
                            item.getNetUsage(mNetId)));
            h.wifiUsage.setText(
                    Formatter.formatFileSize(mContext,
                            item.getNetUsage(0)));

            return convertView;
        }

        public void setData(List<AppNetData> data) {
            if (data == null) {
                return;
            }

            mData = data;
            notifyDataSetChanged();
        }
    }

    private static class NetworkUsageLoader extends AsyncTaskLoader<List<AppNetData>>
            implements AppChangeListener {
        private final IMobileManager mService;
        private final Bundle mArgs;

        /**
         * These keys must match the ones loadInBackground reads.
         */
        public static Bundle buildArgs(long start, long end, int netId) {
            final Bundle args = new Bundle();

            args.putInt("net_id", netId);
            args.putLong("start", start);
            args.putLong("end", end);

            return args;
        }

        public NetworkUsageLoader(Context context, IMobileManager service,
                Bundle args) {
            super(context);

            mService = service;
            mArgs = args;
        }

        /**
         * Merges one network's stats into netData by uid and returns the same map, or a new one
         * when netData is null. Null stats leave the map unchanged.
         */
        private Map<Integer, AppNetData> getDataFromStats(int netId,
                NetworkStats stats, Map<Integer, AppNetData> netData) {
            if (netData == null) {
                netData = new HashMap<Integer, AppNetData>();
            }

            List<AppNetData> data = new ArrayList<AppNetData>();
            if (stats == null) {
                return netData;
            }
            
            final Context context = getContext();
            final PackageManager pm = context.getPackageManager();
            final ApplicationsPool appPool = ApplicationsPool.getInstance(context);
            // Falls back to user 0 when the service call fails.
            int userId = 0;
            try {
                userId = mService.getCurrentUser();
            } catch (RemoteException e) {
                Log.w("NetworkPolicyIgnoreApps", "Get current user ID failed, err: " + e.getMessage());
            }
            
            final UserManager um = (UserManager)context.getSystemService(Context.USER_SERVICE);
            final List<UserHandle> profiles = um.getUserProfiles();
            
            NetworkStats.Entry entry = null;
            int size = stats.size();
            // The entry object is passed back to getValues so each row reuses it instead of
            // allocating a new one.
            for (int i = 0; i < size; i++) {
                entry = stats.getValues(i, entry);
                final int uid = entry.uid;
                int chiefUid = uid;
                // Uids outside the application range are skipped.
                if (UserHandle.isApp(chiefUid)) {
                    // A uid is kept only if its user is one of the caller's profiles and also
                    // equals the current user id.
                    if (!profiles.contains(new UserHandle(UserHandle.getUserId(chiefUid)))) {
                        continue;
                    }
                    
                    int uId = UserHandle.getUserId(chiefUid);
                    if (uId != userId) {
                        continue;
                    }
                    
                    // Uids with no package are dropped.
                    String[] packages = pm.getPackagesForUid(chiefUid);
                    if (packages == null || packages.length == 0) {
                        continue;
                    }

                    // Several packages can share one uid. The first package the pool knows creates
                    // the entry and the rest are added to it, so each uid maps to one row. If the
                    // pool knows none of them, no entry is made and the usage is not counted.
                    AppNetData appEntry = netData.get(chiefUid);
                    for (String pn : packages) {
                        final PackageInfo pi = appPool.getPackageInfo(pn);
                        if (pi == null) {
                            continue;
                        }
                        
                        if (appEntry == null) {
                            appEntry = new AppNetData(context, pi);
                            netData.put(chiefUid, appEntry);
                        } else {
                            appEntry.addPackage(context, pi);
                        }
                    }

                    // Stats can hold several entries per uid, and this method runs once per
                    // network, so the sums grow. For example, rx 1000 and tx 500 add 1500 to the
                    // total and to the netId bucket, and a later pass for network 0 adds its bytes
                    // to the same total and to bucket 0.
                    if (appEntry != null) {
                        appEntry.addUid(uid);
                        long usageTotal = entry.rxBytes + entry.txBytes;
                        appEntry.accumulateNetTotalUsage(usageTotal);
                        appEntry.accumulateNetUsage(netId, usageTotal);
                    }
                }
            }

            return netData;
        }
        
        @Override
        public List<AppNetData> loadInBackground() {
            final int netId = mArgs.getInt("net_id");
            final long start = mArgs.getLong("start");
            final long end = mArgs.getLong("end");
            
            final Context context = getContext();
            final NetworkManager netManager =
                    NetworkManager.getInstance(context);
            
            Map<Integer, AppNetData> netData = new HashMap<Integer, AppNetData>();
            // There are two passes: the requested network first, then network 0, which fills the
            // second column. When a template returns null stats, that pass is skipped.
            for (Integer type : new Integer[] {
                netId,
                0
            }) {
                final NetworkTemplate template = NetworkManager.getTemplate(context, type);
                final NetworkStats stats =
                        netManager.getSummaryForAllUid(template, start, end, false);
                if (stats != null) {
                    netData = getDataFromStats(type, stats, netData);
                }
            }
            
            final ApplicationsPool appPool = ApplicationsPool.getInstance(context);
            final List<PackageInfo> apps = appPool.getAllPackageInfos();
            // Apps that request INTERNET but had no counted traffic still get a row with zero
            // usage. Uids already in the map keep their counted entry.
            for (PackageInfo pi : apps) {
                if (!UserHandle.isApp(pi.applicationInfo.uid)) {
                    continue;
                }

                if (netData.get(pi.applicationInfo.uid) != null) {
                    continue;
                }

                final String[] permissions = pi.requestedPermissions;
                if (permissions != null) {
                    for (String perm : permissions) {
                        if ("android.permission.INTERNET".equals(perm)) {
                            netData.put(pi.applicationInfo.uid,
                                    new AppNetData(context, pi));
                            break;
                        }
                    }
                }
            }
            final List<AppNetData> data =
                    new ArrayList<AppNetData>(netData.values());
            // If sorting throws, the list is returned in map order.
            try {
                Collections.sort(data, new AppNetData.DataComparator());
            } catch (Exception e) {
            }
            
            return data;
        }

        @Override
        protected void onReset() {
            super.onReset();

            // Reset also unregisters the loader from the pool that onStartLoading registered it
            // with.
            cancelLoad();

            final Context context = getContext();
            final ApplicationsPool appPool = ApplicationsPool.getInstance(context);
            appPool.removeListener(this);
        }

        @Override
        protected void onStartLoading() {
            super.onStartLoading();

            final Context context = getContext();
            final ApplicationsPool appPool = ApplicationsPool.getInstance(context);
            // Registers for app changes so installs and removals trigger a reload, then always
            // starts a fresh load instead of reusing an earlier result.
            appPool.addListener(this);

            forceLoad();
        }

        @Override
        protected void onStopLoading() {
            super.onStopLoading();

            cancelLoad();
        }

        @Override
        public void onAppsChanged(int action, int uid) {
            // onContentChanged forces a new load while the loader is started; otherwise it marks
            // the content as changed for the next start.
            onContentChanged();
        }
    }
}
