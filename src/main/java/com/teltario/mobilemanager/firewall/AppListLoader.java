/*
 * Loads, in the background, the apps with their traffic for one network and for network 0 over a
 * time range, plus apps that request INTERNET but have no traffic, sorted by the fragment's
 * comparator. queryUsage reads the range and network id from the Bundle made by createArgs and
 * merges per-uid stats into one map through buildUsageMap. The loader caches the result in apps.
 * ApplicationsPool changes, and configuration or density changes tracked in configCache, force a
 * reload when loading starts.
 */
package com.teltario.mobilemanager.firewall;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.NetworkStats;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Log;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.applications.AppChangeListener;
import com.teltario.mobilemanager.applications.ApplicationsPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AppListLoader extends AsyncTaskLoader implements AppChangeListener {

    /**
     * The last delivered list, which is redelivered on start and dropped on reset.
     */
    List<AppUsage> apps;
    private final Bundle args;
    private final IMobileManager service;
    final ConfigCache configCache = new ConfigCache();

    public AppListLoader(Context context, IMobileManager manager, Bundle bundle) {
        super(context);
        service = manager;
        args = bundle;
    }

    /**
     * These keys must match the ones queryUsage reads.
     */
    public static Bundle createArgs(long start, long end, int net_id) {
        Bundle args = new Bundle();
        args.putInt("net_id", net_id);
        args.putLong("start", start);
        args.putLong("end", end);
        return args;
    }

    /**
     * Adds the bytes of each stats entry to the AppUsage for its uid in map, creating entries as
     * needed, and returns the map. Only app uids of the current user that are also in the user's
     * profile list count, and only uids with at least one package known to ApplicationsPool get an
     * entry. Each entry adds rx plus tx bytes both to the app's total and to the netId bucket, so
     * repeated entries for one uid, and passes over different networks, accumulate.
     */
    private Map<Integer, AppUsage> buildUsageMap(int netId, NetworkStats stats, Map<Integer, AppUsage> map) {
        if (map == null)
            map = new HashMap<>();
        List<Integer> slot = new ArrayList<>();
        if (stats != null) {
            Context context = getContext();
            PackageManager pm = context.getPackageManager();
            ApplicationsPool pool = ApplicationsPool.getInstance(context);
            // Falls back to user 0 when the service call fails.
            int currentUser = 0;
            try {
                currentUser = service.getCurrentUser();
            } catch (RemoteException e) {
                Log.w("FirewallFragment", (new StringBuilder()).append("Get current user ID failed, err: ").append(e.getMessage()).toString());
            }
            List<UserHandle> profiles = ((UserManager) context.getSystemService(Context.USER_SERVICE)).getUserProfiles();
            int size = stats.size();
            NetworkStats.Entry reuse = null;
            for (int i = 0; i < size; i++) {
                // One Entry object is reused for every row.
                reuse = stats.getValues(i, reuse);
                int uid = reuse.uid;
                if (UserHandle.isApp(uid)) {
                    int userId = UserHandle.getUserId(uid);
                    if (profiles.contains(new UserHandle(userId)) && userId == currentUser) {
                        String[] packages = pm.getPackagesForUid(uid);
                        if (packages != null && packages.length != 0) {
                            AppUsage app = map.get(Integer.valueOf(uid));
                            int length = packages.length;
                            for (int j = 0; j < length; j++) {

                                String pkg = packages[j];
                                PackageInfo pkgInfo = pool.getPackageInfo(pkg);
                                if (pkgInfo != null) {
                                    // The first package with info creates the AppUsage, and later
                                    // packages are added to it. If no package has info and the uid
                                    // had no entry yet, the row adds nothing.
                                    if (app == null) {
                                        app = new AppUsage(context, pkgInfo);
                                        map.put(Integer.valueOf(uid), app);
                                    } else {
                                        app.addPackage(context, pkgInfo);
                                    }
                                }
                            }

                            if (app != null) {
                                app.addUid(uid);
                                long bytes = reuse.rxBytes + reuse.txBytes;
                                app.addTotalBytes(bytes);
                                app.addBytes(netId, bytes);
                            }
                        }
                    }
                }
            }
        }
        return map;
    }

    /**
     * With netId 0, only network 0 is queried; otherwise netId is queried first and then 0. For
     * netId 3, full is [3, 0], so bytes land in bucket 3 and bucket 0, and the app total sums
     * both.
     */
    private List<AppUsage> queryUsage() {
        int netId = args.getInt("net_id");
        long start = args.getLong("start");
        long end = args.getLong("end");
        Context context = getContext();
        NetworkManager nm = NetworkManager.getInstance(context);
        Integer full[];
        if (netId == 0) {
            full = (new Integer[]{0});
        } else {
            full = (new Integer[]{Integer.valueOf(netId), 0});
        }
        Map usageMap = new HashMap();
        int size = full.length;
        for (int i = 0; i < size; i++) {
            Integer integer = full[i];
            NetworkStats stat = nm.getSummaryForAllUid(NetworkManager.buildNetworkTemplate(context, integer.intValue()), start, end);
            // A network with no stats leaves the map unchanged.
            usageMap  = stat == null ? usageMap : buildUsageMap(integer.intValue(), stat, usageMap);
        }

        // Apps that have no traffic entry but request INTERNET are added with empty usage, so they
        // are listed too.
        Iterator iterator = ApplicationsPool.getInstance(context).getAllPackageInfos().iterator();
        while (iterator.hasNext()) {

            PackageInfo info = (PackageInfo) iterator.next();
            if (UserHandle.isApp(info.applicationInfo.uid) && usageMap.get(Integer.valueOf(info.applicationInfo.uid)) == null) {

                String as[] = info.requestedPermissions;
                if (as != null) {
                    int j = as.length;
                    for (int k = 0; k < j; k++) {
                        if ("android.permission.INTERNET".equals(as[k])) {
                            usageMap.put(Integer.valueOf(info.applicationInfo.uid), new AppUsage(context, info));
                            break;
                        }
                    }
                }
            }
        }

        ArrayList usageList = new ArrayList(usageMap.values());
        // If the comparator fails, the exception is ignored and the list is returned unsorted.
        try {
            Collections.sort(usageList, FirewallFragment.getComparator(context, netId));
        } catch (Exception e) {
        }
        return usageList;
    }

    /**
     * Caches the list even while the loader is stopped, and hands it to the loader framework only
     * when it is started.
     */
    private void deliverResult(List<AppUsage> list) {
        isReset();
        apps = list;
        if (isStarted()) {
            super.deliverResult(list);
        }
    }

    public final void deliverResult(Object obj) {
        deliverResult((List) obj);
    }

    /**
     * Any app change, whatever its kind and uid, marks the content as changed. That reloads a
     * started loader; otherwise takeContentChanged picks it up on the next start.
     */
    public final void onAppsChanged(int kind, int uid) {
        onContentChanged();
    }

    public final Object loadInBackground() {
        return queryUsage();
    }

    public final void onCanceled(Object obj) {
        super.onCanceled((List) obj);
    }

    /**
     * Cancels any load, drops the cached list and stops listening to ApplicationsPool.
     */
    protected final void onReset() {
        super.onReset();
        onStopLoading();
        if (apps != null) {
            apps = null;
        }
        ApplicationsPool.getInstance(getContext()).removeListener(this);
    }

    /**
     * Delivers the cached list at once and subscribes to app changes. It then reloads when content
     * changed, nothing is cached, or the configuration or density differs from configCache.
     */
    protected final void onStartLoading() {
        onContentChanged();
        if (apps != null) {
            deliverResult(apps);
        }
        ApplicationsPool.getInstance(getContext()).addListener(this);
        ConfigCache cache = configCache;
        Resources resources = getContext().getResources();
        Configuration curConfig = resources.getConfiguration();
        // updateFrom stores the current configuration and returns a mask of the fields that
        // changed; any bit of 0x304 set in that mask counts as a configuration change.
        int i = cache.lastConfiguration.updateFrom(curConfig);
        boolean configChanged = cache.lastDensity != resources.getDisplayMetrics().densityDpi;
        if (configChanged || (0x304 & i) != 0) {
            // lastDensity is updated only when a change is seen.
            cache.lastDensity = resources.getDisplayMetrics().densityDpi;
            configChanged = true;
        }
        if (takeContentChanged() || apps == null || configChanged != false) {
            forceLoad();
        }
    }

    /**
     * Cancels an in-flight load; onReset relies on this as well.
     */
    protected final void onStopLoading() {
        cancelLoad();

    }
}
