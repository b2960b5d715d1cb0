package com.teltario.mobilemanager.cleanup;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.util.Log;

import com.teltario.mobilemanager.applications.ApplicationsPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton cache of installed non-system apps with size and last-opened time, split into stale
 * apps (not opened for over 15 days) and big apps (over 100 MiB). load() starts a background pass
 * unless one is already running. The pass syncs the cache with installed packages, reads
 * last-opened times from a content provider, measures sizes only for newly added packages,
 * rebuilds both lists and calls every listener. Listeners run on that background thread.
 * getCheckedApps and getCheckedSize gather the selected entries from both lists.
 */
public class RarelyUsedAppModel {
    private static final String TAG = "RarelyUsedAppModel";

    private Context context;
    /**
     * Keyed by package name and kept between loads, so a size measured once is reused until the
     * package disappears.
     */
    private Map<String, ApplicationInfoWithSizeAndTime> apps;
    private List<ApplicationInfoWithSizeAndTime> staleApps;
    private List<ApplicationInfoWithSizeAndTime> bigApps;
    private List<OnModelUpdatedListener> listeners;
    private AsyncTask<Void, Void, Void> loadTask;
    private static RarelyUsedAppModel instance;
    /**
     * Holds sizes only while a load is measuring and is null otherwise.
     */
    private Map<String, Long> pendingSizes;
    /**
     * Provider rows give the package name in column 1 and the last-opened time in column 2;
     * categorize compares that time with the current time in seconds.
     */
    public final static Uri focusAppInfoUri = Uri.parse("content://com.teltario.focusapplistener.OpenedTimeAppInfoProvider/focusAppInfo");

    private RarelyUsedAppModel(Context context) {
        // Keeps only the application context, so the singleton does not hold on to the caller's
        // context.
        this.context = context.getApplicationContext();
        this.apps = new HashMap<>();
        this.listeners = new ArrayList<>();
        this.staleApps = new ArrayList<>();
        this.bigApps = new ArrayList<>();
    }

    public static RarelyUsedAppModel getInstance(Context context) {
        // Created on first call; later calls ignore their context argument.
        if (instance == null) instance = new RarelyUsedAppModel(context);
        return instance;
    }

    private void categorize(int staleCapacity, int bigCapacity) {
        // Fresh lists replace the old ones instead of clearing them, so a list a caller already
        // holds keeps its old contents. The capacities are only sizing hints.
        staleApps = new ArrayList<>(staleCapacity);
        bigApps = new ArrayList<>(bigCapacity);

        // The limits are 1,296,000 seconds and 104,857,600 bytes. An app last opened 16 days ago
        // (1,382,400 s) is stale whatever its size.
        long now = System.currentTimeMillis() / 1000L;
        for (String packageName : apps.keySet()) {
            ApplicationInfoWithSizeAndTime info = apps.get(packageName);
            // Stale wins over big: an app that is both goes only into staleApps. So the two lists
            // never share an entry and getCheckedSize counts each app once.
            if (now - info.lastOpenedTime > 15 * 24 * 3600) {
                staleApps.add(info);
            } else if (info.size > 100 * 1024 * 1024) {
                bigApps.add(info);
            }
        }
    }

    private boolean isSystemApp(ApplicationInfo appInfo) {
        int flags = appInfo.flags;
        return (((flags & ApplicationInfo.FLAG_SYSTEM) != 0));
    }

    private boolean isExcluded(ApplicationInfo appInfo) {
        return false;
    }

    public List<ApplicationInfoWithSizeAndTime> getStaleApps() {
        return staleApps;
    }

    public void addListener(OnModelUpdatedListener listener) {
        listeners.add(listener);
    }

    interface OnModelUpdatedListener {
        void onUpdated();
    }

    public List<ApplicationInfoWithSizeAndTime> getBigApps() {
        return bigApps;
    }

    public void removeListener(OnModelUpdatedListener listener) {
        listeners.remove(listener);
    }

    public void load() {
        // Only one pass runs at a time; a call made during a pass returns without queuing another.
        if (loadTask != null) return;

        loadTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                PackageManager packageManager = context.getPackageManager();

                // packages
                List<PackageInfo> packages = ApplicationsPool.getInstance(context)
                        .getAllPackageInfos();
                List<String> packageList = new ArrayList<>(packages.size());
                for (PackageInfo info : packages)
                    packageList.add(info.packageName);

                // removed app
                List<String> removedApps = new ArrayList<>();
                // Names are collected first and removed afterwards, because removing from apps
                // while iterating its key set would throw ConcurrentModificationException.
                for (String name : RarelyUsedAppModel.this.apps.keySet())
                    if (!packageList.contains(name)) {
                        Log.d(TAG, "package: " + name + " is removed");
                        removedApps.add(name);
                    }
                for (String name : removedApps)
                    apps.remove(name);


                // additional app
                List<String> addedApps = new ArrayList<>(packages.size());
                // Only packages not yet cached are added, so existing entries keep their measured
                // size and time.
                for (PackageInfo info : packages) {
                    if (!isSystemApp(info.applicationInfo) && !isExcluded(info.applicationInfo)
                            && apps.get(info.packageName) == null) {
                        Log.d(TAG, "app: " + info.applicationInfo.loadLabel(packageManager)
                                + " is added");

                        apps.put(info.packageName,
                                new ApplicationInfoWithSizeAndTime(info.applicationInfo));
                        addedApps.add(info.packageName);
                    }
                }

                // last opened time
                try {
                    // Any failure here, including a null cursor or a non-numeric time, is logged
                    // and the pass goes on with the times already stored; a failure mid-cursor
                    // leaves later rows unread.
                    Cursor cursor = context.getContentResolver().query(focusAppInfoUri,
                            null, null, null, null);
                    try {
                        while (cursor.moveToNext()) {
                            String packageName = cursor.getString(1);
                            long lastOpenedTime = Long.valueOf(cursor.getString(2));
                            ApplicationInfoWithSizeAndTime info = apps.get(packageName);
                            if (info != null)      // may drop some not MM supported app
                                info.lastOpenedTime = lastOpenedTime;
                        }
                    } finally {
                        cursor.close();
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }

                int total = packages.size();
                // All three branches rebuild the lists and notify listeners; only when packages
                // were added are sizes queried, and only for those packages.
                if (addedApps.size() > 0) {
                    // load size
                    pendingSizes = new HashMap<>();
                    StorageStatsManager storageStatsManager = (StorageStatsManager)
                            context.getSystemService(Context.STORAGE_STATS_SERVICE);
                    for (String packageName : addedApps) {
                        try {
                            // The size is app bytes plus data bytes on the default volume for the
                            // owner user. A package whose query throws is skipped and keeps the
                            // size it was created with.
                            StorageStats stats = storageStatsManager.queryStatsForPackage(
                                    StorageManager.UUID_DEFAULT, packageName, UserHandle.OWNER);
                            long size = stats.getAppBytes() + stats.getDataBytes();
                            pendingSizes.put(packageName, size);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Sizes are written into the cached entries only after every query has
                    // finished.
                    for (String packageName : pendingSizes.keySet()) {
                        ApplicationInfoWithSizeAndTime info = apps.get(packageName);
                        info.size = pendingSizes.get(packageName);
                    }
                    pendingSizes = null;

                    Log.d(TAG, "loading is finished (some apps are added)");
                    categorize(addedApps.size(), addedApps.size());
                    for (OnModelUpdatedListener listener : listeners) listener.onUpdated();
                } else if (removedApps.size() > 0) {
                    // use old size
                    Log.d(TAG, "loading is finished (some apps are removed, " +
                            "cached data is used)");
                    categorize(total, total);
                    for (OnModelUpdatedListener listener : listeners) listener.onUpdated();
                } else {
                    // use old size and old time
                    Log.d(TAG, "loading is finished (there is nothing changed, " +
                            "cached data is used)");
                    categorize(total, total);
                    for (OnModelUpdatedListener listener : listeners) listener.onUpdated();
                }

                // Cleared on the background thread just before returning, which lets the next
                // load() start a new pass.
                loadTask = null;
                return null;
            }
        };
        loadTask.execute();
    }

    /**
     * Returns selected stale apps first, then selected big apps.
     */
    List getCheckedApps(){
        List<ApplicationInfoWithSizeAndTime> results = new ArrayList<>(staleApps.size() +
                bigApps.size());
        for (ApplicationInfoWithSizeAndTime app : staleApps)
            if (app.selected) results.add(app);
        for (ApplicationInfoWithSizeAndTime app : bigApps)
            if (app.selected) results.add(app);
        return results;
    }

    public long getCheckedSize() {
        long totalSize = 0;
        // Sums the sizes of the selected entries. For example, two checked apps of 150 MB and 40
        // MB give 190 MB.
        for (ApplicationInfoWithSizeAndTime info : (List<ApplicationInfoWithSizeAndTime>) getCheckedApps())
            totalSize += info.size;
        return totalSize;
    }

}
