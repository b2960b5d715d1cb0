/*
 * An IntentService that decides which promotional or warning notifications to post and posts at
 * most one per periodic alarm. onHandleIntent dispatches two actions: a package-added broadcast
 * goes straight to showNotification, while the periodic alarm runs checkAndSendNotifications,
 * directly or through GtmManager once it is ready, and then re-arms the alarm.
 * checkAndSendNotifications loads each config from GtmManager, filters by its cycle and by
 * shouldNotify, and ranks candidates in a priority queue. shouldNotify may rewrite config.args,
 * and showNotification reads those args to build deep links. Both use the shared prefs, which only
 * checkAndSendNotifications assigns.
 */
package com.teltario.mobilemanager.pushnotification;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.NetworkPolicy;
import android.net.NetworkPolicyManager;
import android.net.NetworkTemplate;
import android.net.Uri;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Log;

import com.teltario.mobilemanager.Initializer;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.net.NetworkManager;
import com.teltario.mobilemanager.gtm.GtmManager;
import com.teltario.mobilemanager.task.BoostShortcut;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.PriorityQueue;

public class PushNotificationService extends IntentService
    implements ServiceListener {
    
    /**
     * Holds per-id last-shown times, last-push days for ids 33 and 39, and the stored SIM
     * subscriber ids. It stays null until checkAndSendNotifications runs, so the prefs-based
     * branches in shouldNotify and showNotification must not run before it.
     */
    SharedPreferences prefs;
    /**
     * Set through onConnected once onHandleIntent registers this listener, and cleared on
     * disconnect. Case 31 skips the process scan while it is null.
     */
    private IMobileManager mRunningProcessMonitor;
    
    public PushNotificationService() {
        super("PushNotificationService");
    }
    
    /**
     * Returns true only when the package is installed and has no recorded installer. For a package
     * that is not installed, the caught IllegalArgumentException leaves the result false, so no
     * notification is built for it.
     */
    private boolean hasNoInstaller(String pkg) {
        boolean result = false;
        PackageManager pm = this.getApplicationContext().getPackageManager();
        try {
            if (pm.getInstallerPackageName(pkg) == null) {
                result = true;
            }
        } catch (IllegalArgumentException e) {
            // package not installed
        }
        return result;
    }
    
    
    private long getNetworkBytes(NetworkTemplate networkTemplate, long start, long end) {
        NetworkManager du = NetworkManager.getInstance(getApplicationContext());
        return du.getUsageBytes(networkTemplate, start, end);
    }
    
    private Notification buildNotification(String uri,
                                           int ic_notification_resource,
                                           int id,
                                           String contentTitle,
                                           String bigText) {
        Intent nLanuchIntent = new Intent();
        nLanuchIntent.setAction(Intent.ACTION_VIEW);
        nLanuchIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri uri_data = Uri.parse(uri);
        nLanuchIntent.setData(uri_data);
        PendingIntent launchIntent = PendingIntent.getActivity(getApplicationContext(),
            id,
            nLanuchIntent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = new Notification.Builder(this);
        android.app.Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
        return builder.setSmallIcon(ic_notification_resource)
                  .setContentTitle(contentTitle)
                  .setContentText(bigText)
                  .setStyle(bigTextStyle.bigText(bigText))
                  .setContentIntent(launchIntent)
                  .setAutoCancel(true)
                  .build();
    }
    
    
    /**
     * Evaluates the trigger condition for one config id and returns false for any id it does not
     * handle. Several branches overwrite config.args, such as the SIM number or the storage
     * threshold, and showNotification later reads them. It must therefore run on the same config
     * object before it is shown.
     */
    private boolean shouldNotify(NotificationInfo config) {
        boolean ret = false;
        switch (config.id) {
        
        // data usage limit
        case 32:
            // Notifies once per newly seen SIM without a data limit. The subscriber id compared
            // here is stored only after the notification is shown, so the same SIM will not
            // trigger again. SIM 1 is checked first, and the break means at most one SIM is
            // reported per run.
            NetworkManager dataHelper = NetworkManager.getInstance(this);
            String sim1Id = NetworkManager.getSubscriberIdBySubId(this, NetworkManager.getSubIdForSlot(this, 0));
            String sim1StoredId = prefs.getString("sim1subscriberId", "");
            if (sim1Id != null && !sim1Id.equals(sim1StoredId)) {
                if (!isSimLimitEnabled(1)) {
                    Log.d("GtmManager", "notification " + config.id + ": true, Sim1 Limit isn't enabled");
                    ret = true;
                    config.args = new String[1];
                    config.args[0] = "1";
                    break;
                }
            }
            
            String sim2Id = NetworkManager.getSubscriberIdBySubId(this, NetworkManager.getSubIdForSlot(this, 1));
            String sim2StoredId = prefs.getString("sim2subscriberId", "");
            if (NetworkManager.isDsdsMode() &&
                sim2Id != null && !sim2Id.equals(sim2StoredId)) {
                if (!isSimLimitEnabled(2)) {
                    Log.d("GtmManager", "notification " + config.id + ": true, Sim2 Limit isn't enabled");
                    ret = true;
                    config.args = new String[1];
                    config.args[0] = "2";
                    break;
                }
            }
            Log.d("GtmManager", "notification " + config.id + ": false, Data Limit is enabled or no sim card is inserted");
            break;
            
        // expect over daily data usage limit
        case 33:
            // Rounds the last push time down to midnight and adds one day. The daily warning can
            // then fire again only from the next calendar day, not 24 hours later. With no stored
            // value, time 0 makes the check pass at once.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(prefs.getLong("pref_key_33_last_push", 0));
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            long time_next_day = calendar.getTimeInMillis();
            if (System.currentTimeMillis() < time_next_day) {
                //pushed already
                break;
            }
            
            NetworkTemplate[] mTemplates = getSimTemplates();
            for (int i = 0; i < mTemplates.length; i++) {
                NetworkTemplate networkTemplate = mTemplates[i];
                NetworkPolicy policy = NetworkManager.getInstance(getApplicationContext()).getPolicy(networkTemplate);
                if (policy == null) {
                    continue;
                }
                // Slices the current billing cycle into 24-hour days counted from the cycle
                // boundary. For example, with the boundary at midnight on day 1 and now at 10:00
                // on day 4, passedDays is 3 and start becomes midnight on day 4, so only today's
                // bytes are measured.
                long start = NetworkManager.getLastCycleBoundary(System.currentTimeMillis(), policy);
                int passedDays = (int) ((System.currentTimeMillis() - start) / 86400000L);
                start = start + passedDays * 86400000L;
                //here 30/5=6
                if (policy.isOverLimit((getNetworkBytes(networkTemplate, start, System.currentTimeMillis()) * 30 / 5))) {
                    ret = true;
                    config.args = new String[1];
                    // getSimTemplates omits SIM 1 when it has no subscriber id, so index 0 means
                    // SIM 1 only if SIM 1 is present; otherwise every template is SIM 2.
                    int simId = 2;
                    if (i == 0 && NetworkManager.getTemplate(getApplicationContext(), 1).getSubscriberId() != null) {
                        simId = 1;
                    }
                    config.args[0] = "" + simId;
                    Log.d("GtmManager", "notification " + config.id + ": true"
                        + ", Sim " + config.args[0] + " today: " + (getNetworkBytes(networkTemplate, start, System.currentTimeMillis()) / 1024.0 / 1024.0) + "mb");
                    break;
                }
                Log.d("GtmManager", "notification " + config.id + ": false");
            }
            
            break;
        
        case 38:
            Log.d("GtmManager", "notification " + config.id + ": not implemented yet");
            break;
        
        // expect over monthly data usage limit
        case 39:
            // Same next-calendar-day throttle as case 33, using its own preference key.
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTimeInMillis(prefs.getLong("pref_key_39_last_push", 0));
            calendar2.set(Calendar.HOUR_OF_DAY, 0);
            calendar2.set(Calendar.MINUTE, 0);
            calendar2.set(Calendar.SECOND, 0);
            calendar2.set(Calendar.MILLISECOND, 0);
            calendar2.add(Calendar.DAY_OF_MONTH, 1);
            long time_next_day2 = calendar2.getTimeInMillis();
            if (System.currentTimeMillis() < time_next_day2) {
                //pushed already
                break;
            }
            
            NetworkTemplate[] templates = getSimTemplates();
            for (NetworkTemplate networkTemplate : templates) {
                NetworkPolicy policy = NetworkManager.getInstance(getApplicationContext()).getPolicy(networkTemplate);
                if (policy == null) {
                    continue;
                }
                long start = NetworkManager.getLastCycleBoundary(System.currentTimeMillis(), policy);
                int passedDays = (int) ((System.currentTimeMillis() - start) / 86400000L);
                // Skips the first half of the cycle, when the average is too noisy. This also
                // keeps passedDays from being zero in the division below.
                if (passedDays < 15) {
                    Log.d("GtmManager", "notification " + config.id + ": false, within half a month from cycle start: " + passedDays + "th day");
                    continue;
                }
                // Projects monthly use as 30 times the daily average, divided by 1.2 to leave a
                // margin. For example, 2000 MB over 20 days averages 100 MB a day, giving 3000 MB
                // and then 2500 MB, which is then tested against the limit. Unlike case 33,
                // config.args is left untouched here.
                if (policy.isOverLimit((long) (30 *
                    ((double) getNetworkBytes(networkTemplate, start, System.currentTimeMillis()) / passedDays) / 1.2))) {
                    Log.d("GtmManager", "notification " + config.id + ": true, "
                        + passedDays
                        + "th day, "
                        + getNetworkBytes(networkTemplate, start, System.currentTimeMillis()) / 1024 + "kb");
                    ret = true;
                    break;
                }
                Log.d("GtmManager", "notification " + config.id + ": false, after 15th day and may not exceed the limit");
            }
            
            break;
        
        // examine but never use
        case 55:
            // The timestamp is only read in this class. A value of 0 means no examination has ever
            // been recorded.
            long last_examination = prefs.getLong("pref_key_55_last_examination", 0);
            if (last_examination == 0) {
                ret = true;
                Log.d("GtmManager", "notification " + config.id + ": true, never examined");
            } else {
                ret = false;
                Log.d("GtmManager", "notification " + config.id + ": false, examined before");
            }
            break;
        
        // not use optimization
        case 56:
            last_examination = prefs.getLong("pref_key_55_last_examination", 0);
            // Uses whole days through integer division, so an examination 7 days and 23 hours ago
            // counts as 7 and does not fire. At least 8 full days must pass. Case 55 covers the
            // never-examined value of 0 instead.
            if (last_examination != 0 && ((System.currentTimeMillis() - last_examination) / 1000 / 60 / 60 / 24) > 7) {
                ret = true;
                Log.d("GtmManager", "notification " + config.id + ": true, last time: "
                    + ((System.currentTimeMillis() - last_examination) / 1000 / 60 / 60 / 24)
                    + " days ago");
            } else {
                ret = false;
                Log.d("GtmManager", "notification " + config.id + ": false");
            }
            break;
        
        // limited memory
        case 22:
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memInfo);
            long av_mem = memInfo.availMem;
            long total_mem = memInfo.totalMem;
            // Computes used memory as a percentage of total. For example, 4000 MB total with 1000
            // MB available gives 75.0. With config.args[0] of "70", this fires. The threshold
            // comes from the config, so args must hold a numeric string here.
            double percentage = 100.0 * ((double) (total_mem - av_mem) / total_mem);
            ret = (percentage > Long.valueOf(config.args[0])) ? true : false;
            Log.d("GtmManager", "notification " + config.id + ": " +
                ((percentage > Long.valueOf(config.args[0])) ? "true, " : "false, ") +
                percentage +
                ((percentage > Long.valueOf(config.args[0])) ? " > " : " <= ") +
                config.args[0]);
            break;
        
        // limited storage
        case 31:
            // Starts as true and is cleared by either of the two checks below. The fixed threshold
            // written into args is also what showNotification appends to the cleanup URI.
            ret = true;
            config.args = new String[1];
            config.args[0] = "70"; //if storage occupied >= 70%, send the notification
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            double totalBlocks = stat.getBlockCountLong();
            double availableBlocks = stat.getAvailableBlocksLong();
            // Measures occupied blocks on the data partition. For example, 100000 total with 25000
            // available gives 75.0, which is not below 70, so the check continues.
            if ((totalBlocks - availableBlocks) / totalBlocks * 100.0 < Double.valueOf(config.args[0])) {
                ret = false; //there are enough storage left
                Log.d("GtmManager", "notification " + config.id + ": false, Occupied storage: " + (totalBlocks - availableBlocks) / totalBlocks * 100.0 + "%");
                break;
            }
            getSystemService(Context.ACTIVITY_SERVICE);
            if (null != mRunningProcessMonitor) {
                try {
                    // Any running process whose name contains the given package string suppresses
                    // the notification. A RemoteException is only printed and leaves ret as it
                    // was.
                    List<ActivityManager.RunningAppProcessInfo> mList = mRunningProcessMonitor.getRunningProcesses();
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).processName.contains("com.cleanmaster")) {
                            ret = false;
                            Log.d("GtmManager", "notification " + config.id + ": false, CM has been installed");
                            break;
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            if (!ret) {
                break;
            }
            Log.d("GtmManager", "notification " + config.id + ": true, Occupied storage: " + (totalBlocks - availableBlocks) / totalBlocks * 100.0 + "%");
            break;
        
        // never scanned privacy and security
        case 11:
            // A stored scan time of 0 means no privacy scan has ever been recorded, so the
            // notification fires.
            long last_scan = prefs.getLong("pref_key_11_last_scan", 0);
            Log.d("GtmManager", "notification " + config.id + ": " + (last_scan == 0));
            ret = (last_scan == 0) ? true: false;
            break;
        }
        return ret;
    }
    
    /**
     * Posts the notification for config.id and records any per-id state that shouldNotify relies
     * on to throttle repeats. Ids it does not handle post nothing.
     */
    private void showNotification(NotificationInfo config) {
        Resources resources = getResources();
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        switch (config.id) {
        
        case 8:
            // Reached from the package-added path. It posts only for a sideloaded package, meaning
            // one with no installer, and never while Initializer reports initialization in
            // progress.
            if (!hasNoInstaller(config.args[0]) || Initializer.isInitializing()) {
                break;
            }
            Intent nLanuchIntent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
            int id = config.id;
            // Routes the tap through a TaskStackBuilder so that it opens the system security
            // settings screen.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addNextIntent(nLanuchIntent);
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.asus_notification_ic_privacy)
                .setContentTitle(resources.getString(R.string.notification_8_app_unknown_resource_title))
                .setContentText(resources.getString(R.string.notification_8_app_unknown_resource_body))
                .setStyle(new Notification.BigTextStyle().bigText(resources.getString(R.string.notification_8_app_unknown_resource_body)));
            builder.setContentIntent(resultPendingIntent);
            builder.setAutoCancel(true);
            notificationManager.notify(id, builder.build());
            break;
        
        // never scanned privacy and security
        case 11:
            notificationManager.notify(config.id, buildNotification(
                "mobilemanager://function/entry/PrivacyScanning",
                R.drawable.asus_notification_ic_privacy,
                config.id,
                resources.getString(R.string.notification_11_never_scan_privacy_security_title),
                resources.getString(R.string.notification_11_never_scan_privacy_security_body))
            );
            break;
        
        // limited memory
        case 22:
            // Unlike the deep-link cases, this opens the BoostShortcut activity directly. The
            // request code is the notification id.
            Intent pushIntent = new Intent(this, BoostShortcut.class);
            PendingIntent pushPendingIntent = PendingIntent.getActivity(getApplicationContext(),
                config.id,
                pushIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification.Builder builder2 = new Notification.Builder(this)
                .setSmallIcon(R.drawable.asus_notification_ic_boost)
                .setContentTitle(resources.getString(R.string.notification_22_limited_memory_title))
                .setContentText(resources.getString(R.string.notification_22_limited_memory_body))
                .setStyle(new Notification.BigTextStyle().bigText(resources.getString(R.string.notification_22_limited_memory_body)))
                .setContentIntent(pushPendingIntent)
                .setAutoCancel(true);
            notificationManager.notify(config.id,
                builder2.build());
            break;
            
        // limited storage
        case 31:
            notificationManager.notify(config.id, buildNotification(
                "mobilemanager://function/entry/CleanupFragment" + config.args[0],
                R.drawable.asus_notification_ic_cleanup,
                config.id,
                resources.getString(R.string.notification_31_limited_storage_no_CM_title),
                resources.getString(R.string.notification_31_limited_storage_no_CM_body))
            );
            break;
        
        // data usage limit
        case 32:
            // args[0] is the 1-based SIM number that shouldNotify chose. It is both appended to
            // the deep link and used to build the preference key that case 32 compares against.
            notificationManager.notify(
                config.id,
                buildNotification(
                    "mobilemanager://function/entry/DataRestrictSettings/" + config.args[0],
                    R.drawable.asus_notification_ic_datausage,
                    config.id,
                    resources.getString(R.string.notification_32_no_data_usage_limit_title),
                    resources.getString(R.string.notification_32_no_data_usage_limit_body))
            );
            NetworkManager dataHelper = NetworkManager.getInstance(this);
            // args[0] is the 1-based SIM number, getSubIdForSlot takes a 0-based index
            int simIndex = "2".equals(config.args[0]) ? 1 : 0;
            String simSubscriberId = NetworkManager.getSubscriberIdBySubId(this, NetworkManager.getSubIdForSlot(this, simIndex));
            // Saving the current subscriber id marks this SIM as already notified. shouldNotify
            // skips it until a different SIM appears in that slot.
            prefs.edit().putString("sim" + config.args[0] + "subscriberId", simSubscriberId).apply();
            break;
            
        // expect over daily data usage limit
        case 33:
            // Stores the push time before posting, so the next-calendar-day check in shouldNotify
            // blocks repeats today.
            prefs.edit().putLong("pref_key_33_last_push", System.currentTimeMillis()).apply();
            notificationManager.notify(config.id,
                buildNotification("mobilemanager://function/entry/NetworkUsageFragment/" +
                    config.args[0] + "/today",
                    R.drawable.asus_notification_ic_datausage,
                    config.id,
                    resources.getString(R.string.notification_33_over_daily_data_usage_title),
                    resources.getString(R.string.notification_33_over_daily_data_usage_body))
            );
            break;
            
        // expect over monthly data usage limit
        case 39:
            // Same throttle stamp as case 33, kept under the key case 39 reads.
            prefs.edit().putLong("pref_key_39_last_push", System.currentTimeMillis()).apply();
            notificationManager.notify(
                config.id,
                buildNotification("mobilemanager://function/entry/NetworkControl",
                    R.drawable.asus_notification_ic_datausage,
                    config.id,
                    resources.getString(R.string.notification_39_expect_over_data_usage_title),
                    resources.getString(R.string.notification_39_expect_over_data_usage_body))
            );
            break;
            
        // examine but never use
        case 55:
            notificationManager.notify(config.id,
                buildNotification("mobilemanager://function/entry/Optimize",
                    R.drawable.asus_notification_ic_boost,
                    config.id,
                    resources.getString(R.string.notification_55_never_use_optimization_title),
                    resources.getString(R.string.notification_55_never_use_optimization_body))
            );
            break;
            
        // not use optimization
        case 56:
            notificationManager.notify(config.id,
                buildNotification("mobilemanager://function/entry/Optimize",
                    R.drawable.asus_notification_ic_boost,
                    config.id,
                    resources.getString(R.string.notification_56_not_use_optimization_title),
                    resources.getString(R.string.notification_56_not_use_optimization_body))
            );
            break;
        }
    }
    
    /**
     * Takes the 1-based SIM number and maps it to that SIM's network template to query whether a
     * data limit is enabled.
     */
    private boolean isSimLimitEnabled(int sim) {
        NetworkManager dataHelper = NetworkManager.getInstance(getApplicationContext());
        return dataHelper.hasPolicyLimit(NetworkManager.getTemplate(getApplicationContext(), sim));
    }
    
    /**
     * Returns SIM 1 then SIM 2, each only if its template has a subscriber id. SIM 2 is included
     * only on dual-SIM devices. An empty array makes the data-usage checks in cases 33 and 39 find
     * nothing.
     */
    private NetworkTemplate[] getSimTemplates() {
        List<NetworkTemplate> templates = new ArrayList<NetworkTemplate>();
        NetworkTemplate template = NetworkManager.getTemplate(getApplicationContext(), 1);
        if (template.getSubscriberId() != null) {
            templates.add(template);
        }
        if (NetworkManager.isDsdsMode()) {
            template = NetworkManager.getTemplate(getApplicationContext(), 2);
            if (template.getSubscriberId() != null) {
                templates.add(template);
            }
        }
        return templates.toArray(new NetworkTemplate[0]);
    }
    
    @Override
    public final void onConnected(IMobileManager monitor) {
        mRunningProcessMonitor = monitor;
    }
    
    @Override
    public final void onServiceDisconnected() {
        mRunningProcessMonitor = null;
    }
    
    /**
     * prefs is assigned first because shouldNotify and showNotification read it.
     */
    final void checkAndSendNotifications() {
        prefs = getSharedPreferences("pref_push_notification", MODE_PRIVATE);
        // Config ids run from 0 to 59, and a null config means that id is not configured.
        NotificationInfo[] array = new NotificationInfo[60];
        // Candidates are ordered by NotificationPriorityComparator, and only the queue head is
        // shown.
        PriorityQueue<NotificationInfo> queue = new PriorityQueue<NotificationInfo>(60,
            new NotificationPriorityComparator(this));
        for (int i = 0; i < 60; i++) {
            array[i] = GtmManager.getNotificationInfo(i);
            if (array[i] != null) {
                long lastTimeInMills = prefs.getLong("lastTimeInMills_" + i, 0);
                // The first time an id is seen, only the current time is stored. This starts its
                // cycle, so a new config cannot fire on that run.
                if (lastTimeInMills == 0) {
                    prefs.edit().putLong("lastTimeInMills_" + i, System.currentTimeMillis()).apply();
                    continue;
                }
                array[i].lastTimeTillNow = System.currentTimeMillis() - lastTimeInMills;
                // cycle is in hours. For example, a cycle of 24 requires more than 86400000 ms
                // since the id was last shown or first seen.
                if (array[i].lastTimeTillNow > array[i].cycle * 1000 * 60 * 60) {
                    if (shouldNotify(array[i])) {
                        queue.offer(array[i]);
                    }
                }
            }
        }
        // The loop runs once, so at most one notification, the highest-priority candidate, is
        // posted per call.
        for (int i = 0; i <= 0; i++) {
            NotificationInfo head = queue.poll();
            if (head == null) {
                break;
            }
            showNotification(head);
            // Resets the cycle clock only for the id actually shown. Ids that qualified but lost
            // the priority race remain eligible next time.
            prefs.edit().putLong("lastTimeInMills_" + head.id, System.currentTimeMillis()).apply();
        }
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
        ((MobileManagerApplication) getApplication()).addListener(this);
        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            Log.d("GtmManager", "ACTION_PACKAGE_ADDED ");
            // A UID of 0 is also the default when the extra is missing, and that case is skipped.
            int uid = intent.getIntExtra(Intent.EXTRA_UID, 0);
            Log.d("GtmManager", "uid: " + uid);
            if (uid != 0) {
                // A fresh config carries the package name resolved from the UID in args[0], which
                // showNotification case 8 checks for an installer.
                NotificationInfo config = new NotificationInfo();
                config.id = 8;
                config.args = new String[1];
                config.args[0] = getPackageManager().getNameForUid(uid);
                Log.d("GtmManager", "getNameForUid: " + config.args[0]);
                showNotification(config);
            }
        } else if (intent.getAction() != null &&
            intent.getAction().equals("com.teltario.mobilemanager.gtm.PeriodicAlarmGoingOff")) {
            Log.d("GtmManager", "Alarm goes off");
            // If GtmManager is not ready, initialization is started with a GtmReadyCallback and
            // the check is not run here.
            if (GtmManager.isReady() == false) {
                GtmManager.addOnLoadContainerResultListener(new GtmReadyCallback(this));
                GtmManager.loadContainer(this);
            } else {
                Log.d("GtmManager", "GtmManager was ready");
                checkAndSendNotifications();
            }
            getApplicationContext();
            // The alarm is re-armed on every alarm delivery, whether or not the check ran.
            PushNotificationReceiver.resetAlarm(getApplicationContext());
        }
    }
}
