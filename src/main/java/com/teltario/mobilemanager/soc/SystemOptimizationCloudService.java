/*
 * Runs a background service that shows two kinds of notifications: an ongoing hotspot status
 * notification that is refreshed each minute while the hotspot is on, and a per-app notification
 * offering to manage an installed app that uses data in the background. Work arrives through
 * onStartCommand, which handles hotspot state and client-list broadcasts, package-added events,
 * focus changes, and commands sent back from notification actions by PendingIntents that target
 * this same service. Each open piece of work is kept in workerIds under its notification id as a
 * string. That set is saved to shared preferences so restoreWorkers can rebuild it after a restart
 * from the notifications still shown. When the set becomes empty, the service stops itself one
 * minute later. Battery estimates come from a stats parcel fetched by binding to a separate
 * power-saver service.
 */
package com.teltario.mobilemanager.soc;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.NetworkStats;
import android.net.NetworkStatsHistory;
import android.net.NetworkTemplate;
import android.net.TetheringManager;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.format.Formatter;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.WindowManager;

import com.android.internal.os.Clock;
import com.android.internal.os.CpuScalingPolicies;
import com.android.internal.os.MonotonicClock;
import com.android.internal.os.PowerProfile;
import com.android.server.power.stats.BatteryStatsImpl;
import com.android.server.power.stats.PowerStatsUidResolver;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.AppChangeListener;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.config.SocSwitch;
import com.teltario.mobilemanager.net.NetworkManager;
import com.teltario.mobilemanager.powersaver.BatteryEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class SystemOptimizationCloudService extends Service {

    private static final String logTag = SystemOptimizationCloudService.class.getSimpleName();

    /**
     * Action used by every PendingIntent this service builds for itself, so onStartCommand can
     * tell notification commands apart from system broadcasts.
     */
    private static final String ACTION_SOC_COMMAND = "asus.intent.action.SOC_COMMAND";

    /**
     * Values read from the "command" extra. A missing extra reads as -1 and falls into the default
     * branch, which only logs it.
     */
    private static final int COMMAND_SETTINGS = 1;
    private static final int COMMAND_WIFI_SETTINGS = 2;
    private static final int COMMAND_DISABLE_WIFI_AP = 3;
    private static final int COMMAND_DELETE_NOTIFICATION = 4;
    private static final int COMMAND_MANAGE_HIGH_USAGE_APP = 100;
    private static final int COMMAND_IGNORE_HIGH_USAGE_APP = 101;
    private static final int COMMAND_IGNORE_WIFI_AP = 102;

    /**
     * The hotspot notification uses id 0. Per-app notifications instead use Objects.hash(3, uid),
     * which works out to 31 * 34 + uid, so uid 10123 gives id 11177.
     */
    private static final int WIFI_AP_NOTIFICATION_ID = 0;
    private static final int HIGH_USAGE_APP_NOTIFICATION_ID = 2;

    /**
     * Preference file holding the hotspot client count and the persisted worker ids; the opt-out
     * flag is kept in a separate "soc" file.
     */
    private static final String SOC_PREF_NAME = "soc_service";
    private static final String SOC_PREF_KEY_WIFI_AP_USERS = "wifi_ap_user_count";
    private static final String SOC_PREF_KEY_WORKERS = "workers";

    /**
     * Sixty seconds between hotspot polls; each poll reloads battery stats and rebuilds the
     * notification.
     */
    private static final long WIFI_AP_POLL_INTERVAL = 60000L;

    /**
     * Last known hotspot state. loadBatteryStats checks it to decide whether the fresh stats
     * should redraw the hotspot notification.
     */
    private boolean wifiApEnabled = false;
    /**
     * Number of connected hotspot clients. It is reset to 0 on every hotspot state change and
     * saved so it survives a restart.
     */
    private int wifiApUserCount = 0;
    private SocSwitch socSettings;
    /**
     * Null until the first successful load, and while it is null getBatteryTimeRemaining reports
     * -1.
     */
    BatteryStatsImpl batteryStats;
    /**
     * Created while the service is constructed, so it runs on the main thread; it carries only the
     * delayed stop-self task.
     */
    private Handler mainHandler = new Handler();
    /**
     * Runs on the application's worker looper and carries the hotspot poll and the delayed re-post
     * of per-app notifications.
     */
    private Handler backgroundHandler;
    /**
     * Guarded by its own monitor. Ids are stored as strings so the set can be saved directly as a
     * SharedPreferences string set.
     */
    private Set<String> workerIds = new HashSet<>();
    /**
     * Ids this service has posted and not yet cancelled. It is synchronized because
     * background-handler tasks read it while main-thread code changes it.
     */
    private Set<Integer> notificationIds = Collections.synchronizedSet(new HashSet<Integer>());

    /**
     * A connected charger changes the remaining-time estimate, so the stats are reloaded;
     * registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver powerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                loadBatteryStats();
            }
        }
    };

    /**
     * For action code 2, it removes that uid's per-app notification and worker entry. The id must
     * be built exactly as in showAppUsageNotification, with Objects.hash(3, uid), or the two will
     * not match.
     */
    private AppChangeListener appChangeListener = new AppChangeListener() {
        @Override
        public void onAppsChanged(int action, int uid) {
            if (action == 2) {
                int notifId = Objects.hash(3, uid);
                cancelNotification(notifId);
                setWorkerActive(false, notifId);
            }
        }
    };

    // /////////////////////////////////////
    // App installed/uninstall
    // /////////////////////////////////////

    private static final Uri appMonitorUri = Uri.parse(
            "content://com.teltario.focusapplistener.soc.SOC_PROVIDER/AppMonitorTable");

    private Runnable cancelTask = new Runnable() {
        @Override
        public void run() {
            cancelNotification(HIGH_USAGE_APP_NOTIFICATION_ID);
        }
    };

    /**
     * Checks the set again under the lock because a worker may have been added after this task was
     * scheduled. While workers remain, it re-posts itself every 60 s instead of stopping.
     */
    private Runnable stopServiceTask = new Runnable() {
        @Override
        public void run() {
            synchronized (workerIds) {
                if (workerIds.isEmpty()) {
                    stopSelf();
                } else {
                    mainHandler.postDelayed(this, 60000);
                }
            }
        }

    };

    // /////////////////////////////////////
    // Wifi hotspot
    // /////////////////////////////////////
    private Runnable wifiApPollTask = new Runnable() {
        @Override
        public void run() {
            // Runs on backgroundHandler and reads the hotspot state again on each pass. While the
            // hotspot is on, it reloads stats, which in turn redraws the notification, and
            // re-posts itself for the next interval. Once the hotspot is off, it cancels the
            // notification and stops rescheduling.
            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            wifiApEnabled = wifiManager.isWifiApEnabled();
            if (wifiApEnabled) {
                loadBatteryStats();
                backgroundHandler.postDelayed(this, WIFI_AP_POLL_INTERVAL);
            } else {
                updateWifiApNotification(false);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; it returns null so clients cannot bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        MobileManagerApplication application = (MobileManagerApplication) getApplication();
        backgroundHandler = new Handler(application.getWorkerLooper());

        // The state and client count are read up front so the first poll and notification have
        // values before any broadcast arrives.
        wifiApEnabled = ((WifiManager) getSystemService(WIFI_SERVICE)).isWifiApEnabled();
        wifiApUserCount = getSharedPreferences(SOC_PREF_NAME, MODE_PRIVATE)
                .getInt(SOC_PREF_KEY_WIFI_AP_USERS, 0);

        socSettings = new SocSwitch(getApplicationContext());
        // Restoring comes before the hotspot worker is added, because restoreWorkers clears the
        // set and would otherwise drop an id that has no notification showing yet.
        restoreWorkers();
        if (wifiApEnabled && socSettings.isEnabled()) {
            setWorkerActive(true, WIFI_AP_NOTIFICATION_ID);
            // Removing before posting keeps at most one poll pending.
            backgroundHandler.removeCallbacks(wifiApPollTask);
            backgroundHandler.postDelayed(wifiApPollTask, WIFI_AP_POLL_INTERVAL);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        registerReceiver(powerReceiver, intentFilter);

        ApplicationsPool.getInstance(getApplicationContext()).addListener(appChangeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The worker looper belongs to the application and outlives the service, so pending polls
        // and delayed re-posts must be removed here or they would run against a destroyed service.
        backgroundHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(powerReceiver);

        ApplicationsPool.getInstance(getApplicationContext()).removeListener(appChangeListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system redelivers a sticky service with a null intent. The service stops only if
        // restoreWorkers found nothing, and returns NOT_STICKY for this start.
        if (intent == null) {
            synchronized (workerIds) {
                if (workerIds.size() == 0) {
                    Log.i(logTag, "Nothing to do, stop ...");
                    stopSelf();
                }
            }
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        if ("asus.intent.action.FOCUS_APP_CHANGED".equals(action)) {
            String pkg = intent.getStringExtra("pkg");
            handleFocusApp(pkg);
            checkAppNetworkUsage(pkg);
        } else if (ACTION_SOC_COMMAND.equals(action)) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            int cmd = intent.getIntExtra("command", -1);
            int notifId;
            switch (cmd) {
                case COMMAND_SETTINGS:
                    // Falls back to id 3 when the extra is absent.
                    notifId = intent.getIntExtra("notification_id", 3);
                    cancelNotification(notifId);
                    String pkg = intent.getStringExtra("pkg");
                    Intent settingsIntent = new Intent(getApplicationContext(),
                            NetAppSettingsActivity.class);
                    settingsIntent.putExtra("pkg", pkg);
                    settingsIntent.putExtra("net_usage",
                            AppNetUsage.getInstance(getApplicationContext()).getNetworkUsage(pkg));
                    // NEW_TASK is required to start an activity from a service context.
                    settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(settingsIntent);
                    // Collapses the notification shade so the opened screen is visible.
                    closeSystemDialogs();
                    setWorkerActive(false, notifId);
                    break;
                case COMMAND_WIFI_SETTINGS:
                    cancelNotification(HIGH_USAGE_APP_NOTIFICATION_ID);
                    Intent wifiSettings = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    wifiSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(wifiSettings);
                    closeSystemDialogs();
                    break;
                case COMMAND_DELETE_NOTIFICATION:
                    // Sent when the user swipes the notification away. The notification is already
                    // gone, so only the bookkeeping is updated before the worker is released.
                    notifId = intent.getIntExtra("del_notification", -1);
                    notificationIds.remove(notifId);
                    setWorkerActive(false, notifId);
                    break;
                case COMMAND_DISABLE_WIFI_AP:
                    cancelNotification(WIFI_AP_NOTIFICATION_ID);
                    turnOffWifiAp(false);
                    closeSystemDialogs();
                    break;
                case COMMAND_MANAGE_HIGH_USAGE_APP:
                    notifId = intent.getIntExtra("notification_id", 3);
                    cancelNotification(notifId);
                    // Saves the opt-out that the ACTION_PACKAGE_ADDED branch checks; after this,
                    // no further install notifications are posted.
                    SharedPreferences.Editor editor =
                            getSharedPreferences("soc", MODE_PRIVATE).edit();
                    editor.putBoolean("soc_dont_show_high_usage_app_installed", true);
                    editor.apply();
                    setWorkerActive(false, notifId);
                    break;
                case COMMAND_IGNORE_HIGH_USAGE_APP:
                    cancelNotification(HIGH_USAGE_APP_NOTIFICATION_ID);
                    break;
                case COMMAND_IGNORE_WIFI_AP:
                    cancelNotification(1);
                    break;
                case 103:
                    cancelNotification(4);
                    break;
                default:
                    Log.w(logTag, "Unknown command: " + cmd);
                    break;
            }
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // The package is read from a "pkg" extra, not from the intent data.
            SharedPreferences prefs = getSharedPreferences("soc", MODE_PRIVATE);
            if (!prefs.getBoolean("soc_dont_show_high_usage_app_installed", false)) {
                String pkg = intent.getStringExtra("pkg");
                notifyHighUsageApp(pkg);
            }
        } else {
            if (WifiManager.WIFI_AP_STATE_CHANGED_ACTION.equals(action)) {
                wifiApUserCount = 0;
                backgroundHandler.removeCallbacks(wifiApPollTask);
                // Only ENABLED and DISABLED are acted on. Other states, and a missing extra read
                // as 0, only reset the count and cancel the pending poll.
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_AP_STATE, 0);
                if (state == WifiManager.WIFI_AP_STATE_ENABLED) {
                    wifiApEnabled = true;
                    loadBatteryStats();
                    // Polls at once; the poll then sees the hotspot on and re-posts itself each
                    // minute.
                    backgroundHandler.post(wifiApPollTask);
                    setWorkerActive(true, WIFI_AP_NOTIFICATION_ID);
                } else if (state == WifiManager.WIFI_AP_STATE_DISABLED) {
                    wifiApEnabled = false;
                    // A single poll reads the hotspot as off and cancels the notification.
                    backgroundHandler.post(wifiApPollTask);
                    setWorkerActive(false, WIFI_AP_NOTIFICATION_ID);
                }
            } else if ("android.net.wifi.WIFI_AP_USER_UPDATE_ACTION".equals(action)) {
                List<String> userList = new ArrayList<>();
                userList = intent.getStringArrayListExtra("user_list");
                // For example, a list of three clients sets the count to 3.
                wifiApUserCount = userList.size();
                // Restarting the poll right away redraws the notification with the new count
                // through loadBatteryStats.
                backgroundHandler.removeCallbacks(wifiApPollTask);
                backgroundHandler.post(wifiApPollTask);
            } else {
                return START_STICKY;
            }
            SharedPreferences.Editor editor = getSharedPreferences(SOC_PREF_NAME, MODE_PRIVATE).edit();
            editor.putInt(SOC_PREF_KEY_WIFI_AP_USERS, wifiApUserCount);
            editor.apply();
        }
        return START_STICKY;
    }

    /**
     * Keeps notificationIds in step with what is shown, since the 7 s re-post and
     * updateWifiApNotification rely on it.
     */
    private void cancelNotification(int id) {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(id);
        notificationIds.remove(id);
    }

    private void postNotification(int id, Notification notification) {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(id, notification);
        notificationIds.add(id);
    }

    /**
     * Only apps that AppNetUsage reports as having background usage get a notification.
     */
    private void notifyHighUsageApp(String pkg) {
        if (AppNetUsage.getInstance(getApplicationContext()).hasBackgroundUsage(pkg)) {
            showAppUsageNotification(pkg, true);
        }
    }

    /**
     * Posts a per-app notification with "don't ask", "manage" and delete intents. With expand
     * true, the text is split into content and subtext and a vibration pattern is set. Seven
     * seconds later, if the id is still tracked, it posts again under the same id with expand
     * false, which replaces the first version with the big-text style.
     */
    private void showAppUsageNotification(final String pkg, boolean expand) {
        final NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // When the package info is unknown, the package name serves as the label and uid 0 is
        // used, so the id becomes 1054.
        CharSequence appLabel = pkg;
        int uid;
        PackageInfo pi = ApplicationsPool.getInstance(getApplicationContext()).getPackageInfo(pkg);
        if (pi != null) {
            appLabel = pi.applicationInfo.loadLabel(getPackageManager());
            uid = pi.applicationInfo.uid;
        } else {
            uid = 0;
        }

        final int notifId = Objects.hash(3, uid);
        Notification.Builder builder;
        CharSequence title = getString(R.string.install_bg_usage_app_title, appLabel.toString());
        CharSequence content = getString(R.string.install_bg_usage_app_content);

        Notification.Action action;
        int iconId;
        CharSequence actionLabel;
        PendingIntent pendingIntent;

        actionLabel = getString(R.string.dont_ask);
        iconId = R.drawable.asus_ic_dont_remind;
        Intent mngr = new Intent(getBaseContext(), SystemOptimizationCloudService.class);
        mngr.setAction(ACTION_SOC_COMMAND);
        mngr.putExtra("command", COMMAND_MANAGE_HIGH_USAGE_APP);
        mngr.putExtra("notification_id", notifId);
        // Request codes are hashed from the command and uid so each app's PendingIntents stay
        // distinct; with the same code, their extras would be reused.
        pendingIntent = PendingIntent.getService(getApplicationContext(),
                Objects.hash(COMMAND_MANAGE_HIGH_USAGE_APP, uid), mngr, PendingIntent.FLAG_IMMUTABLE);
        action = new Notification.Action.Builder(iconId, actionLabel, pendingIntent).build();

        CharSequence action2Label = getString(R.string.manage);
        int action2Icon = R.drawable.asus_ic_data_manage;
        Intent action2 = new Intent(getBaseContext(), SystemOptimizationCloudService.class);
        action2.setAction(ACTION_SOC_COMMAND);
        action2.putExtra("command", COMMAND_SETTINGS);
        action2.putExtra("notification_id", notifId);
        action2.putExtra("pkg", pkg);
        PendingIntent action2Pending = PendingIntent.getService(
                getApplicationContext(), Objects.hash(COMMAND_SETTINGS, uid), action2, PendingIntent.FLAG_IMMUTABLE);
        Notification.Action action2view = new Notification.Action.Builder(
                action2Icon, action2Label, action2Pending).build();

        // Swiping the notification away sends COMMAND_DELETE_NOTIFICATION, so the worker is
        // released even when no action is tapped.
        Intent deleteIntent = new Intent(getBaseContext(), SystemOptimizationCloudService.class);
        deleteIntent.setAction(ACTION_SOC_COMMAND);
        deleteIntent.putExtra("command", COMMAND_DELETE_NOTIFICATION);
        deleteIntent.putExtra("del_notification", notifId);
        PendingIntent deletePending = PendingIntent.getService(getApplicationContext(),
                Objects.hash(COMMAND_DELETE_NOTIFICATION, uid), deleteIntent, PendingIntent.FLAG_IMMUTABLE);

        Intent tapIntent = new Intent();
        PendingIntent tapPendingIntent = PendingIntent.getActivity(
                getApplicationContext(), 0, tapIntent, PendingIntent.FLAG_IMMUTABLE);

        // Auto-cancel is off, so tapping does not remove the notification; it leaves through its
        // actions or a swipe.
        builder = new Notification.Builder(getBaseContext())
                .setShowWhen(false)
                .setContentTitle(title)
                .setContentIntent(tapPendingIntent)
                .setDeleteIntent(deletePending)
                .setAutoCancel(false)
                .setPriority(Notification.PRIORITY_MAX)
                .addAction(action)
                .addAction(action2view)
                .setSmallIcon(R.drawable.asus_ic_data_manage);

        if (expand) {
            // The first part that fits on one line goes into the content text. Any remainder
            // becomes subtext, which is set only when non-empty.
            String[] lines = splitNotificationText(content.toString());
            builder.setContentText(lines[0]);
            if (lines[1].length() > 0) {
                builder.setSubText(lines[1]);
            }
            builder.setVibrate(new long[] {1000L});
        } else {
            Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
            bigTextStyle.setBigContentTitle(title);
            bigTextStyle.bigText(content);
            builder.setStyle(bigTextStyle).setContentText(content);
        }

        // Registering the worker first removes any pending stop before the notification appears.
        setWorkerActive(true, notifId);
        postNotification(notifId, builder.build());

        if (expand) {
            // Runs on the background looper. The contains check keeps a notification that was
            // dismissed or acted on within the 7 s from being posted again.
            backgroundHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (notificationIds.contains(notifId)) {
                        showAppUsageNotification(pkg, false);
                    }
                }
            }, 7000);
        }
    }

    /**
     * With show true, it builds and posts the ongoing hotspot notification; with show false, it
     * cancels it. When the feature switch is off, it cancels any shown hotspot notification and
     * returns, whatever show is.
     */
    private void updateWifiApNotification(boolean show) {
        if (!socSettings.isEnabled()) {
            if (notificationIds.contains(WIFI_AP_NOTIFICATION_ID)) {
                cancelNotification(WIFI_AP_NOTIFICATION_ID);
            }
            return;
        }
        final NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        SharedPreferences prefs = getSharedPreferences(SOC_PREF_NAME, MODE_PRIVATE);
        if (show) {
            Notification.Action action;

            Notification.InboxStyle bigTextStyle = new Notification.InboxStyle();
            CharSequence title = getString(R.string.wifi_ap_enabled);
            bigTextStyle.setBigContentTitle(title);

            CharSequence shortMsg = getString(R.string.wifi_ap_user_count, wifiApUserCount);
            bigTextStyle.addLine(shortMsg);

            // A negative value means there is no estimate, and then the battery line is left out.
            long batteryRemaining = getBatteryTimeRemaining();
            if (batteryRemaining >= 0) {
                CharSequence line = getString(R.string.wifi_ap_battery_life,
                        Formatter.formatShortElapsedTime(getApplicationContext(),
                                batteryRemaining / 1000));
                bigTextStyle.addLine(line);
            }
            // The usage sentence is split to the notification width, and each part is added as its
            // own inbox line.
            String usage = getWifiDataUsage();
            String[] usageLines = splitNotificationText(usage);
            for (String usageLine: usageLines) {
                bigTextStyle.addLine(usageLine);
            }

            // Tapping opens the system tether settings screen; NO_HISTORY keeps it out of the back
            // stack.
            Intent tetherSettings = new Intent();
            tetherSettings.setClassName(
                    "com.android.settings", "com.android.settings.TetherSettings");
            tetherSettings.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            PendingIntent contentIntent =
                    PendingIntent.getActivity(getApplicationContext(),
                            0, tetherSettings, PendingIntent.FLAG_IMMUTABLE, null);

            // Action to turn off the hotspot
            action = new Notification.Action.Builder(R.drawable.asus_ic_hotspot_off,
                    getString(R.string.turn_off_wifi_ap),
                    PendingIntent.getService(getApplicationContext(), COMMAND_DISABLE_WIFI_AP,
                            new Intent(getBaseContext(), SystemOptimizationCloudService.class)
                            .setAction(ACTION_SOC_COMMAND)
                            .putExtra("command", COMMAND_DISABLE_WIFI_AP),
                            PendingIntent.FLAG_IMMUTABLE)
                    ).build();

            Notification wifiApNotification =
                    new Notification.Builder(getBaseContext())
                    .setOngoing(true)
                    .setShowWhen(false)
                    .addAction(action)
                    .setStyle(bigTextStyle)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setContentTitle(title)
                    .setContentText(shortMsg)
                    .setContentIntent(contentIntent)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setCategory(Notification.CATEGORY_STATUS)
                    .setSmallIcon(R.drawable.asus_ic_hotspot)
                    .setAutoCancel(false)
                    .build();

            postNotification(WIFI_AP_NOTIFICATION_ID, wifiApNotification);
        } else {
            cancelNotification(WIFI_AP_NOTIFICATION_ID);
        }
    }

    /**
     * Adding an id removes any pending stop; removing the last id schedules one. Example: when the
     * hotspot turns off with no per-app notifications shown, the set empties and the service stops
     * 60 s later. Every change is saved so restoreWorkers can rebuild the set.
     */
    private void setWorkerActive(boolean active, int id) {
        String strId = Integer.toString(id);
        synchronized (workerIds) {
            if (active) {
                workerIds.add(strId);
                mainHandler.removeCallbacks(stopServiceTask);
            } else {
                workerIds.remove(strId);
                if (workerIds.isEmpty()) {
                    scheduleStopSelf();
                }
            }
            SharedPreferences.Editor editor =
                    getSharedPreferences(SOC_PREF_NAME, MODE_PRIVATE).edit();
            editor.putStringSet(SOC_PREF_KEY_WORKERS, workerIds);
            editor.apply();
        }
    }

    /**
     * Broadcasting ACTION_CLOSE_SYSTEM_DIALOGS collapses the notification shade and other system
     * dialogs.
     */
    public void closeSystemDialogs() {
        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    // /////////////////////////////////////
    // Network usage polling and app focus
    // /////////////////////////////////////
    private void checkAppNetworkUsage(String pkg) {
        String subscriberId = NetworkManager.getDefaultSubscriberId(getApplicationContext());
        // Continues only when a default subscriber id exists and mobile data is enabled.
        if (subscriberId != null && subscriberId.length() != 0) {
            if (!NetworkManager.getInstance(getApplicationContext()).isMobileDataEnabled()) {
                return;
            }
            WifiManager wifi = (WifiManager) getSystemService(WIFI_SERVICE);
            wifi.isWifiEnabled();
        }
    }

    /**
     * Stops Wi-Fi tethering through TetheringManager. If any exception is thrown, it opens the
     * system tether settings instead so the user can turn it off by hand. The flag changes only
     * the wording of the log message.
     */
    private void turnOffWifiAp(boolean enable) {
        boolean success = false;
        try {
            WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiConfiguration configuration = manager.getWifiApConfiguration();
            getSystemService(TetheringManager.class).stopTethering(TetheringManager.TETHERING_WIFI);
            success = true;
        } catch (Exception e) {
            Log.w(logTag, "Request WifiManager " + (enable ? "enable" : "disable")
                    + " failed, err: " + e.getMessage());
        }
        if (!success) {
            Intent tetherSettings = new Intent(Intent.ACTION_MAIN);
            tetherSettings.addCategory(Intent.CATEGORY_LAUNCHER);
            tetherSettings.setComponent(new ComponentName("com.android.settings",
                    "com.android.settings.TetherSettings"));
            tetherSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(tetherSettings);
        }
    }

    /**
     * Passes the current elapsed realtime in microseconds, as BatteryStats expects, and divides
     * the microsecond result by 1000. Example: 7,200,000,000 µs becomes 7,200,000. A negative
     * result is reported as -1.
     */
    private long getBatteryTimeRemaining() {
        if (null == batteryStats) {
            return -1L;
        }
        long remaining = batteryStats.computeBatteryTimeRemaining(
                SystemClock.elapsedRealtime() * 1000);
        return remaining < 0 ? -1L : remaining / 1000;
    }

    private void handleFocusApp(String pkg) {

    }

    /**
     * Chooses the default mobile template when a subscriber id exists, otherwise template 0. It
     * takes the billing cycle that contains now and totals the received and sent bytes of the uid
     * -5 history over that cycle. The result is formatted as a sentence with the date range and
     * size.
     */
    private String getWifiDataUsage() {
        Context context = getBaseContext();
        NetworkManager netManager = NetworkManager.getInstance(context);
        netManager.refreshPolicy();

        NetworkTemplate template;
        if (NetworkManager.getDefaultSubscriberId(context) != null) {
            template = NetworkManager.getDefaultMobileTemplate(context);
        } else {
            template = NetworkManager.getTemplate(context, 0);
        }
        NetworkManager.CycleRange cycles = netManager.getCycleRange(
                template, System.currentTimeMillis());
        NetworkStatsHistory history = netManager.getUidHistory(template, -5,
                NetworkStats.SET_FOREGROUND);
        NetworkStatsHistory.Entry entry = history.getValues(
                cycles.start, cycles.end, null);
        long totalRxBytes = entry.rxBytes;
        long totalTxBytes = entry.txBytes;
        // Traffic is recorded separately under the foreground and default sets, so both are added.
        // For example, 300 MB plus 200 MB is shown as 500 MB.
        long rxBytes = 0, txBytes = 0;
        rxBytes += totalRxBytes;
        txBytes += totalTxBytes;
        history = netManager.getUidHistory(template, -5, NetworkStats.SET_DEFAULT);
        entry = history.getValues(cycles.start, cycles.end, null);
        rxBytes += entry.rxBytes;
        txBytes += entry.txBytes;

        String dateRange = NetworkManager.formatDateRange(context,
                cycles.start, cycles.end);
        String usage = Formatter.formatFileSize(context, rxBytes + txBytes);
        return getString(R.string.wifi_ap_data_usage, dateRange, usage);
    }

    /**
     * Lays the text out with the notification subtext size across the display width minus the icon
     * width. It splits at the end of the first laid-out line: if the first line ends at 45 of 80
     * characters, it returns [0,45) and [45,80). Text that fits returns an empty second part, and
     * empty text returns two empty strings.
     */
    private String[] splitNotificationText(String text) {
        String[] result = {"", ""};
        Resources resources = getResources();
        int textSize = resources.getDimensionPixelSize(R.dimen.notification_subtext_size);
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);
        int textWidth = displaySize.x -
                resources.getDimensionPixelSize(R.dimen.notification_icon_width);
        StaticLayout layout = new StaticLayout(text, paint, textWidth,
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        int end = layout.getLineEnd(0);
        result[0] = text.substring(0, end);
        if (text.length() > end) {
            result[1] = text.substring(end, text.length());
        }
        return result;
    }

    /**
     * Binds to the power-saver service for one exchange. On connection, it fetches the serialized
     * stats and rebuilds a BatteryStatsImpl from them. If the hotspot is on, it redraws the
     * notification, then unbinds. Each call makes a new connection, and a failed load keeps the
     * previous batteryStats.
     */
    private void loadBatteryStats() {
        Intent assistant = new Intent();
        assistant.setClassName("com.teltario.powersaver", "com.teltario.powersaver.PowerSaverService");

        bindService(assistant, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                BatteryEvent eventData = BatteryEvent.PowerSaverStub.asInterface(service);
                try {
                    byte[] parcelData = eventData.getStats();
                    Parcel parcel = Parcel.obtain();
                    parcel.unmarshall(parcelData, 0, parcelData.length);
                    // unmarshall leaves the read position at the end of the data, so it must be
                    // rewound before reading.
                    parcel.setDataPosition(0);
                    BatteryStatsImpl stats = new BatteryStatsImpl(
                            new BatteryStatsImpl.BatteryStatsConfig.Builder().build(), Clock.SYSTEM_CLOCK,
                            new MonotonicClock(0, Clock.SYSTEM_CLOCK), null, new Handler(Looper.getMainLooper()),
                            null, null, null, new PowerProfile(SystemOptimizationCloudService.this),
                            new CpuScalingPolicies(new SparseArray<int[]>(), new SparseArray<int[]>()),
                            new PowerStatsUidResolver());
                    stats.readSummaryFromParcel(parcel);
                    // Assigned only after the whole summary has been read, so a failed read never
                    // replaces the previous stats.
                    batteryStats = stats;
                } catch (Exception e) {
                    Log.w(logTag, "Load battery stats failed, err: " + e.getMessage());
                }

                // Update notification with new battery stats
                if (wifiApEnabled) {
                    updateWifiApNotification(true);
                }
                // Unbinding inside the callback makes the binding one-shot, so each call to
                // loadBatteryStats ends its own connection.
                unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, BIND_AUTO_CREATE);
    }

    /**
     * Removing first keeps exactly one stop pending and restarts the full minute.
     */
    private void scheduleStopSelf() {
        mainHandler.removeCallbacks(stopServiceTask);
        mainHandler.postDelayed(stopServiceTask, 60000);
    }

    /**
     * Returns early below API 23, where getActiveNotifications is not available. It keeps only the
     * saved ids whose notifications are still shown: saved {"0","11177"} with only 11177 shown
     * becomes {"11177"}. It then saves the trimmed set.
     */
    private void restoreWorkers() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        SharedPreferences prefs = getSharedPreferences(SOC_PREF_NAME, MODE_PRIVATE);
        Set<String> lastWorkers = prefs.getStringSet(SOC_PREF_KEY_WORKERS, new HashSet<String>());

        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        StatusBarNotification[] notifications;
        try {
            notifications = nm.getActiveNotifications();
        } catch (Exception e) {
            Log.w(logTag, "Get active notifications failed, err: " + e.getMessage());
            notifications = null;
        }
        // If the active notifications cannot be read, the in-memory set is left as it was.
        if (notifications == null) {
            return;
        }
        synchronized (workerIds) {
            workerIds.clear();
            for (StatusBarNotification notification : notifications) {
                String workerId = Integer.toString(notification.getId());
                if (lastWorkers.contains(workerId)) {
                    workerIds.add(workerId);
                }
            }

            SharedPreferences.Editor editor = prefs.edit();
            editor.putStringSet(SOC_PREF_KEY_WORKERS, workerIds);
            editor.apply();
        }
    }
}
