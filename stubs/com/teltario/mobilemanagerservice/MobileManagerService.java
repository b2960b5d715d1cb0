/*
 * Stand-in for com.teltario.mobilemanagerservice/.MobileManagerService, the privileged system
 * service of the phone that the app binds for IMobileManager. It answers through the platform where
 * the platform offers it (packages, users, settings, activity manager, files) and keeps the rest
 * (app-op modes, whitelist, network policies and rules, usage and its corrections, notification
 * counts) in memory for the life of the process. The start installs it for its component name.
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
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.notification.NotificationCountData;
import com.teltario.mobilemanager.notification.NotificationFilterData;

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
        final Map<String, int[]> timeRules = new HashMap<String, int[]>();
        final Map<Integer, List<String>> preSafeViewTitles = new HashMap<Integer, List<String>>();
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

        public void deleteCallLog() {
            try {
                getContentResolver().delete(CallLog.Calls.CONTENT_URI, null, null);
            } catch (Exception e) {
                fail(e);
            }
        }

        // Opens the metered networks settings under the given title.
        public void startDataUsageMeteredSettings(String title) {
            startActivity(new Intent(Intent.ACTION_MAIN)
                    .setClassName("com.android.settings", "com.android.settings.SubSettings")
                    .putExtra(":settings:show_fragment", "com.android.settings.datausage.DataUsageMeteredSettings")
                    .putExtra(":settings:show_fragment_title", title)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        public void clearUser(int userId) { opModes.clear(); }

        // The platform removes the package in the background and tells the observer from a
        // binder thread once it is done, never within the caller's call.
        public void deletePackage(final String packageName, final IPackageDeleteObserver observer) {
            new Thread(new Runnable() {
                public void run() {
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
            }, "PackageDelete").start();
        }

        // Its caller (PreSafeService) hands it the warning dialog's activity intent to deliver
        // from the background: an intent that names an activity is started, any other broadcast.
        public void dispatchBroadcast(Intent intent) {
            if (getPackageManager().resolveActivity(intent, 0) != null)
                dispatchIntent(intent);
            else
                sendBroadcast(intent);
        }

        public void dispatchIntent(Intent intent) {
            startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        public void disablePackage(String packageName) { shadowUninstall(packageName); }

        public Account[] getAccounts() { return AccountManager.get(ctx()).getAccounts(); }

        public String getSubscriberIdBySubId(long subId) {
            return subscriberIdOf(subId);
        }

        public List<PackageInfo> getInstalledPackages(int userId, int flags) {
            return pm().getInstalledPackages(flags);
        }

        public String getLastError() { return lastError; }

        public NetworkStatsHistory getNetworkHistory(NetworkTemplate template) {
            return history(template, NetworkStats.UID_ALL, NetworkStats.SET_ALL);
        }

        public NetworkStatsHistory getNetworkHistoryForUid(NetworkTemplate template, int uid, int set) {
            return history(template, uid, set);
        }

        public NetworkPolicy[] getNetworkPolicies() { return policies; }

        public List<NotificationCountData> getNotificationCounts() { return notificationCounts; }

        // The app passes app-op codes here: one PackageOps per installed package that has a mode
        // other than the op's default for one of them (the platform keeps records only for those).
        public List<AppOpsManager.PackageOps> getPackagesForOps(int[] ops) {
            List<AppOpsManager.PackageOps> result = new ArrayList<AppOpsManager.PackageOps>();
            for (PackageInfo info : pm().getInstalledPackages(0)) {
                if (info.applicationInfo == null)
                    continue;
                List<AppOpsManager.OpEntry> entries = new ArrayList<AppOpsManager.OpEntry>();
                for (int op : ops) {
                    int mode = checkOp(op, info.applicationInfo.uid, info.packageName);
                    if (mode != AppOpsManager.opToDefaultMode(op))
                        entries.add(new AppOpsManager.OpEntry(op, mode, Collections.emptyMap()));
                }
                if (!entries.isEmpty())
                    result.add(new AppOpsManager.PackageOps(info.packageName, info.applicationInfo.uid, entries));
            }
            return result;
        }

        // The kept mode, else the op's default.
        public int checkOp(int op, int uid, String packageName) {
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

        public int getCurrentUser() { return UserHandle.myUserId(); }

        public boolean hasPermission(String packageName, int op) {
            try {
                return checkOp(op, pm().getApplicationInfo(packageName, 0).uid, packageName)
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

        public boolean isKeyguardSecure() {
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

        public boolean isPackageValid(int userId, PackageInfo info) {
            return info != null && isPackageInstalled(info.packageName, userId);
        }

        public boolean isMobileDataEnabled() {
            return Settings.Global.getInt(getContentResolver(), "mobile_data", 1) != 0;
        }

        public boolean isRestricted(String iface, int uid) { return restrictedRules.contains(iface + "/" + uid); }

        public boolean isRuleActive(String packageName, int id, boolean flag) {
            return timeRules.containsKey(packageName + "/" + id);
        }

        public boolean isScanning() { return monitoring; }

        public boolean isSupported() { return true; }

        public boolean hasReadyMobileRadio() {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
        }

        public boolean isUserSupported(int userId) { return getUserInfo(userId) != null; }

        public void deleteFile(String path) {
            if (path != null && !new File(path).delete())
                lastError = "cannot delete " + path;
        }

        public NetworkStats queryNetworkStats(NetworkTemplate template, long startTime, long endTime) {
            return summary(template, startTime, endTime, false);
        }

        public NetworkStats queryNetworkStatsDetailed(NetworkTemplate template, long startTime, long endTime, boolean byTag) {
            return summary(template, startTime, endTime, true);
        }

        public void deleteApplicationCacheFiles(String packageName) {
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

        public void clearRecentTasks() {
            for (ActivityManager.AppTask task : ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getAppTasks())
                task.finishAndRemoveTask();
        }

        public void setAppOpMode(int op, int uid, String packageName, int mode) {
            opModes.put(op + "/" + uid + "/" + packageName, mode);
        }

        public void setInterfaceRestrict(String iface, boolean restrict) {
            if (restrict)
                restrictedIfaces.add(iface);
            else
                restrictedIfaces.remove(iface);
        }

        public void setBackgroundRestricted(boolean newValue) { backgroundRestricted = newValue; }

        // Corrects this subscriber's mobile usage by these bytes, given at this time.
        public void setNetworkTotalBytesAdjust(String subscriberId, long bytes, long time) {
            corrections.add(new Object[] {subscriberId, NetworkStats.UID_ALL, NetworkStats.SET_ALL, time, bytes, 0L});
        }

        public void setDebugMode(boolean enable) { debug = enable; }

        public void setLockScreenNotificationsSettings(boolean show, boolean hidePrivate) {
            Settings.Secure.putInt(getContentResolver(), "lock_screen_show_notifications", show ? 1 : 0);
            Settings.Secure.putInt(getContentResolver(), "lock_screen_allow_private_notifications", hidePrivate ? 0 : 1);
        }

        public void setMobileDataEnabled(boolean enable) {
            Settings.Global.putInt(getContentResolver(), "mobile_data", enable ? 1 : 0);
        }

        public void setNetworkPolicies(NetworkPolicy[] policies) { this.policies = policies; }

        public void setOpMode(int op, int uid, int mode) { setAppOpMode(op, uid, null, mode); }

        // Rejects (or allows again) this uid on this interface.
        public void setUidInterfaceRules(int uid, String iface, boolean reject) {
            List<String> ifaces = uidIfaceRules.get(uid);
            if (reject) {
                if (ifaces == null)
                    uidIfaceRules.put(uid, ifaces = new ArrayList<String>());
                if (!ifaces.contains(iface))
                    ifaces.add(iface);
            } else if (ifaces != null) {
                ifaces.remove(iface);
                if (ifaces.isEmpty())
                    uidIfaceRules.remove(uid);
            }
        }

        public void setPackageFlag(int uid, String flag) { restrictedRules.add(flag + "/" + uid); }

        public void addPreSafeView(int themeColor, String title) {
            if (!preSafeViewTitles.containsKey(themeColor))
                preSafeViewTitles.put(themeColor, new ArrayList<String>());
            preSafeViewTitles.get(themeColor).add(title);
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

        public void setNonMarketAppsAllowed(boolean allowed) {
            Settings.Secure.putInt(getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, allowed ? 1 : 0);
        }

        public void setTimeWindow(long from, long type) {
            windowFrom = from;
            windowType = type;
        }

        public void forceStopPackage(String packageName, int userOrUid) {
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

        public void removePreSafeView() { monitoring = !monitoring; }

        public List<ActivityManager.RunningAppProcessInfo> getRunningProcesses() {
            return ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        }

        public Map<Integer, List<String>> getUidInterfaceRules() { return uidIfaceRules; }

        public List<String> getPackageList() { return new ArrayList<String>(whitelist); }

        // The subscriber id of the default SIM.
        public String getSubscriberId() {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getSubscriberId();
        }

        // scan
        /** Whether the phone's call log holds any call (the privacy scan offers to clear it). */
        public boolean queryCallLog() {
            try (android.database.Cursor c = getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI,
                    new String[] {android.provider.CallLog.Calls._ID}, null, null, null)) {
                return c != null && c.getCount() > 0;
            } catch (SecurityException e) {
                return false;
            }
        }
        // scan end

        // net
        /** Uid interface rules (uid to rejected interface names), as the firewall sets them. */
        public final Map<Integer, List<String>> uidIfaceRules = new HashMap<Integer, List<String>>();
        public final Set<String> restrictedIfaces = new HashSet<String>();
        public final Set<Integer> uidsRestrictedBackground = new HashSet<Integer>();
        /** Traffic kept per network: subscriber id (null for Wi-Fi), uid, set, time, rx and tx bytes. */
        final List<Object[]> usage = new ArrayList<Object[]>();
        /** Usage corrections, kept as traffic of no uid: counted in the totals of their subscriber's network only. */
        final List<Object[]> corrections = new ArrayList<Object[]>();

        /** Records traffic the way the kernel counters would report it to the real service. */
        public void recordUsage(String subscriberId, int uid, int set, long time, long rxBytes, long txBytes) {
            usage.add(new Object[] {subscriberId, uid, set, time, rxBytes, txBytes});
        }

        private boolean matches(NetworkTemplate template, String subscriberId) {
            if (template.getMatchRule() == NetworkTemplate.MATCH_WIFI)
                return subscriberId == null;
            if (template.getMatchRule() == NetworkTemplate.MATCH_MOBILE)
                return subscriberId != null && (template.getSubscriberIds().isEmpty()
                        || template.getSubscriberIds().contains(subscriberId));
            return false;
        }

        private NetworkStats summary(NetworkTemplate template, long start, long end, boolean perUid) {
            NetworkStats stats = new NetworkStats(end, usage.size());
            List<Object[]> kept = new ArrayList<Object[]>(usage);
            if (!perUid)
                kept.addAll(corrections);
            for (Object[] u : kept) {
                long time = (Long) u[3];
                if (!matches(template, (String) u[0]) || time < start || time >= end)
                    continue;
                stats = stats.addEntry(new NetworkStats.Entry(NetworkStats.IFACE_ALL,
                        perUid ? (Integer) u[1] : NetworkStats.UID_ALL, perUid ? (Integer) u[2] : NetworkStats.SET_ALL,
                        NetworkStats.TAG_NONE, NetworkStats.METERED_ALL, NetworkStats.ROAMING_ALL,
                        NetworkStats.DEFAULT_NETWORK_ALL, (Long) u[4], 0, (Long) u[5], 0, 0));
            }
            return stats;
        }

        private NetworkStatsHistory history(NetworkTemplate template, int uid, int set) {
            // Minute buckets, so a range cut inside a bucket shares out at most a minute of data.
            // Built bucket by bucket: a correction may be negative, which recordData refuses.
            NetworkStatsHistory.Builder history = new NetworkStatsHistory.Builder(60000L, usage.size());
            List<Object[]> kept = new ArrayList<Object[]>(usage);
            kept.addAll(corrections); // the uid and set filters leave them to the totals
            for (Object[] u : kept) {
                if (!matches(template, (String) u[0])
                        || (uid != NetworkStats.UID_ALL && uid != (Integer) u[1])
                        || (set != NetworkStats.SET_ALL && set != (Integer) u[2]))
                    continue;
                long time = (Long) u[3];
                history.addEntry(new NetworkStatsHistory.Entry(time / 60000L * 60000L, 0L, (Long) u[4], 0L, (Long) u[5], 0L, 0L));
            }
            return history.build();
        }

        private String subscriberIdOf(long subId) {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null)
                return null;
            return subId < 0 ? tm.getSubscriberId() : tm.createForSubscriptionId((int) subId).getSubscriberId();
        }

        public boolean isRestrictBackgroundEnabled() { return backgroundRestricted; }

        public boolean isUidBackgroundRestricted(int uid) { return uidsRestrictedBackground.contains(uid); }

        public void setUidBackgroundRestricted(int uid, boolean restricted) {
            if (restricted)
                uidsRestrictedBackground.add(uid);
            else
                uidsRestrictedBackground.remove(uid);
        }

        // Uids allowed background data while it is restricted: the app's own system uids.
        public int[] getRestrictBackgroundWhitelistedUids() {
            List<Integer> uids = new ArrayList<Integer>();
            for (PackageInfo info : pm().getInstalledPackages(0))
                if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                        && !uids.contains(info.applicationInfo.uid))
                    uids.add(info.applicationInfo.uid);
            int[] result = new int[uids.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = uids.get(i);
            return result;
        }

        // boost
        public void reboot(String reason) {
            ((android.os.PowerManager) getSystemService(Context.POWER_SERVICE)).reboot(reason);
        }

        public void setAutoBrightness(boolean enable) {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    enable ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                            : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }

        public void setScreenOffTimeout(int timeout) {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
        }
        // boost end

        // notif
        /** Per package and uid: notifications turned off. */
        final Set<String> notificationsDisabled = new HashSet<String>();
        public final List<NotificationFilterData> notificationFilters = new ArrayList<NotificationFilterData>();

        private NotificationCountData countData(String packageName, int uid) {
            for (NotificationCountData data : notificationCounts)
                if (data.packageName.equals(packageName) && data.uid == uid)
                    return data;
            return null;
        }

        /**
         * Counts one notification the app posted today (blocked when its notifications are off),
         * in the 30-slot daily ring of the app's NotificationCountData.
         */
        public void recordNotification(String packageName, int uid) {
            NotificationCountData data = countData(packageName, uid);
            if (data == null) {
                data = new NotificationCountData(packageName, uid, 0, 0,
                        String.join(",", Collections.nCopies(30, "0")), String.join(",", Collections.nCopies(30, "0")));
                notificationCounts.add(data);
            }
            boolean blocked = notificationsDisabled.contains(packageName + "/" + uid);
            List<String> slots = NotificationCountData.parseCounts(blocked ? data.blockedCounts : data.counts);
            slots.set(data.dayIndex, String.valueOf(Long.parseLong(slots.get(data.dayIndex)) + 1));
            if (blocked)
                data.blockedCounts = String.join(",", slots);
            else
                data.counts = String.join(",", slots);
        }

        /** Moves every app's ring to the next day's slot, emptied. */
        public void nextDay() {
            for (NotificationCountData data : notificationCounts) {
                List<String> counts = NotificationCountData.parseCounts(data.counts);
                List<String> blocked = NotificationCountData.parseCounts(data.blockedCounts);
                data.dayIndex = (data.dayIndex + 1) % 30;
                if (data.dayIndex == 0)
                    data.fullCycle = 1;
                counts.set(data.dayIndex, "0");
                blocked.set(data.dayIndex, "0");
                data.counts = String.join(",", counts);
                data.blockedCounts = String.join(",", blocked);
            }
        }

        public boolean setNotificationsEnabled(String packageName, int uid, boolean enabled) {
            if (enabled)
                notificationsDisabled.remove(packageName + "/" + uid);
            else
                notificationsDisabled.add(packageName + "/" + uid);
            return enabled;
        }

        public boolean getNotificationsEnabled(String packageName, int uid) {
            return !notificationsDisabled.contains(packageName + "/" + uid);
        }

        // Today's notification count of a package.
        public long getNotificationCount(String packageName) {
            long count = 0;
            for (NotificationCountData data : notificationCounts)
                if (data.packageName.equals(packageName))
                    count += Long.parseLong(NotificationCountData.parseCounts(data.counts).get(data.dayIndex));
            return count;
        }

        public List<NotificationFilterData> getNotificationFilterList() { return notificationFilters; }
        // notif end

        private void shadowUninstall(String packageName) {
            pm().setApplicationEnabledSetting(packageName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
            stoppedPackages.add(packageName);
        }
    }
}
