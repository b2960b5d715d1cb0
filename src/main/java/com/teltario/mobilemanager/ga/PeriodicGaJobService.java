/*
 * Runs as a daily periodic JobScheduler job and decides which analytics batches are due: monthly,
 * weekly or daily. It does this by comparing the current day of week, week of month and month with
 * the values stored in shared preferences. onStartJob picks the widest period that is due, stores
 * the new calendar values, and posts a HandlerTask to the application's worker looper. When that
 * task reports its service ready, it sets userService, builds the network templates and gets the
 * analytics singleton, because the run methods read all three fields. The weekly batch sends
 * settings events; the daily and monthly batches gather per-uid network statistics.
 */
package com.teltario.mobilemanager.ga;

import android.app.AppOpsManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.UserInfo;
import android.net.NetworkStats;
import android.net.NetworkStatsHistory;
import android.net.NetworkTemplate;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Log;

import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.applications.AppEntry;
import com.teltario.mobilemanager.applications.PackageOpsEntry;
import com.teltario.mobilemanager.autostart.AutoStartFragment;
import com.teltario.mobilemanager.autostart.AutoStartLoader;
import com.teltario.mobilemanager.boost.BoostWhiteList;
import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.AppFeatures;
import com.teltario.mobilemanager.net.NetUsageItem;
import com.teltario.mobilemanager.net.NetworkManager;
import com.teltario.mobilemanager.net.NetUsageFragment;
import com.teltario.mobilemanager.net.UserUsageItem;
import com.teltario.mobilemanager.powersaver.PowerSaverManager;
import com.teltario.mobilemanager.powersaver.PowerSaverUtils;
import com.teltario.mobilemanager.text.ServiceVersionChecker;
import com.teltario.mobilemanager.text.HandlerTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PeriodicGaJobService extends JobService {
    /**
     * A fixed job id means scheduling again replaces the existing periodic job instead of adding a
     * second one.
     */
    public static int JOB_ID = 1001;
    public static String PREFS_NAME = "GA_PREFERENCE";
    /**
     * These keys hold Calendar field values, not timestamps: DAY_OF_WEEK, WEEK_OF_MONTH and the
     * zero-based MONTH, as they were at the last run.
     */
    public static String KEY_LAST_DAY = "LAST_DAY_SENDING_GA";
    public static String KEY_LAST_WEEK = "LAST_WEEK_SENDING_GA";
    public static String KEY_LAST_MONTH = "LAST_MONTH_SENDING_GA";

    /**
     * These fields are filled by the posted HandlerTask before any run method is called, and stay
     * null until then.
     */
    Handler handler;
    MobileManagerAnalytics analytics;
    IMobileManager userService = null;
    NetworkTemplate[] templates = null;

    /**
     * Returns null instead of throwing when the service call fails, so callers must cope with a
     * missing UserInfo.
     */
    private UserInfo getUserInfo(int uid) {
        UserInfo info = null;
        try {
            info = userService.getUserInfo(uid);
        } catch (Exception ex) {
            Log.w("PeriodicGaJobService", "Get user info of " + uid
                + " failed, err: " + ex.getMessage());
        }
        return info;
    }

    /**
     * Groups per-uid byte counts into usage items. App uids of the current user map to one
     * NetUsageItem per uid, which holds every package sharing that uid. Other users' traffic is
     * pooled into one UserUsageItem per user. Non-app uids other than -4 and -5 are folded into
     * the system uid. The returned list puts user items ahead of app items, with each group sorted
     * by the fragment's current sort mode.
     */
    private List<NetUsageItem> collectAppStats(NetworkStats stats, long start, long end) {
        Map<Integer, NetUsageItem> entries = new HashMap<Integer, NetUsageItem>();
        Map<Integer, NetUsageItem> sharedEntries = new HashMap<Integer, NetUsageItem>();
        Map<Integer, UserUsageItem> userEntries = new HashMap<Integer, UserUsageItem>();
        List<NetUsageItem> result = new ArrayList<NetUsageItem>();
        if (stats == null)
            return result;
        PackageManager pm = getPackageManager();
        ApplicationsPool ap = ApplicationsPool.getInstance(this);
        NetworkManager networkManager = NetworkManager.getInstance(this);
        List<Integer> sharedUids = new ArrayList<Integer>();
        // The current user id stays 0 if the remote call fails.
        int currentUserId = 0;
        try {
            currentUserId = userService.getCurrentUser(); 
        } catch (RemoteException rex) {
            Log.w("PeriodicGaJobService", "Get current user ID failed, err: " + rex.getMessage());
        }
        UserManager um = (UserManager)getSystemService(USER_SERVICE);
        List<UserHandle> userProfiles = um.getUserProfiles();
        int count = stats.size();
        NetworkStats.Entry entry = null;
        for (int i = 0; i < count; i++) {
            // getValues fills the same Entry object on each pass instead of allocating a new one
            // per row.
            entry = stats.getValues(i, entry);

            int uid = entry.uid;
            // The uid used to look up packages; non-app uids other than -4 and -5 count as system.
            int lookupUid = uid;
            if (UserHandle.isApp(uid)) {
                // Example: uid 1010123 gives user 10. Unless user 10 is both the current user and
                // one of this user's profiles, its bytes go to user 10's UserUsageItem and the
                // loop moves on.
                int userId = UserHandle.getUserId(uid);
                // Only the current user's own profile is reported per app.
                boolean otherUserWithoutCurrent = !userProfiles.contains(new UserHandle(userId)) ||
                        (userId != currentUserId);
                // Separate the network usage for user if need.
                if (otherUserWithoutCurrent) {
                    UserInfo user = getUserInfo(userId);
                    // Users whose info cannot be read are pooled together under key -1.
                    int id = (user == null) ? -1 : user.id;
                    UserUsageItem usageItem = userEntries.get(id);
                    if (usageItem == null) {
                        usageItem = new UserUsageItem(this, user);
                        userEntries.put(id, usageItem);
                    }
                    usageItem.addTotalBytes(entry.rxBytes + entry.txBytes);
                    continue;
                }
            } else if (uid != -4 && uid != -5) {
                lookupUid = android.os.Process.SYSTEM_UID;
            }
            String[] packages = pm.getPackagesForUid(lookupUid);
            // Uids that resolve to no packages are skipped, and their bytes are not counted
            // anywhere.
            if (packages == null || packages.length == 0) {
                continue;
            }
            boolean isSharedUid = sharedUids.contains(lookupUid);
            NetUsageItem usageItem = isSharedUid ? sharedEntries.get(lookupUid) : entries.get(lookupUid);
            for (String pkg : packages) {
                PackageInfo pi = ap.getPackageInfo(pkg);
                if (pi == null)
                    continue;
                // The first package with package info creates the item, and later packages on the
                // same uid are added to it, so one item can stand for several packages.
                if (usageItem == null) {
                    usageItem = new NetUsageItem(this, pi);
                    if (isSharedUid) {
                        sharedEntries.put(lookupUid, usageItem);
                    } else {
                        entries.put(lookupUid, usageItem);
                    }
                } else {
                    usageItem.addPackage(this, pi);
                }
            }
            if (usageItem != null) {
                // Records the raw uid rather than lookupUid, so an item folded into the system uid
                // keeps every original uid and fillHistory queries each of them.
                usageItem.addUid(uid);
            }
        }

        // Relies on templates already being set; initTemplates always runs before a caller reaches
        // this method.
        fillHistory(entries.values(), start, end);
        if (sharedEntries.size() > 0) {
            fillHistory(sharedEntries.values(), start, end);
        }
        NetUsageItem.AppNetDataComparator comparator = NetUsageFragment.getSortMode(this);
        if (sharedEntries.size() > 0) {
            List<NetUsageItem> sharedList = new ArrayList<NetUsageItem>(sharedEntries.values());
            try {
                Collections.sort(sharedList, comparator);
            } catch (Exception ex) {}
            result.addAll(sharedList);
        }
        List<NetUsageItem> appList = new ArrayList<NetUsageItem>(entries.values());
        // A comparator exception is swallowed and leaves the list unsorted or only partly sorted.
        try {
            Collections.sort(appList, comparator);
        } catch (Exception ex) {}
        // Inserting at index 0 puts app items ahead of anything added before. User items are then
        // inserted ahead of both.
        result.addAll(0, appList);
        try {
            Collections.sort(appList, comparator);
        } catch (Exception ex) {}

        if (userEntries.size() > 0) {
            List<UserUsageItem> usage = new ArrayList<UserUsageItem>(userEntries.values());
            try {
                Collections.sort(usage, comparator);
            } catch (Exception ex) {}
            result.addAll(0, usage);
        }
        return result;
    }

    public static void scheduleJob(JobScheduler jobScheduler) {
        // The package name is hard-coded and must match this app's package for JobScheduler to
        // resolve the service. The period is one day; onStartJob decides from the calendar whether
        // a week or a month has also turned.
        ComponentName jobService = new ComponentName("com.teltario.mobilemanager",
            PeriodicGaJobService.class.getName());
        jobScheduler.schedule(new JobInfo.Builder(JOB_ID, jobService)
            .setPeriodic(TimeUnit.DAYS.toMillis(1)).build());
    }

    /**
     * For each template and item, sums the history over every uid the item holds. A uid whose
     * query throws is logged and adds nothing, while the other uids still count.
     */
    private void fillHistory(Collection<NetUsageItem> entries, long start, long end) {
        for (NetworkTemplate tpl : templates) {
            for (NetUsageItem item : entries) {
                long foregroundBytes = 0;
                long backgroundBytes = 0;
                for (Integer uid : item.getUids()) {
                    try {
                        NetworkStatsHistory history = userService
                            .getNetworkHistoryForUid(tpl, uid, 1);
                        NetworkStatsHistory.Entry data = history.getValues(start, end, null);
                        foregroundBytes += (data.rxBytes + data.txBytes);
                        history = userService.getNetworkHistoryForUid(tpl, uid, 0);
                        data = history.getValues(start, end, null);
                        backgroundBytes += (data.rxBytes + data.txBytes);
                    } catch (Exception ex) {
                        Log.w("PeriodicGaJobService", "Get history for " + uid
                            + " failed, err: " + ex.getMessage()); 
                    }
                }
                item.addBackgroundBytes(backgroundBytes);
                item.addTotalBytes(backgroundBytes + foregroundBytes);
            }
        }
    }

    void initTemplates() {
        // When isDsdsMode is true, templates for net ids 1 and 2 are built; otherwise only net id
        // 1. Every loop over templates depends on this method having run.
        if (!NetworkManager.isDsdsMode()) {
            templates = new NetworkTemplate[] {
                NetworkManager.getTemplate(this, 1)
            };
        } else {
            templates = new NetworkTemplate[] {
                NetworkManager.getTemplate(this, 1),
                NetworkManager.getTemplate(this, 2)
            };
        }
    }

    /**
     * Covers the 24 hours ending now. Each template's per-uid summary is merged into the first
     * non-null NetworkStats. If every template returns null, stats stays null and collectAppStats
     * returns an empty list.
     */
    void runDailyEvents() {
        long end = System.currentTimeMillis();
        long start = end - TimeUnit.DAYS.toMillis(1);
        NetworkManager networkManager = NetworkManager.getInstance(this);
        NetworkStats stats = null;
        for (NetworkTemplate tpl : templates) {
            NetworkStats statsDaily = networkManager.getSummaryForAllUid(tpl, start,
                end, false);
            if (statsDaily != null) {
                if (stats == null) {
	                stats = statsDaily;
                } else {
                    stats.combineAllValues(statsDaily);
                }
            }
        }

        collectAppStats(stats, start, end);

        // Recomputes the window as the previous calendar day. For a run on the 15th, start is
        // 00:00:00.000 on the 14th and end is 23:59:59.999 on the 14th: midnight today minus one
        // day, up to one millisecond before midnight today.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        start = calendar.getTimeInMillis() - TimeUnit.DAYS.toMillis(1);
        end = calendar.getTimeInMillis() - 1;
        SimpleDateFormat simpleDateFormatNormal = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS");
        simpleDateFormatNormal.format(new Date(start));
        simpleDateFormatNormal.format(new Date(end));
        Log.d("PeriodicGaJobService", "finish daily ga events");
    }

    /**
     * Every sendEvent here is preceded by its own selectTracker call, because the selected tracker
     * is shared state in the analytics singleton.
     */
    void runWeeklyEvents() {
        PowerSaverManager powerSaverManager = PowerSaverManager.getInstance(this);
        ServiceVersionChecker versionChecker = new ServiceVersionChecker(this);
		// Battery care is reported only when both checks are true. The Enable event value is 1
		// when battery care is on, otherwise 0, and a mode event follows only for modes 1 to 3.
		if (versionChecker.isBatteryCareEnabled() & PowerSaverUtils.isSmartChargingEnabled(this)) {
            // Report PowerMaster Battery Care, PowerMaster Battery Care Enable
            boolean isBatteryCareEnable = powerSaverManager.getBatteryCareEnable();
            int mode = powerSaverManager.getBatteryCareMode();
            String deviceModel = SystemProperties.get("ro.product.model", "");
    
            analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER)
                .sendEvent("PowerMaster/Battery Care", deviceModel,
                    "Enable", isBatteryCareEnable ? 1L : 0L);
    
            if (isBatteryCareEnable) {
                switch(mode) {
                case 1:  // Double battery lifespan
                    analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER)
                        .sendEvent("PowerMaster/Battery Care", deviceModel,
                            "Double battery lifespan", 0L);
                    break;
                case 2:  // Scheduled charging
                    analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER)
                        .sendEvent("PowerMaster/Battery Care", deviceModel,
                            "Scheduled charging", 0L);
                    break;
                case 3:  // AI Charging
                    analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER)
                        .sendEvent("PowerMaster/Battery Care", deviceModel,
                            "AI charging", 0L);
                    break;
                }
            }
        }

        // Loaders built with arguments 1 and 2 give the two lists that are reported below as
        // Download and Preload.
        AutoStartLoader autoStartManager = new
                AutoStartLoader(this, 1, true);
        List<PackageOpsEntry> appOpsEntrys = (List<PackageOpsEntry>) autoStartManager.loadInBackground();

        AutoStartLoader autoStartManager_preload = new
                AutoStartLoader(this, 2, true);
        List<PackageOpsEntry> appOpsEntrys_preload = (List<PackageOpsEntry>) autoStartManager_preload.loadInBackground();

        //Record autostart apps set to allow start automatically feature
        IMobileManager mMobileManagerService =
                ((MobileManagerApplication) getApplication()).getService();

        // Each app yields one AUTO_START event labelled with its package name, with value 1 when
        // the auto-run op is MODE_ALLOWED and 0 otherwise. A failing check skips only that app,
        // and nothing is sent if the service is null.
        for (PackageOpsEntry app: appOpsEntrys) {
            if (mMobileManagerService != null) {
                try {
                    AppEntry appinfo = app.getAppEntry();
                    int mode = mMobileManagerService.checkOp(AppFeatures.OpModes.opAutoRun,
                            appinfo.getUid(), appinfo.getPackageName());
                    boolean isLaunching = mode == AppOpsManager.MODE_ALLOWED;
                    analytics.selectTracker(MobileManagerAnalytics.TrackerId.AUTO_START)
                        .sendEvent("Statistics", "AllowAutoStart(Download)", appinfo.getPackageName(), Long.valueOf(isLaunching ? 1L : 0L));
                } catch (Exception ex) {
                    Log.w("PeriodicGaJobService", "Get op failed, msg: " + ex.getMessage());
                }
            }
        }
        for (PackageOpsEntry app_preload: appOpsEntrys_preload) {
            if (mMobileManagerService != null) {
                try {
                    AppEntry appinfo = app_preload.getAppEntry();
                    int mode = mMobileManagerService.checkOp(AppFeatures.OpModes.opAutoRun,
                            appinfo.getUid(), appinfo.getPackageName());
                    boolean isLaunching = mode == AppOpsManager.MODE_ALLOWED;
                    analytics.selectTracker(MobileManagerAnalytics.TrackerId.AUTO_START)
                        .sendEvent("Statistics", "AllowAutoStart(Preload)", appinfo.getPackageName(), Long.valueOf(isLaunching ? 1L : 0L));
                } catch (Exception ex) {
                    Log.w("PeriodicGaJobService", "Get op failed, msg: " + ex.getMessage());
                }
            }
        }

        //Report PowerMaster 2X Battery Lifespan
        if (PowerSaverUtils.isPowerMasterEnabled(this) && PowerSaverUtils.isMaxLayoutEnabled()) {
            // The value is 1 only when persist.sys.extbatterylife is exactly 1; a missing property
            // counts as 0.
            analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER)
                    .sendEvent("PowerMaster/2x Lifespan", "Double battery lifespan",
                            "Enable", (SystemProperties.getInt("persist.sys.extbatterylife", 0) == 1) ? 1L : 0L);
        }

        getSharedPreferences("soc", MODE_PRIVATE).getBoolean("soc_dont_show_high_usage_app_installed", false);
        BoostWhiteList bwl = new BoostWhiteList(this);
        bwl.getIgnoredPackages();

        // MODE_MULTI_PROCESS makes this read see values written to the file by other processes.
        SharedPreferences manager = getSharedPreferences("powersaving_fragment_pref", MODE_MULTI_PROCESS);
        if (powerSaverManager != null) {
            //Report PowerSaver Switch Set
            boolean isShedulerEnabled = powerSaverManager.getSchedulerEnableState();
            int percentage = powerSaverManager.getTriggerLevel();
            String isEnable = null;
            String percentageAndTime = null;
            // A trigger level of 0 means no level trigger. With the scheduler also off, both
            // fields are None. With only the scheduler on, the label is the start and due times,
            // which must parse as long millisecond values, formatted as HH:mm in the default time
            // zone. With only a level, 15 gives 15%. With both on, both fields read Both use.
            if(percentage == 0 && !isShedulerEnabled) {
                isEnable = "None";
                percentageAndTime = "None";
            }else if(percentage == 0) {
                String startTime = powerSaverManager.getSchedulerStartTime();
                String dueTime = powerSaverManager.getSchedulerDueTime();
                long startL = Long.parseLong(startTime);
                long endL = Long.parseLong(dueTime);
                isEnable = "Only switch by schedule";
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                percentageAndTime = sdf.format(startL) +"-"+sdf.format(endL);
            }else if(!isShedulerEnabled) {
                isEnable = "Only switch by level";
                percentageAndTime = percentage+"%";
            }else {
                isEnable = percentageAndTime = "Both use";
            }
            analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER).sendEvent("PowerSaver/Smart Switch Set", isEnable, percentageAndTime, 0L);

            //Report Smart Switch To set
            if (percentage != 0) {
                String triggerModeSw = null;
                // The stored mode defaults to 1, Super Saving, when nothing is saved. Values other
                // than 1, 3 and 4 leave the label null.
                int savePowerModeL = manager.getInt("TriggerModePref", 1);
                switch (savePowerModeL) {
                    case 1:
                        triggerModeSw = "Super Saving";
                        break;
                    case 3:
                        triggerModeSw = "Power Saving";
                        break;
                    case 4:
                        triggerModeSw = "Customize";
                        break;
                }
                analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER).sendEvent("PowerSaver/Which Mode Smart Switch To", "Switch by Level", triggerModeSw, 0L);
            }
            if (isShedulerEnabled) {
                String shedulerModeSw = null;
                // Modes 0 to 4 map to labels; any other value sends a null label.
                int savePowerModeL = powerSaverManager.getSchedulerUsageMode();
                switch(savePowerModeL) {
                    case 0:
                        shedulerModeSw = "Performance";
                        break;
                    case 1:
                        shedulerModeSw = "Super Saving";
                        break;
                    case 2:
                        shedulerModeSw = "Normal";
                        break;
                    case 3:
                        shedulerModeSw = "Power Saving";
                        break;
                    case 4:
                        shedulerModeSw = "Customize";
                        break;
                }
                analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER).sendEvent("PowerSaver/Which Mode Smart Switch To", "Switch by Schedule", shedulerModeSw, 0L);
            }
        }
        Log.d("PeriodicGaJobService", "finish weekly ga events");
    }

    /**
     * Sums the last 30 days of per-uid traffic across all templates into the first non-null
     * NetworkStats, as runDailyEvents does for one day.
     */
    void runMonthlyEvents() {
        NetworkManager networkManager = NetworkManager.getInstance(this);
        long end = System.currentTimeMillis();
        long start = end - TimeUnit.DAYS.toMillis(30);
        NetworkManager manager = NetworkManager.getInstance(this);
        NetworkStats stats = null;
        for (NetworkTemplate tpl : templates) {
            NetworkStats statsByMonth = manager.getSummaryForAllUid(tpl, start,
                end, false);
            if (statsByMonth != null) {
                if (stats == null) {
                    stats = statsByMonth;
                } else {
                    stats.combineAllValues(statsByMonth);
                }
            }
        }
        Log.d("PeriodicGaJobService", "finish monthly ga events");
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK differs from the stored value on each daily run, so at least the daily batch
        // is normally due. A new month is checked first, so it wins even when the week also
        // changed.
        final int curDay = calendar.get(Calendar.DAY_OF_WEEK);
        final int curWeek = calendar.get(Calendar.WEEK_OF_MONTH);
        final int curMonth = calendar.get(Calendar.MONTH);
        MobileManagerApplication app = ((MobileManagerApplication) getApplication());
        handler = new Handler(app.getWorkerLooper());
        Handler worker = handler;

        HandlerTask task = null;
        // Every key defaults to -1, so the very first run takes the monthly branch and runs all
        // three batches.
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        if (curMonth != prefs.getInt(KEY_LAST_MONTH, -1)) {
            Log.d("PeriodicGaJobService", "month: " + prefs.getInt(KEY_LAST_MONTH, -1)
                + " -> " + curMonth);
            // The new values are stored before any work runs, so a run that fails or times out is
            // not retried for that period. The monthly branch also stores week and day, so the
            // next daily run does not repeat the weekly batch.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(KEY_LAST_MONTH, curMonth); 
            editor.putInt(KEY_LAST_WEEK, curWeek);
            editor.putInt(KEY_LAST_DAY, curDay);
            editor.apply();
            task = new HandlerTask(worker) {
                @Override
                protected void onServiceReady() {
                    userService = getService();
                    initTemplates();
                    analytics = MobileManagerAnalytics.getInstance(PeriodicGaJobService.this);
                    // The batches run monthly, then weekly, then daily, all on the worker looper
                    // thread.
                    runMonthlyEvents();
                    runWeeklyEvents();
                    runDailyEvents();
                    // Passing false asks JobScheduler not to reschedule this run; the periodic
                    // schedule brings the next one.
                    jobFinished(params, false);
                }

                @Override
                protected void onServiceTimeout() {
                    // If the service never becomes ready, the job ends without sending anything.
                    // The new period is already stored, so that batch is skipped until the period
                    // changes again.
                    jobFinished(params, false);
                }
            };
        } else if (curWeek != prefs.getInt(KEY_LAST_WEEK, -1)) {
            Log.d("PeriodicGaJobService", "week: " + prefs.getInt(KEY_LAST_WEEK, -1)
                + " -> " + curWeek);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(KEY_LAST_WEEK, curWeek);
            editor.putInt(KEY_LAST_DAY, curDay);
            editor.apply();
            task = new HandlerTask(worker) {
                @Override
                protected void onServiceReady() {
                    userService = getService();
                    initTemplates();
                    analytics = MobileManagerAnalytics.getInstance(PeriodicGaJobService.this);
                    runWeeklyEvents();
                    runDailyEvents();
                    jobFinished(params, false);
                }

                @Override
                protected void onServiceTimeout() {
                    jobFinished(params, false);
                }
            };
        } else if (curDay != prefs.getInt(KEY_LAST_DAY, -1)) {
            Log.d("PeriodicGaJobService", "day: " + prefs.getInt(KEY_LAST_DAY, -1)
                + " -> " + curDay);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(KEY_LAST_DAY, curDay);
            editor.apply();
            task = new HandlerTask(worker) {
                @Override
                protected void onServiceReady() {
                    userService = getService();
                    initTemplates();
                    analytics = MobileManagerAnalytics.getInstance(PeriodicGaJobService.this);
                    runDailyEvents();
                    jobFinished(params, false);
                }

                @Override
                protected void onServiceTimeout() {
                    jobFinished(params, false);
                }
            };
        }

        if (task == null)
            return false;

        // The work runs on the application's worker looper rather than the main thread, where
        // onStartJob is called.
        worker.post(task);
        return true;
    }
    
    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false tells JobScheduler not to reschedule a run that is stopped early. A task
        // already posted is not removed from the handler.
        return false;
    }

}
