/*
 * Stand-in for com.teltario.mobilemanagerservice/.MobileManagerService, the privileged system
 * service of the phone that the app binds for IMobileManager. It answers through the platform where
 * the platform offers it (packages, users, settings, activity manager, files) and keeps the rest
 * (app-op modes, whitelist, network policies and rules, notification counts) in memory for the
 * life of the process. The start installs it for its component name.
 */
package com.teltario.mobilemanagerservice;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.UserInfo;
import android.net.NetworkPolicy;
import android.net.NetworkStats;
import android.net.NetworkStatsHistory;
import android.net.NetworkTemplate;
import android.os.IBinder;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.CallLog;
import android.provider.Settings;
import android.text.format.DateFormat;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.notification.NotificationCountData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MobileManagerService extends Service {
    private final Binder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** The service's state and its IMobileManager answers. */
    public class Binder extends IMobileManager.Stub {
        final Map<String, Integer> opModes = new HashMap<String, Integer>();
        final Set<String> whitelist = new HashSet<String>();
        final Set<String> restrictedRules = new HashSet<String>();
        final Map<String, long[]> dataLimits = new HashMap<String, long[]>();
        final Map<String, int[]> timeRules = new HashMap<String, int[]>();
        final Map<Integer, List<String>> packageGroups = new HashMap<Integer, List<String>>();
        final Map<String, Integer> permissionModes = new HashMap<String, Integer>();
        final Map<String, Integer> usageCounts = new HashMap<String, Integer>();
        public final List<NotificationCountData> notificationCounts = new ArrayList<NotificationCountData>();
        public final Set<String> stoppedPackages = new HashSet<String>();
        NetworkPolicy[] policies = new NetworkPolicy[0];
        boolean monitoring, debug, backgroundRestricted;
        long windowFrom, windowType;
        int sessionId;
        String lastError;

        @Override
        public IBinder asBinder() {
            return this;
        }

        private Context ctx() {
            return MobileManagerService.this;
        }

        private PackageManager pm() {
            return getPackageManager();
        }

        private void fail(Exception e) {
            lastError = e.toString();
        }

        public void addToWhitelist(String packageName) { whitelist.add(packageName); }

        public boolean checkAccess(String permission, int uid, boolean checkPackage) {
            return ctx().checkPermission(permission, -1, uid) == PackageManager.PERMISSION_GRANTED;
        }

        // Called by the privacy scan as "delete call log".
        public void clearCache() {
            try {
                getContentResolver().delete(CallLog.Calls.CONTENT_URI, null, null);
            } catch (Exception e) {
                fail(e);
            }
        }

        public void clearPackageData(String packageName) {
            stoppedPackages.add(packageName);
            usageCounts.remove(packageName);
        }

        public void clearUser(int userId) { opModes.clear(); }

        public void deletePackage(String packageName, IPackageDeleteObserver observer) {
            int result = PackageManager.DELETE_SUCCEEDED;
            try {
                pm().getPackageInfo(packageName, 0);
                shadowUninstall(packageName);
            } catch (Exception e) {
                fail(e);
                result = PackageManager.DELETE_FAILED_INTERNAL_ERROR;
            }
            try {
                if (observer != null)
                    observer.packageDeleted(packageName, result);
            } catch (Exception e) {
                fail(e);
            }
        }

        public void dispatchBroadcast(Intent intent) { sendBroadcast(intent); }

        public void dispatchIntent(Intent intent) {
            startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        public void disablePackage(String packageName) { shadowUninstall(packageName); }

        public Account[] getAccounts() { return AccountManager.get(ctx()).getAccounts(); }

        public long getDataUsage(String packageName) {
            long[] limit = dataLimits.get(packageName);
            return limit == null ? 0 : limit[0];
        }

        public String getFormattedDate(long time) {
            return DateFormat.getDateFormat(ctx()).format(time);
        }

        public List<PackageInfo> getInstalledPackages(int userId, int flags) {
            return pm().getInstalledPackages(flags);
        }

        public String getLastError() { return lastError; }

        public NetworkStatsHistory getNetworkHistory(NetworkTemplate template) {
            return new NetworkStatsHistory(3600000L);
        }

        public NetworkStatsHistory getNetworkHistoryForUid(NetworkTemplate template, int uid, int set) {
            return new NetworkStatsHistory(3600000L);
        }

        public NetworkPolicy[] getNetworkPolicies() { return policies; }

        public List<NotificationCountData> getNotificationCounts() { return notificationCounts; }

        // The app passes app-op codes here: one PackageOps per installed package, with its mode.
        public List<AppOpsManager.PackageOps> getPackageOpsForUids(int[] ops) {
            List<AppOpsManager.PackageOps> result = new ArrayList<AppOpsManager.PackageOps>();
            for (PackageInfo info : pm().getInstalledPackages(0)) {
                if (info.applicationInfo == null)
                    continue;
                List<AppOpsManager.OpEntry> entries = new ArrayList<AppOpsManager.OpEntry>();
                for (int op : ops)
                    entries.add(new AppOpsManager.OpEntry(op,
                            getPackageStatus(op, info.applicationInfo.uid, info.packageName),
                            Collections.emptyMap()));
                result.add(new AppOpsManager.PackageOps(info.packageName, info.applicationInfo.uid, entries));
            }
            return result;
        }

        // checkOp: the kept mode, else the op's default.
        public int getPackageStatus(int op, int uid, String packageName) {
            Integer mode = opModes.get(op + "/" + uid + "/" + packageName);
            return mode != null ? mode : AppOpsManager.opToDefaultMode(op);
        }

        public int getSessionId() { return ++sessionId; }

        public int getUidForUser(String packageName, String processName, UserHandle user) {
            try {
                return pm().getApplicationInfo(packageName, 0).uid;
            } catch (PackageManager.NameNotFoundException e) {
                fail(e);
                return -1;
            }
        }

        public int getUsageCount(String packageName) {
            Integer count = usageCounts.get(packageName);
            return count == null ? 0 : count;
        }

        public UserInfo getUserInfo(int userId) {
            return ((UserManager) getSystemService(Context.USER_SERVICE)).getUserInfo(userId);
        }

        // Called by the app as "current user id".
        public int getVersionCode() { return UserHandle.myUserId(); }

        public boolean hasPermission(String packageName, int op) {
            try {
                return getPackageStatus(op, pm().getApplicationInfo(packageName, 0).uid, packageName)
                        == AppOpsManager.MODE_ALLOWED;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        public boolean hasPermissionWithFlag(String permission, int pid, boolean hasFlag) {
            return ctx().checkPermission(permission, pid, -1) == PackageManager.PERMISSION_GRANTED;
        }

        public boolean isAppWhitelisted(String packageName, int uid, boolean strict) {
            return whitelist.contains(packageName);
        }

        // Called by the app as "is the screen lock secure".
        public boolean isMonitoring() {
            return ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure();
        }

        public boolean isPackageInstalled(String packageName, int userId) {
            try {
                pm().getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        public boolean isPackageProtected(String packageName, int userId) {
            try {
                return (pm().getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        public boolean isPackageValid(int userId, PackageInfo info) {
            return info != null && isPackageInstalled(info.packageName, userId);
        }

        public boolean isReady() { return true; }

        public boolean isRestricted(String iface, int uid) { return restrictedRules.contains(iface + "/" + uid); }

        public boolean isRuleActive(String packageName, int id, boolean flag) {
            return timeRules.containsKey(packageName + "/" + id);
        }

        public boolean isScanning() { return monitoring; }

        public boolean isSupported() { return true; }

        public boolean isServiceEnabled() { return !debug; }

        public boolean isUserSupported(int userId) { return getUserInfo(userId) != null; }

        // Called by the app as "delete this file".
        public void markPackage(String path) {
            if (path != null && !new File(path).delete())
                lastError = "cannot delete " + path;
        }

        public NetworkStats queryNetworkStats(NetworkTemplate template, long startTime, long endTime) {
            return new NetworkStats(endTime, 0);
        }

        public NetworkStats queryNetworkStatsDetailed(NetworkTemplate template, long startTime, long endTime, boolean byTag) {
            return new NetworkStats(endTime, 0);
        }

        // Called by the app as "delete the package's cache files".
        public void refreshPackage(String packageName) {
            try {
                File cache = createPackageContext(packageName, 0).getCacheDir();
                File[] files = cache == null ? null : cache.listFiles();
                if (files != null)
                    for (File f : files)
                        f.delete();
            } catch (Exception e) {
                fail(e);
            }
        }

        public void removePackage(String packageName) { whitelist.remove(packageName); }

        // Called by the app as "clear recent apps".
        public void resetStats() {
            for (ActivityManager.AppTask task : ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getAppTasks())
                task.finishAndRemoveTask();
        }

        public void setAppOpMode(int op, int uid, String packageName, int mode) {
            opModes.put(op + "/" + uid + "/" + packageName, mode);
        }

        public void setAutoStart(String packageName, boolean autoStart) {
            if (!autoStart)
                stoppedPackages.add(packageName);
        }

        public void setBackgroundRestricted(boolean newValue) { backgroundRestricted = newValue; }

        public void setDataLimit(String packageName, long usage, long limit) {
            dataLimits.put(packageName, new long[] {usage, limit});
        }

        public void setDebugMode(boolean enable) { debug = enable; }

        // Called by the app as lock-screen notification settings (show, hide private content).
        public void setFeatureFlags(boolean show, boolean hidePrivate) {
            Settings.Secure.putInt(getContentResolver(), "lock_screen_show_notifications", show ? 1 : 0);
            Settings.Secure.putInt(getContentResolver(), "lock_screen_allow_private_notifications", hidePrivate ? 0 : 1);
        }

        public void setMobileDataEnabled(boolean enable) {
            Settings.Global.putInt(getContentResolver(), "mobile_data", enable ? 1 : 0);
        }

        public void setNetworkPolicies(NetworkPolicy[] policies) { this.policies = policies; }

        public void setOpMode(int op, int uid, int mode) { setAppOpMode(op, uid, null, mode); }

        public void setPackageEnabledForUser(int userId, String packageName, boolean enable) {
            pm().setApplicationEnabledSetting(packageName, enable
                    ? PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                    : PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        }

        public void setPackageFlag(int uid, String flag) { restrictedRules.add(flag + "/" + uid); }

        public void setPackageGroup(int groupId, String packageName) {
            if (!packageGroups.containsKey(groupId))
                packageGroups.put(groupId, new ArrayList<String>());
            packageGroups.get(groupId).add(packageName);
        }

        public void setPermissionMode(String packageName, String permName, int mode) {
            permissionModes.put(packageName + "/" + permName, mode);
        }

        public void setPolicyOwner(String packageName, String policyOwner, int policyType) {
            setPermissionMode(packageName, policyOwner, policyType);
        }

        public void setRestricted(String iface, int uid, boolean restricted) {
            if (restricted)
                restrictedRules.add(iface + "/" + uid);
            else
                restrictedRules.remove(iface + "/" + uid);
        }

        public void setRuleWithTimes(String packageName, String ruleName, int startTime, int endTime, int weekday) {
            timeRules.put(packageName + "/" + ruleName, new int[] {startTime, endTime, weekday});
        }

        // Called by the app as "allow apps from unknown sources".
        public void setScreenLock(boolean allowed) {
            Settings.Secure.putInt(getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, allowed ? 1 : 0);
        }

        public void setTimeWindow(long from, long type) {
            windowFrom = from;
            windowType = type;
        }

        // Called by the app as "force-stop this package".
        public void setUidPolicy(String packageName, int userOrUid) {
            stoppedPackages.add(packageName);
            ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(packageName);
        }

        public void setUserEnabled(int userId, boolean enabled) { debug = !enabled; }

        public void setUserLocked(int userId, boolean locked) { monitoring = locked; }

        public int[] getUidList() {
            List<PackageInfo> packages = pm().getInstalledPackages(0);
            int[] uids = new int[packages.size()];
            for (int i = 0; i < uids.length; i++)
                uids[i] = packages.get(i).applicationInfo == null ? -1 : packages.get(i).applicationInfo.uid;
            return uids;
        }

        public void startMonitor() { monitoring = !monitoring; }

        public List<ActivityManager.RunningAppProcessInfo> getRunningProcesses() {
            return ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        }

        public Map<Integer, List<String>> getPackageGroups() { return packageGroups; }

        public List<String> getPackageList() { return new ArrayList<String>(whitelist); }

        public String getManagerVersion() {
            try {
                return pm().getPackageInfo("com.teltario.mobilemanagerservice", 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        private void shadowUninstall(String packageName) {
            pm().setApplicationEnabledSetting(packageName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
            stoppedPackages.add(packageName);
        }
    }
}
