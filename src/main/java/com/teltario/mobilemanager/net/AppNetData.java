/*
 * Groups one or more installed packages under a single network-usage entry and keeps running byte
 * counters for it. The constructor takes the first package as the chief one and records its uid.
 * Later addPackage calls add more packages, while addUid and the accumulate methods feed uids and
 * usage totals, both per network id and in the background. Labels and icons come from the
 * shared-user label when one is found, otherwise from whichever entry the package map yields
 * first. DataComparator orders these entries by usage or by name.
 */
package com.teltario.mobilemanager.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.util.Log;
import android.util.SparseLongArray;

import com.teltario.mobilemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class AppNetData {

    /**
     * Uid of the package passed to the constructor, or -1 when none was given. It is fixed for the
     * object's lifetime, unlike the chief package name, which loadSharedInfo may replace.
     */
    private final int mCheifUid;
    private String mCheifPackage;

    private Set<Integer> mUids;


    private long mNetUsageTotal = 0;
    private long mNetUsageBackground = 0;
    /**
     * Usage per network id, read by the comparator when it is given a network id.
     */
    private SparseLongArray mNetUsageDetails;

    /**
     * Keyed by package name, so adding the same package twice keeps the first entry.
     */
    private HashMap<String, AppData> mAppDataMap;

    private String mSharedLabel = null;
    private Drawable mSharedIcon = null;
    /**
     * Highest sharedUserLabel resource id applied so far; 0 means no shared label has been loaded.
     */
    private int sharedUserIdLabel = 0;

    public static class AppData {
        String packageName;
        String label;
        boolean mounted;
        File apkFile;
        Drawable icon;
    }


    public AppNetData(Context context, PackageInfo pkgInfo) {

        mUids = new HashSet<Integer>();
        mNetUsageDetails = new SparseLongArray();
        mAppDataMap = new HashMap<String, AppNetData.AppData>();

        if (pkgInfo != null) {
            mCheifUid = pkgInfo.applicationInfo.uid;
            mCheifPackage = pkgInfo.packageName;
            addPackage(context, pkgInfo);
        } else {
            mCheifUid = -1;
        }
    }

    public void addPackage(Context context, PackageInfo pkgInfo) {

        // A package already in the map is not reloaded, but loadSharedInfo still runs for it on
        // every call.
        AppData app = mAppDataMap.get(pkgInfo.packageName);
        if (app == null) {
            app = new AppData();

            app.packageName = pkgInfo.packageName;
            app.apkFile = new File(pkgInfo.applicationInfo.sourceDir);
            loadLabel(context, app);

            mAppDataMap.put(pkgInfo.packageName, app);
        }


        loadSharedInfo(context, pkgInfo);

    }

    public void addUid(int uid) {
        mUids.add(uid);
    }

    /**
     * Each accumulate call adds to a running total that is never reset.
     */
    public void accumulateNetBackgroundUsage(long bgUsage) {
        mNetUsageBackground += bgUsage;
    }

    public void accumulateNetTotalUsage(long usage) {
        mNetUsageTotal += usage;
    }

    /**
     * Adds to the amount already stored for that network id, so 100 then 50 for the same id leaves
     * 150. getNetUsage returns 0 for an id never seen.
     */
    public void accumulateNetUsage(int netId, long usage) {
        Long newUsage = usage;
        Long currUsage = mNetUsageDetails.get(netId);
        if (currUsage != null) {
            newUsage += currUsage;
        }
        mNetUsageDetails.put(netId, newUsage);
    }

    public long getNetBackgroundUsage() {
        return mNetUsageBackground;
    }

    public long getNetTotalUsage() {
        return mNetUsageTotal;
    }

    public long getNetUsage(int netId) {
        Long usage = mNetUsageDetails.get(netId);
        return usage == null ? 0 : usage;
    }

    public int getUid() {
        return mCheifUid;
    }

    public String getCheifPackage() {
        return mCheifPackage;
    }

    public Set<Integer> getUids() {
        return mUids;
    }

    /**
     * Prefers the shared-user label. Otherwise it takes whichever entry the HashMap yields first,
     * so it expects at least one added package.
     */
    public String getLabel() {
        if (mSharedLabel != null) {
            return mSharedLabel;
        }
        ArrayList<AppData> appDatas = new ArrayList<AppData>(mAppDataMap.values());
        return appDatas.get(0).label;
    }

    /**
     * Only groups with more than one package are checked for the listed system packages, and the
     * first match in map order decides the name. A single package reports its own package name.
     */
    public String getNameForGA() {
        ArrayList<AppData> appDatas = new ArrayList<AppData>(mAppDataMap.values());
        if (appDatas.size() > 1) {
            for (AppData temp : appDatas) {
                if (temp.packageName.equals("android")) {
                    return "Android OS";
                } else if (temp.packageName.equals("com.google.android.gms")
                        || temp.packageName.equals("com.google.android.gsf")) {
                    return  "Google Play services";
                } else if (temp.packageName.equals("com.android.providers.media")) {
                    return  "Media";
                }
            }
        }
        if (appDatas.size() == 0) {
            return "Unknown";
        }
        return appDatas.get(0).packageName;
    }

    public Drawable getIcon(Context context) {

        if (mSharedIcon != null) {
            return mSharedIcon;
        }

        ArrayList<AppData> appDatas = new ArrayList<AppData>(mAppDataMap.values());
        return getIcon(context, appDatas.get(0));
    }

    /**
     * Falls back to the platform default app icon when the package info cannot be found or its APK
     * file is gone. Only a successfully loaded icon is cached in app.icon.
     */
    public Drawable getIcon(Context context, AppData app) {

        PackageManager pm = context.getPackageManager();

        ApplicationInfo appInfo = null;
        try {
            appInfo = pm.getApplicationInfo(app.packageName, 0);
        } catch (NameNotFoundException e) {
            Log.w("AppNetData", "Get ApplicationInfo of " + app.packageName
                    + " failed, msg: " + e.getMessage());
        }

        if (appInfo == null) {
            return context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);

        } else if (app.apkFile.exists()) {
            app.icon = appInfo.loadIcon(pm);
            return app.icon;

        } else {
            return context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
        }
    }

    private void loadLabel(Context context, AppData app) {
        // Skips the work when a label was already loaded from a present APK.
        if (app.label != null && app.mounted) {
            return;
        }

        // Without the APK file, the package name is used as the label.
        if (!app.apkFile.exists()) {
            app.mounted = false;
            app.label =  app.packageName;

        } else {
            app.mounted = true;

            PackageManager pm = context.getPackageManager();

            ApplicationInfo appInfo = null;
            CharSequence label = null;
            try {
                appInfo = pm.getApplicationInfo(app.packageName, 0);
                label = appInfo.loadLabel(pm);
            } catch (NameNotFoundException e) {
                Log.w("AppNetData", "Get ApplicationInfo of " + app.packageName
                        + " failed, msg: " + e.getMessage());
            }

            if (label == null) {
                app.label = app.packageName;
            } else {
                app.label = label.toString();
            }
        }
    }

    private void loadSharedInfo(Context context, PackageInfo pkgInfo) {

        ApplicationInfo appInfo = null;
        PackageManager pm = context.getPackageManager();

        // The system uid always gets the kernel label and the default activity icon, whatever the
        // package.
        if (mCheifUid == Process.SYSTEM_UID) {
            mSharedLabel = context.getResources().getString(R.string.process_kernel_label);
            mSharedIcon = pm.getDefaultActivityIcon();


        } else if (pkgInfo.sharedUserLabel != 0) {
            // Only a sharedUserLabel larger than the one already applied replaces the label, icon
            // and chief package, so ids 5 then 3 keep the values from 5. If the lookup throws, the
            // previous values stay.
            if (pkgInfo.sharedUserLabel > sharedUserIdLabel) {
                try {
                    appInfo = pm.getApplicationInfo(pkgInfo.packageName, 0);
                    CharSequence sharedLabel = pm.getText(pkgInfo.packageName,  pkgInfo.sharedUserLabel, appInfo);
                    mSharedLabel = sharedLabel == null ? null : sharedLabel.toString();
                    mSharedIcon = appInfo.loadIcon(pm);

                    sharedUserIdLabel = pkgInfo.sharedUserLabel;
                    mCheifPackage = pkgInfo.packageName;

                } catch (NameNotFoundException e) {
                    Log.w("AppNetData", "Get ApplicationInfo of " + pkgInfo.packageName
                            + " failed, msg: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Usage rules put the largest usage first and break ties with compareName. With no arguments,
     * entries are sorted by label.
     */
    public static class DataComparator implements Comparator<AppNetData>
    {
        /** Sort by total network usage */
        private static final int RULE_USAGE_TOTAL = 0;

        /** Sort by background network usage */
        private static final int RULE_USAGE_BACKGROUND = 1;

        /** Sort by application name */
        private static final int RULE_APP_NAME = 2;

        private int mRule = RULE_APP_NAME;

        /**
         * -1 means the total-usage rule compares overall totals; any other value compares that
         * network's usage instead.
         */
        private int mNetId = -1;

        public DataComparator()
        {}

        public DataComparator(int rule)
        {
            // Out-of-range rules are ignored, keeping RULE_APP_NAME.
            if (rule >= RULE_USAGE_TOTAL && rule <= RULE_APP_NAME) mRule = rule;
        }

        public DataComparator(int rule, int netId)
        {
            if (rule >= RULE_USAGE_TOTAL && rule <= RULE_APP_NAME) mRule = rule;
            mNetId = netId;
        }

        @Override
        public int compare(AppNetData lhs, AppNetData rhs)
        {
            int result = -1;

            switch (mRule)
            {
                case RULE_USAGE_TOTAL:
                    long lTotalUsg = lhs.getNetTotalUsage();
                    long rTotalUsg = rhs.getNetTotalUsage();
                    if (mNetId != -1)
                    {
                        lTotalUsg = lhs.getNetUsage(mNetId);
                        rTotalUsg = rhs.getNetUsage(mNetId);
                    }
                    if (lTotalUsg == rTotalUsg)
                    {
                        result = compareName(lhs, rhs);
                    }
                    else
                    {
                        // Larger usage sorts first: 500 against 200 gives -1, so lhs comes before
                        // rhs.
                        result = lTotalUsg > rTotalUsg ? -1 : 1;
                    }
                    break;

                case RULE_USAGE_BACKGROUND:
                    if (lhs.getNetBackgroundUsage() == rhs.getNetBackgroundUsage())
                    {
                        result = compareName(lhs, rhs);
                    }
                    else
                    {
                        result = lhs.getNetBackgroundUsage() > rhs.getNetBackgroundUsage() ? -1 : 1;
                    }
                    break;

                case RULE_APP_NAME:
                    result = compareName(lhs, rhs);
                    break;

                default:
                    break;
            }

            return result;
        }

        /**
         * Compares labels with String.compareTo, which is case-sensitive. Equal labels fall back
         * to uid with the larger uid first, and only equal uids give 0.
         */
        public int compareName(AppNetData lhs, AppNetData rhs)
        {
            int result = lhs.getLabel().compareTo(rhs.getLabel());
            if (result == 0)
            {
                if (lhs.getUid() == rhs.getUid())
                {
                    result = 0;
                }
                else
                {
                    result = lhs.getUid() > rhs.getUid() ? -1 : 1;
                }
            }
            return result;
        }
    }

}
