/*
 * Loads a sorted list of AppUsage for one time range, one entry per uid of the current user.
 * Traffic is summed from the given network and from network id 0. Apps with no traffic that
 * request INTERNET are added with zero bytes. The loader registers with ApplicationsPool in
 * onStartLoading and unregisters in onReset. Any app change there triggers a reload through
 * onAppsChanged.
 */
package com.teltario.mobilemanager.firewall;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import java.util.List;
import java.util.Map;

final class AppUsageLoader extends AsyncTaskLoader implements AppChangeListener {
    /**
     * Holds the "net_id", "start" and "end" keys written by createArgs. A key that is missing
     * reads as 0.
     */
    private final Bundle mArgs;
    private final IMobileManager userService;

    public AppUsageLoader(Context context, IMobileManager userService, Bundle args) {
        super(context);
        this.userService = userService;
        this.mArgs = args;
    }

    public static Bundle createArgs(long start, long end, int netId) {
        Bundle args = new Bundle();
        args.putInt("net_id", netId);
        args.putLong("start", start);
        args.putLong("end", end);
        return args;
    }

    /**
     * Adds each stats row to usageMap, keyed by uid, and returns the map so that later networks
     * add to the same entries. A uid is skipped if it is not an app uid, if its user is not among
     * this user's profiles, if its user is not the current user, or if it has no packages.
     */
    private Map<Integer, AppUsage> collectUsage(int netId, NetworkStats stats,
            Map<Integer, AppUsage> usageMap) {
        if (usageMap == null) {
            usageMap = new HashMap<>();
        }
        new ArrayList<>();
        if (stats != null) {
            int currentUser = 0;
            Context context = getContext();
            PackageManager pm = context.getPackageManager();
            ApplicationsPool appPool = ApplicationsPool.getInstance(context);
            try {
                // If the remote call fails, currentUser stays 0 and only user 0's apps are
                // counted.
                currentUser = this.userService.getCurrentUser();
            } catch (RemoteException e) {
                Log.w("NetworkPolicyIgnoreApps", "Get current user ID failed, err: " + e.getMessage());
            }
            List<UserHandle> userHandles = ((UserManager) context.getSystemService(Context.USER_SERVICE)).getUserProfiles();
            int size = stats.size();
            NetworkStats.Entry entry = null;
            for (int i = 0; i < size; i++) {
                // Reuses one Entry object for all rows to avoid allocating per row.
                entry = stats.getValues(i, entry);
                int uid = entry.uid;
                if (UserHandle.isApp(uid)) {
                    int userId = UserHandle.getUserId(uid);
                    if (userHandles.contains(new UserHandle(userId))) {
                        if (userId == currentUser) {
                            String[] packages = pm.getPackagesForUid(uid);
                            if (packages == null || packages.length == 0) {
                                continue;
                            } else {
                                // Packages sharing a uid are merged into one entry
                                AppUsage appUsage = usageMap.get(uid);
                                for (String pkg : packages) {
                                    PackageInfo pi = appPool.getPackageInfo(pkg);
                                    if (pi != null) {
                                        if (appUsage == null) {
                                            appUsage = new AppUsage(context, pi);
                                            usageMap.put(uid, appUsage);
                                        } else {
                                            appUsage.addPackage(context, pi);
                                        }
                                    }
                                }
                                // appUsage stays null when no package of the uid is in the pool, and
                                // then the bytes are not recorded.
                                if (appUsage != null) {
                                    appUsage.addUid(uid);
                                    // For example, rxBytes 300 and txBytes 200 give 500. The 500
                                    // goes to the uid's overall total and to the bucket of this
                                    // netId.
                                    long totalBytes = entry.rxBytes + entry.txBytes;
                                    appUsage.addTotalBytes(totalBytes);
                                    appUsage.addBytes(netId, totalBytes);
                                }
                            }
                        } else {
                            continue;
                        }
                    }
                }
            }
        }
        return usageMap;
    }

    /**
     * Both passes write into one map. A uid seen on both networks therefore gets its bytes summed,
     * with a separate per-network share for each.
     */
    private List<AppUsage> loadUsages() {
        int netId = this.mArgs.getInt("net_id");
        long start = this.mArgs.getLong("start");
        long end = this.mArgs.getLong("end");
        Context context = getContext();
        NetworkManager nm = NetworkManager.getInstance(context);
        Integer[] netIds = new Integer[]{netId, 0};
        Map<Integer, AppUsage> usageMap = new HashMap<>();
        for (Integer id : netIds) {
            // A null summary for a network is skipped, and the other network is still counted.
            NetworkStats stats = nm.getSummaryForAllUid(NetworkManager.buildNetworkTemplate(context, id.intValue()), start, end);
            if (stats != null) {
                usageMap = collectUsage(id.intValue(), stats, usageMap);
            }
        }
        // Apps without recorded traffic are listed too if they may use the network
        for (PackageInfo app : ApplicationsPool.getInstance(context).getAllPackageInfos()) {
            boolean notNeedFirewall = false;
            // Only uids without traffic are added, so an entry that already holds bytes is never
            // replaced.
            if (UserHandle.isApp(app.applicationInfo.uid) && usageMap.get(app.applicationInfo.uid) == null && app.requestedPermissions != null) {
                for (String perm : app.requestedPermissions) {
                    if ("android.permission.INTERNET".equals(perm)) {
                        notNeedFirewall = true;
                        break;
                    }
                }
                if (notNeedFirewall) {
                    usageMap.put(app.applicationInfo.uid, new AppUsage(context, app));
                }
            }
        }
        List<AppUsage> usages = new ArrayList<>(usageMap.values());
        try {
            // If the sort throws, the list is returned in the map's order.
            Collections.sort(usages, new NetworkStatsComparator());
        } catch (Exception e) {
        }
        return usages;
    }

    @Override
    public final void onAppsChanged(int action, int uid) {
        // Reloads at once if the loader is started; otherwise it marks the content as changed for
        // the next start.
        onContentChanged();
    }

    @Override
    public final Object loadInBackground() {
        return loadUsages();
    }

    @Override
    protected final void onReset() {
        super.onReset();
        cancelLoad();
        ApplicationsPool.getInstance(getContext()).removeListener(this);
    }

    @Override
    protected final void onStartLoading() {
        super.onStartLoading();
        ApplicationsPool.getInstance(getContext()).addListener(this);
        // Reloads on every start, even if an earlier result exists.
        forceLoad();
    }

    @Override
    protected final void onStopLoading() {
        super.onStopLoading();
        cancelLoad();
    }
}
