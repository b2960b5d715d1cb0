/*
 * Turns system broadcasts into work for a background service and sets, per package, whether an app
 * may start itself, through the custom auto-run app-op on the remote service from
 * ApplicationsPool.getService(). The receiver only forwards each broadcast it handles to
 * InitializerService. The service queues tasks on one worker thread and stops itself 15 seconds
 * after the last request. The static passes set the op for groups of packages, force-stop apps
 * they deny unless the app is the live wallpaper, and sum the denials in one notification. The
 * "auto_start" preferences hold the shared state: one-time flags, the stored op code, the
 * unseen-denial count and the package sets remembered from the last run, so each pass runs once
 * and later runs only touch what changed.
 */
package com.teltario.mobilemanager;

import android.app.AppOpsManager;
import android.app.AppOpsManager.OpEntry;
import android.app.AppOpsManager.PackageOps;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.autostart.AutoStartFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import android.app.Service;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import com.teltario.mobilemanager.autostart.AutoStartActivity;
import com.teltario.mobilemanager.firewall.NetworkManager;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.parser.PackageXmlParser;
import com.teltario.mobilemanager.provider.MobileManagerProvider;
import com.teltario.mobilemanager.task.BoostShortcut;
import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Each broadcast it handles becomes an explicit start of InitializerService, so the receiver
 * itself never calls the remote service; the public static methods are the passes and checks that
 * the service and its tasks call.
 */
public class Initializer extends BroadcastReceiver {
    /**
     * Copies each package's recorded mode from the op numbered oldCode to OP_AUTO_RUN, then resets
     * the old op to its default. A package whose old op was MODE_IGNORED ends with OP_AUTO_RUN set
     * to MODE_IGNORED and the old op set back to default. Nothing happens while the remote service
     * is not connected.
     */
    public static void updateAutoRunCode(int oldCode) {
        IMobileManager mService = ApplicationsPool.getService();
        
        if (mService == null) {
            Log.w("Initializer", "MobileManager has not connected, skip update auto run code");
            return;
        }

        Log.i("Initializer", "Start update auto run code from " + oldCode + " to " + AppOpsVariables.OP_AUTO_RUN + "...");
        
        try {
            // Only oldCode is queried; a null result means no package has an entry for it, and the
            // loop is skipped.
            List<PackageOps> packages = mService.getPackagesForOps(new int[] {oldCode});
            if (packages != null) {
                for (PackageOps pkg : packages) {
                    List<OpEntry> opList = pkg.getOps();
                    for (OpEntry op : opList) {
                        // The entries are filtered again by op number, so only the old code's mode
                        // is copied.
                        if (op.getOp() == oldCode) {
                            mService.setAppOpMode(AppOpsVariables.OP_AUTO_RUN, pkg.getUid(), pkg.getPackageName(), op.getMode());
                            // Falls back to MODE_ALLOWED when the defaults table is missing or too
                            // short: with a table of length 10 and oldCode 10, the index would be
                            // out of range, so MODE_ALLOWED is used.
                            int defaultMode = (AppOpsVariables.opDefaultModes == null || AppOpsVariables.opDefaultModes.length <= oldCode
                                    ? AppOpsManager.MODE_ALLOWED : AppOpsVariables.opDefaultModes[oldCode]);
                            // The new op is written first, so if this reset throws, the app's
                            // choice is already kept under the new code.
                            mService.setAppOpMode(oldCode, pkg.getUid(), pkg.getPackageName(), defaultMode);
                        }
                    }
                }
            }
        } catch (RemoteException e) {
            // A RemoteException ends the whole migration, but initAutoStartStatus still stores the
            // new code in preferences, so the migration is not retried on the next boot.
            Log.w("Initializer", "Update AUTO_RUN code failed, msg: " + e.getMessage());
        }
    }
    
    /**
     * Posts or replaces a single notification (id 0) naming how many apps were denied auto start.
     * The total builds up across calls in "notification_count" until the delete intent resets it.
     * Called with no names, it returns without touching the count or the notification.
     */
    static public void notifyDeniedApps(Context context, String... appList) {
        if (appList.length == 0) {
            return;
        }
        Resources res = context.getResources();
        
        SharedPreferences preferences = context.getSharedPreferences("auto_start", Context.MODE_PRIVATE);
        int oldCount = preferences.getInt("notification_count", 0);
        // The shown total is cumulative: a stored count of 2 plus 3 new names gives 5 in the
        // plural text.
        int newCount = oldCount + appList.length;
        
        String title, content;
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.auto_run_notification_remote_view);
        
        // The single-app wording is used only when no earlier denial is still counted and exactly
        // one name is passed. With oldCount 1 and one name, the plural text with total 2 is used
        // instead.
        if (oldCount == 0 && appList.length == 1) {
            String pkg = appList[0];
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = null;
            try {
                info = pm.getApplicationInfo(pkg, 0);
            } catch (NameNotFoundException e) {
                Log.w("Initializer", "Get info of " + pkg + " failed, err: " + e.getMessage());
            }
            // If the package cannot be found, its package name stands in for the label in the
            // title.
            String label = (info != null ? info.loadLabel(pm).toString() : pkg);
            
            title = res.getString(R.string.auto_start_notify_deny_single_app_title, label);
            content = res.getString(R.string.auto_start_notify_deny_single_app_content);
        } else {
            title = res.getString(R.string.auto_start_notify_deny_app_title);
            content = res.getString(R.string.auto_start_notify_deny_apps_content, newCount);
        }
        
        remoteViews.setTextViewText(R.id.title, title);
        remoteViews.setTextViewText(R.id.content, content);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.teltario.mobilemanager", "com.teltario.mobilemanager.MainActivity"));
        intent.putExtra("intent_source", 1);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras, so tapping always opens the main activity with intent_source 1.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.notification_btn, pendingIntent);
        
        intent = new Intent();
        intent.setAction("asus.intent.action.RESET_NOTIFICATION_COUNT");
        // Dismissing the notification starts the service with the reset action, which zeroes the
        // count; the action string must equal InitializerService.RESET_NOTIFICATION_COUNT.
        intent.setComponent(new ComponentName("com.teltario.mobilemanager", "com.teltario.mobilemanager.Initializer$InitializerService"));
        PendingIntent cancelIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification = new Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(cancelIntent)
                .setShowWhen(false)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.asus_autostart_notification)
                .build();
        // The custom RemoteViews replace the standard content view; title and content are set on
        // both, so the builder fields only feed what the system reads outside the custom layout.
        notification.contentView = remoteViews;
        // showClearMemoryNotification also posts with id 0, so the two notifications replace each
        // other.
        nm.notify(0, notification);
    
        Editor editor = preferences.edit();
        // The count is saved only after posting; commit writes synchronously, so a reset that
        // arrives next sees the new value.
        editor.putInt("notification_count", newCount);
        editor.commit();
    }

    /**
     * Upper-cases the SKU property and matches it against three values; a missing property reads
     * as "" and matches none, so only the debug property can make the result true.
     */
    public static boolean isChinaSku() {
        String sku = SystemProperties.get("ro.build.asus.sku", "").toUpperCase(Locale.getDefault());

        boolean isCN = (sku.equals("CN") || sku.equals("CUCC") || sku.equals("CMCC"));
        boolean cnDebug = SystemProperties.getBoolean("persist.sys.cn.debug", false);
        
        return  ((isCN || cnDebug));
    }
    
    public static boolean isPrimaryUser(Context context) {
        UserHandle user = Process.myUserHandle();
        UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);

        // A missing UserManager gives -1, so the check fails and the caller is treated as not the
        // primary user.
        long serialNumber = um == null ? -1 : um.getSerialNumberForUser(user);

        return serialNumber == 0;   // owner has serial number 0
    }
    
    /**
     * Pure mode is forced on for the listed models and for platforms whose name contains the given
     * substring. Otherwise the stored "pure_mode" preference decides, defaulting to
     * AutoStartFragment.pureMode.
     */
    static boolean isPureModeEnabled(Context context) {
        String model = SystemProperties.get("ro.product.model", "").toUpperCase(Locale.getDefault());
        boolean modelNeedPureMode = Arrays.asList(pureModeModels).contains(model);
        
        String platform = SystemProperties.get("ro.board.platform", "").toLowerCase(Locale.getDefault());
        boolean socNeedPureMode = platform.contains("sofia");
        
        if (modelNeedPureMode || socNeedPureMode) {
            return true;
        } else {
            SharedPreferences preferences = context.getSharedPreferences("auto_start", Context.MODE_PRIVATE);
            return preferences.getBoolean("pure_mode", AutoStartFragment.pureMode);
        }
    }

    /**
     * Matched by whole-string equality against the upper-cased model property, so entries must be
     * upper case.
     */
    private static final String[] pureModeModels = new String[] {
        "P01Z",
        "P01Y",
        "P023", "P021",
        "P022",
        "P01W",
        "P01V"
    };

    /**
     * Matches by prefix against both lists, so a prefix also covers every package name that starts
     * with it. A null name throws.
     */
    public static boolean isSystemPackage(String pkg) {
        for (String prefix : systemPackagePrefixes) {
            if (pkg.startsWith(prefix)) {
                return true;
            }
        }
        
        for (String prefix : vendorPackagePrefixes) {
            if (pkg.startsWith(prefix)) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Filled once by the static block below when the class loads and not changed in this code.
     */
    private static final List<String> systemPackagePrefixes = new ArrayList<String>();

    // Prefixes are assembled piece by piece at runtime
    static {
        systemPackagePrefixes.add(new StringBuilder().append("com.").append("and").append("roid.").append("c")
                .append("t").append("s").toString());
        systemPackagePrefixes.add(new StringBuilder().append("and").append("roid.").append("tests").toString());
        systemPackagePrefixes.add(new StringBuilder().append("com.").append("draw").append("elements").toString());
        systemPackagePrefixes.add(new StringBuilder().append("com.").append("goo").append("gle.").append("and")
                .append("roid.").append("x").append("t").append("s").toString());
        systemPackagePrefixes.add(new StringBuilder().append("and").append("roid.").append("view.")
                .append("accessibility.").append("services").toString());
        systemPackagePrefixes.add(new StringBuilder().append("and").append("roid.").append("device").append("admin.")
                .append("c").append("t").append("s").toString());
    }

    /**
     * These entries end with a dot, so they only match packages inside that namespace and not
     * names that merely share the leading letters.
     */
    private static final String[] vendorPackagePrefixes = new String[] {
        "com.cttl.",
        "com.softSurface.",
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions other than the handled ones fall through and do nothing.
        String action = intent.getAction();

        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            SharedPreferences sp = context.getSharedPreferences("auto_start", Context.MODE_PRIVATE);
            // These preference flags mean "pass already done", so they are inverted here: a true
            // extra means that one-time pass still has to run.
            boolean preload = !sp.getBoolean("init_preloaded_apps", false);
            boolean downloaded = !sp.getBoolean("init_downloaded_apps", false);
            boolean advanced = !sp.getBoolean("init_app_in_advanced_mode", false);
            
            boolean update;
            
            SharedPreferences preferences = context.getSharedPreferences("auto_start", Context.MODE_PRIVATE);
            int oldCode = preferences.getInt("auto_run_code", -1);
            // -1 marks a first boot: the current code is stored and there is nothing to migrate. A
            // stored code that differs, for example 61 against a current 62, asks the service to
            // migrate; an equal code needs no work.
            if (oldCode == -1) {
                Editor editor = preferences.edit();
                editor.putInt("auto_run_code", AppOpsVariables.OP_AUTO_RUN);
                editor.commit();
                update = false;
            } else if (oldCode != AppOpsVariables.OP_AUTO_RUN){
                update = true;
            } else {
                update = false;
            }
            
            Intent service = new Intent();
            service.setComponent(new ComponentName(context, InitializerService.class));
            service.setAction(Intent.ACTION_BOOT_COMPLETED);
            // The boot path never asks for shortcut creation.
            service.putExtra("create_shortcut", false);
            service.putExtra("init_preloaded_apps", preload);
            service.putExtra("init_downloaded_apps", downloaded);
            service.putExtra("init_app_in_advanced_mode", advanced);
            service.putExtra("update_auto_run_code", update);
            context.startService(service);
        } else if (Intent.ACTION_TIME_CHANGED.equals(action) || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
            Intent service = new Intent();
            // Time and time-zone changes are both forwarded as ACTION_TIME_CHANGED, so the service
            // has one path for them.
            service.setAction(Intent.ACTION_TIME_CHANGED);
            service.setComponent(new ComponentName(context, InitializerService.class));
            context.startService(service);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)
                || (Intent.ACTION_PACKAGE_ADDED.equals(action) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))) {
            // The service takes the clear-memory pass on screen off, and a newly installed app's
            // auto start in pure mode (pkg and uid extras).
            Intent service = new Intent(action);
            service.setComponent(new ComponentName(context, InitializerService.class));
            // Screen-off intents carry no data URI, so only package-added starts get the pkg and
            // uid extras; a missing EXTRA_UID is passed on as 0.
            if (intent.getData() != null) {
                service.putExtra("pkg", intent.getData().getSchemeSpecificPart());
                service.putExtra("uid", intent.getIntExtra(Intent.EXTRA_UID, 0));
            }
            context.startService(service);
        }
     }

    /**
     * Sets auto start for system packages that are not shown (shouldShow with true is false).
     * Packages with components are allowed only when on the pure-mode list; otherwise they are
     * ignored, force-stopped and counted as denied. Packages without components are set the same
     * way only when shouldShow with false is also false, and they are never stopped or counted.
     */
    public static void initPreloadedAppsAutoStart(Context context, boolean showNotification) {
        
        IMobileManager mService = ApplicationsPool.getService();
        
        if (mService == null) {
            Log.w("Initializer", "MobileManager has not connected, skip init preload apps's auto start status");
            return;
        }
        
        Log.i("Initializer", "Start init preloaded apps' auto start status...");
        
        List<String> hidden = new ArrayList<String>();
        PackageManager pm = context.getPackageManager();
        ApplicationsPool pool = ApplicationsPool.getInstance(context);
        
        List<PackageInfo> packages = pool.getVisiblePackageInfos();
        List<String> pureModePackages = pool.getPureModePackages();
        
        List<String> denied = new ArrayList<String>();
        
        for (PackageInfo pkgInfo : packages) {
            boolean system = (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;

            // Non-system packages, and system packages that are shown, are left as they are.
            if (!system || ApplicationsPool.shouldShow(pkgInfo, true)) {
                continue;
            }
            
            if (hidden.contains(pkgInfo.packageName)) {
                continue;
            }
            
            if (AutoStartFragment.hasComponents(pkgInfo)) {
                boolean allow;
                
                if (pureModePackages.contains(pkgInfo.packageName)) {
                    allow = true;
                } else {
                    allow = false;
                }
                
                try {
                    mService.setAppOpMode(AppOpsVariables.OP_AUTO_RUN, pkgInfo.applicationInfo.uid, pkgInfo.packageName, 
                            allow ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
                    if (!allow) {
                        if (!isCurrentWallpaper(context, pkgInfo.packageName)) {
                            // The live-wallpaper app is not stopped but is still set to ignored
                            // and still counted in the notification.
                            mService.forceStopPackage(pkgInfo.packageName, pkgInfo.applicationInfo.uid);
                        }
                        denied.add(pkgInfo.packageName);
                    }
                } catch (RemoteException e) {
                    Log.w("Initializer", "Set op mode failed, msg: " + e.getMessage());
                }
            } else if (!ApplicationsPool.shouldShow(pkgInfo, false)) {
                boolean allow = pureModePackages.contains(pkgInfo.packageName);
                
                try {
                    mService.setAppOpMode(AppOpsVariables.OP_AUTO_RUN, pkgInfo.applicationInfo.uid, pkgInfo.packageName, 
                            allow ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
                } catch (RemoteException e) {
                    Log.w("Initializer", "Set op mode failed, msg: " + e.getMessage());
                }
            }
        }
        
        // Denials are counted in the notification only when the caller asks for it.
        if (denied.size() > 0 && showNotification) {
            String[] names = new String[denied.size()];
            denied.toArray(names);
            notifyDeniedApps(context, names);
        }
    }
    
    /**
     * Same idea as the preloaded pass, but for installed non-system packages, and only when pure
     * mode is on. Apps without auto-start components are not touched here.
     */
    public static void initDownloadedAppsAutoStart(Context context, boolean showNOtification) {
        if (!isPureModeEnabled(context)) {
            return;
        }
        
        IMobileManager mService = ApplicationsPool.getService();
        
        if (mService == null) {
            Log.w("Initializer", "MobileManager has not connected, skip init downloaded apps's auto start status");
            return;
        }
        
        Log.i("Initializer", "Start init downloaded apps' auto start status...");
        
        List<String> hidden = new ArrayList<String>();
        ApplicationsPool pool = ApplicationsPool.getInstance(context);
        Resources res = context.getResources();
        
        List<String> pureModePackages = pool.getPureModePackages();
        
        // Uses every installed package, not only the visible ones, so apps hidden from the list
        // are also handled.
        List<PackageInfo> allPackages = pool.getAllPackageInfos();
        List<String> denied = new ArrayList<String>();
        
        for (PackageInfo pkgInfo : allPackages) {
            boolean system = (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;

            if (system) {
                continue;
            }
            
            // Packages under the prefixes in isSystemPackage are skipped, even when they are not
            // flagged as system apps.
            if (isSystemPackage(pkgInfo.packageName)) {
                continue;
            }
            
            if (hidden.contains(pkgInfo.packageName)) {
                continue;
            }
            
            if (AutoStartFragment.hasComponents(pkgInfo)) {
                boolean allow = pureModePackages.contains(pkgInfo.packageName);
                
                try {
                    mService.setAppOpMode(AppOpsVariables.OP_AUTO_RUN, pkgInfo.applicationInfo.uid, pkgInfo.packageName, 
                            allow ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
                    if (!allow) {
                        if (!isCurrentWallpaper(context, pkgInfo.packageName)) {
                            mService.forceStopPackage(pkgInfo.packageName, pkgInfo.applicationInfo.uid);
                        }
                        denied.add(pkgInfo.packageName);
                    }
                } catch (RemoteException e) {
                    Log.w("Initializer", "Set op mode failed, msg: " + e.getMessage());
                }
            }
        }
        
        if (denied.size() > 0 && showNOtification) {
            String[] names = new String[denied.size()];
            denied.toArray(names);
            notifyDeniedApps(context, names);
        }
    }
    
    private static boolean isCurrentWallpaper(Context context, String pkg) {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        // Only a live wallpaper has a WallpaperInfo; with a still image this is null and no
        // package counts as the wallpaper.
        WallpaperInfo info = manager.getWallpaperInfo();
        
        if (info != null) {
            return info.getPackageName().equals(pkg);
        }
        
        return false;
    }

    /**
     * Public alias of isCurrentWallpaper for the service class and the super clean policy.
     */
    public static boolean isWallpaperPackage(Context context, String pkg) {
        return isCurrentWallpaper(context, pkg);
    }

    /**
     * Alarm and clock apps keep running so their alarms can fire: the package name or the
     * localized label names an alarm or a clock.
     */
    public static boolean isAlarmOrClockApp(Context context, String pkg) {
        // The package-name test is a case-sensitive substring test. The label test compares the
        // lower-cased localized words against the lower-cased label, and an app that cannot be
        // found counts as neither.
        if (pkg.contains("alarm") || pkg.contains("clock")) {
            return true;
        }
        Resources res = context.getResources();
        String alarm = res.getString(R.string.alarm).toLowerCase();
        String clock = res.getString(R.string.clock).toLowerCase();
        PackageManager pm = context.getPackageManager();
        try {
            String label = pm.getApplicationInfo(pkg, 0).loadLabel(pm).toString().toLowerCase();
            return label.contains(alarm) || label.contains(clock);
        } catch (NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Apps a boost never stops: the live wallpaper and alarm or clock apps.
     */
    public static boolean isProtectedApp(Context context, String pkg) {
        // Short-circuits: the label lookup in isAlarmOrClockApp only runs when the package is not
        // the live wallpaper.
        return isWallpaperPackage(context, pkg) || isAlarmOrClockApp(context, pkg);
    }

    /** Set while the boot-time auto-start passes run (BootSetupTask). */
    static volatile boolean initializing;

    /** True while the boot-time auto-start set-up runs. */
    public static boolean isInitializing() {
        // The field is volatile, so a read on another thread sees the latest value written by the
        // worker thread.
        return initializing;
    }

    /**
     * Created lazily by getInstance; the synchronized accessor keeps every caller on one instance.
     */
    private static Initializer sInstance;

    /**
     * The instance that clean tasks are started with.
     */
    public static synchronized Initializer getInstance() {
        if (sInstance == null) {
            sInstance = new Initializer();
        }
        return sInstance;
    }
    
    /**
     * Runs in three steps. It records every package whose auto-run op is not currently allowed,
     * allows a fixed list of packages that are installed, then sets system packages from the
     * advanced-mode list. Previously denied packages stay denied, the others follow the pure-mode
     * list, and denied ones are force-stopped and counted.
     */
    public static void initAdvancedModeAppsAutoStart(Context context) {
        IMobileManager mService = ApplicationsPool.getService();
        
        if (mService == null) {
            Log.w("Initializer", "MobileManager has not connected, skip init preload apps's auto start status");
            return;
        }
        
        Log.i("Initializer", "Start init advanced mode apps' auto start status...");
        
        List<String> hidden = new ArrayList<String>();
        
        try {
            List<PackageOps> packages = mService.getPackagesForOps(new int[] {AppOpsVariables.OP_AUTO_RUN});
            
            if (packages != null) {
                for (PackageOps pkg : packages) {
                    List<OpEntry> opList = pkg.getOps();
                    
                    for (OpEntry op : opList) {
                        if (op.getOp() == AppOpsVariables.OP_AUTO_RUN) {
                            // Any mode other than MODE_ALLOWED, including ignored, errored or
                            // default, counts as an earlier denial to keep.
                            if (op.getMode() != AppOpsManager.MODE_ALLOWED) {
                                hidden.add(pkg.getPackageName());
                            }
                        }
                    }
                }
            }
        } catch (RemoteException e) {
            // If the query fails, the list stays empty, so no earlier denial is kept and the
            // pure-mode list alone decides.
            Log.w("Initializer", "Get package for OP_AUTO_RUN failed, err: " + e.getMessage());
        }
        
        ApplicationsPool pool = ApplicationsPool.getInstance(context);
        
        // Each installed package in this array is always set to allowed, and the loop below skips
        // them so that setting is not overwritten.
        final String[] gooleMobileApps = new String[] {
                "com.google.android.apps.books",
                "com.google.android.apps.docs",
                "com.google.android.apps.magazines",
                "com.google.android.apps.maps",
                "com.google.android.apps.plus",
                "com.google.android.gm",
                "com.google.android.music",
                "com.google.android.play.games",
                "com.google.android.talk",
                "com.google.android.videos",
                "com.google.android.youtube",
                "com.google.android.wearable.app",
                "com.teltario.watchmanager",
                "com.teltario.ia.asusapp",
                "com.teltario.userfeedback",
                "com.teltario.backuprestore",
                "com.teltario.browser",
                "com.teltario.calculator",
                "com.teltario.calendar",
                "com.teltario.camera",
                "com.teltario.flipcover",
                "com.teltario.flipcover2",
                "com.teltario.task",
                "com.teltario.easylauncher",
                "com.teltario.email",
                "com.teltario.filemanager",
                "com.teltario.gallery",
                "com.teltario.kidslauncher",
                "com.teltario.davinci.locationpicker",
                "com.teltario.microfilm",
                "com.teltario.music",
                "com.teltario.linkrim",
                "com.teltario.collage",
                "com.teltario.playto",
                "com.teltario.quickmemo",
                "com.teltario.remotelink.full",
                "com.teltario.sharerim",
                "com.teltario.supernote",
                "com.teltario.themeapp",
                "com.teltario.sitd.whatsnext",
                "com.teltario.zencircle",
        };
        
        List<String> applist = new ArrayList<String>();
        
        for (String pkg : gooleMobileApps) {
            PackageInfo pkgInfo = pool.getPackageInfo(pkg);
            
            // Packages not installed give null and are skipped silently.
            if (pkgInfo != null) {
                try {
                    mService.setAppOpMode(AppOpsVariables.OP_AUTO_RUN, pkgInfo.applicationInfo.uid, pkgInfo.packageName, AppOpsManager.MODE_ALLOWED);
                } catch (RemoteException e) {
                    Log.w("Initializer", "Set op mode failed, msg: " + e.getMessage());
                }
            }
        }
        
        List<PackageInfo> packages = pool.getAdvancedModePackageInfos();
        List<String> pureModePackages = pool.getPureModePackages();
        
        List<String> denied = new ArrayList<String>();
        
        for (PackageInfo pkgInfo : packages) {
            boolean system = (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            
            if (!system || Arrays.asList(gooleMobileApps).contains(pkgInfo.packageName)) {
                continue;
            }
            
            if (AutoStartFragment.hasComponents(pkgInfo)) {
                boolean allow;
                
                // The earlier denial is checked first, so a package previously denied stays denied
                // even when it is on the pure-mode list.
                if (hidden.contains(pkgInfo.packageName)) {
                    allow = false;
                } else if (pureModePackages.contains(pkgInfo.packageName)) {
                    allow = true;
                } else {
                    allow = false;
                }
                
                try {
                    mService.setAppOpMode(AppOpsVariables.OP_AUTO_RUN, pkgInfo.applicationInfo.uid, pkgInfo.packageName, 
                            allow ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
                    if (!allow) {
                        if (!isCurrentWallpaper(context, pkgInfo.packageName)) {
                            mService.forceStopPackage(pkgInfo.packageName, pkgInfo.applicationInfo.uid);
                        }
                        denied.add(pkgInfo.packageName);
                    }
                } catch (RemoteException e) {
                    Log.w("Initializer", "Set op mode failed, msg: " + e.getMessage());
                }
            }
        }
        
        // Unlike the other two passes, this one always posts the notification when anything was
        // denied.
        if (denied.size() > 0) {
            String[] names = new String[denied.size()];
            denied.toArray(names);
            notifyDeniedApps(context, names);
        }
    }

    /**
     * Runs the work on one HandlerThread, so tasks run one at a time in the order posted. Each
     * handled command cancels the pending stopRunnable before queuing work, and requestStop
     * schedules it again, so the service lives until 15 seconds after the last request. The static
     * helpers take the service as a parameter to reach its context, handler and snapshot fields.
     */
    public static class InitializerService extends Service {
    
        /**
         * One shared instance is kept so that removeCallbacks can find and cancel the stop posted
         * earlier.
         */
        Runnable stopRunnable = new ServiceStopRunnable(this);
        /**
         * Read once in onCreate, so a pure-mode change made while the service is alive is not seen
         * until it is created again.
         */
        boolean pureModeEnabled = false;
        List<String> allowedPackages;
    
        Handler mHandler;
    
        MobileManagerAnalytics analytics;
    
        final void requestStop() {
            // Removing first keeps at most one stop pending and restarts the window: calls at 0 s
            // and 10 s give a stop at 25 s.
            mHandler.removeCallbacks(stopRunnable);
            mHandler.postDelayed(stopRunnable, 15 * 1000);
        }
    
        @Override
        public IBinder onBind(Intent intent) {
            // The service is started, never bound.
            return null;
        }
    
        @Override
        public void onCreate() {
            super.onCreate();
        
            HandlerThread workerThread = new HandlerThread("initializer");
            // The worker thread must be started before getLooper, which would otherwise block
            // waiting for the looper.
            workerThread.start();
        
            mHandler = new Handler(workerThread.getLooper());
        
            Context base = this.getBaseContext();
        
            pureModeEnabled = Initializer.isPureModeEnabled(base);
            allowedPackages = ApplicationsPool.getInstance(base).getPureModePackages();
        
            analytics = MobileManagerAnalytics.getInstance(this.getApplicationContext());
        }
    
        @Override
        public void onDestroy() {
            super.onDestroy();
            // quitSafely runs messages already due and drops delayed ones, so a pending stop or
            // notifier posted for later is discarded.
            mHandler.getLooper().quitSafely();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // A null intent comes when the system restarts a sticky service after its process
            // died; there is nothing to resume, so the service only schedules its stop.
            if (intent == null) {
                Log.i("Initializer", "Nothing to do, stop ...");
                requestStop();
            
                return START_NOT_STICKY;
            } else {
                String action = intent.getAction();
            
                if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                    // Boot work cancels any pending stop before the setup task is queued with the
                    // boot intent's extras.
                    mHandler.removeCallbacks(stopRunnable);
                    mHandler.post(new BootSetupTask(this, mHandler, intent));
                } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                    // Package-added work only matters in pure mode; every early exit below still
                    // schedules the stop.
                    if (!pureModeEnabled) {
                        requestStop();
                    
                        return START_STICKY;
                    }
                
                    String pkg = intent.getStringExtra("pkg");
                    int uid = intent.getIntExtra("uid", 0);
                
                    if (pkg == null) {
                        requestStop();
                    
                        return START_STICKY;
                    }
                
                    // Same package filters as the downloaded-apps pass: prefix-matched packages
                    // and alarm or clock apps keep their current auto start.
                    if (Initializer.isSystemPackage(pkg)) {
                        requestStop();
                    
                        return START_STICKY;
                    }
                
                    if (pkg.contains("alarm") || pkg.contains("clock")) {
                        requestStop();
                    
                        return START_STICKY;
                    }
                
                    Resources res = getResources();
                
                    String alarm = res.getString(R.string.alarm).toLowerCase();
                    String clock = res.getString(R.string.clock).toLowerCase();
                
                    PackageManager pm = getPackageManager();
                    String label = null;
                
                    try {
                        label = pm.getApplicationInfo(pkg, 0).loadLabel(pm).toString().toLowerCase();
                    } catch (NameNotFoundException e) {
                        // If the label cannot be read, the app is treated as neither alarm nor
                        // clock and goes on to the init task.
                        Log.w("Initializer", "Get ApplicationInfo of " + pkg + " failed, msg: " + e.getMessage());
                    }
                
                    if (label != null && (label.contains(alarm) || label.contains(clock))) {
                        requestStop();
                    
                        return START_STICKY;
                    }

                    mHandler.removeCallbacks(stopRunnable);
                    // The package name and uid come from the receiver's extras; a uid of 0 means
                    // the install broadcast carried none.
                    mHandler.post(new AutoStartInitTask(this, mHandler, pkg, uid));
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    mHandler.removeCallbacks(stopRunnable);
                    mHandler.post(new ClearMemoryTask(this, mHandler));
                } else if (Intent.ACTION_TIME_CHANGED.equals(action) || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
                    mHandler.removeCallbacks(stopRunnable);
                    mHandler.post(new CacheClearTask(this, mHandler));
                } else if (RESET_NOTIFICATION_COUNT.equals(action)) {
                    // Handled directly on the main thread: zeroing the count makes the next denial
                    // notice start again with the single-app wording.
                    Context base = getBaseContext();
                    SharedPreferences preferences = base.getSharedPreferences("auto_start", Context.MODE_PRIVATE);
                    Editor editor = preferences.edit();
                    editor.putInt("notification_count", 0);
                    editor.commit();
                    requestStop();
                } else if (CDN_FILE_UPDATED.equals(action)) {
                    mHandler.removeCallbacks(stopRunnable);
                    mHandler.post(new CdnFileUpdateTask(this, mHandler));
                } else if ("android.intent.action.ANY_DATA_STATE".equals(action)) {
                    String iface = intent.getStringExtra("iface");
                
                    // Firewall rules are only set up when updateMobileIface returns true;
                    // otherwise the service just schedules its stop.
                    if (NetworkManager.updateMobileIface(getBaseContext(), iface)) {
                        mHandler.removeCallbacks(stopRunnable);
                        mHandler.post(new FirewallSetupTask(this, mHandler, iface));
                    } else {
                        requestStop();
                    
                        return START_STICKY;
                    }
                } else if ("leisure_time_start".equals(action) || "leisure_time_end".equals(action)) {
                    mHandler.removeCallbacks(stopRunnable);
                    mHandler.post(new PolicyLimitRefreshTask(this, mHandler));
                } else {
                    // Unknown actions return START_NOT_STICKY, so the system does not restart the
                    // service for them.
                    requestStop();
                
                    return START_NOT_STICKY;
                }
            }

            // Every path that queued work or handled an action in place returns START_STICKY.
            return START_STICKY;
        }

        /**
         * Must equal the delete-intent action built in notifyDeniedApps, or dismissing the
         * notification would not reset the count.
         */
        private static final String RESET_NOTIFICATION_COUNT = "asus.intent.action.RESET_NOTIFICATION_COUNT";
    
        static final String CDN_FILE_UPDATED = "asus.intent.action.CDN_FILE_UPDATED";

        /**
         * Applies the stored firewall rows through the remote service, setting each row's uid as
         * restricted on one or more interfaces. Values of BLOCKED_INTERFACE other than 0 and 1
         * restrict nothing. The first exception, including one from a missing column, stops the
         * remaining rows, and the cursor is always closed.
         */
        static void setupFirewall(InitializerService service) {
            IMobileManager mService = ApplicationsPool.getService();
        
            if (mService == null) {
                return;
            }
        
            Log.i("Initializer", "Start setup Firewall ...");
        
            Context context = service.getApplicationContext();
            // The interface set is fetched once before the query and reused for every row with
            // value 1.
            Set<String> ifaces = NetworkManager.getIfacesForModule(context, 1);
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = null;
        
            try {
                cursor = resolver.query(MobileManagerProvider.firewallUri, null, null, null, null);
            
                if (cursor != null && cursor.moveToFirst()) {
                    int uidIndex = cursor.getColumnIndex("APPUID");
                    int blockedIndex = cursor.getColumnIndex("BLOCKED_INTERFACE");
                
                    do {
                        int uid = cursor.getInt(uidIndex);
                        int blocked = cursor.getInt(blockedIndex);
                    
                        // 0 blocks wlan0 only, 1 blocks every interface from the network manager
                        if (blocked == 0) {
                            mService.setRestricted("wlan0", uid, true);
                        } else if (blocked == 1) {
                            for (String iface : ifaces) {
                                mService.setRestricted(iface, uid, true);
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                Log.w("Initializer", "Setup firewall failed, err: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }
                }
            }
        }

        /**
         * Posts with id 0, replacing any denial notification. Tapping opens AutoStartActivity with
         * intent_source 2. There is no delete intent, so the denial count is not reset when it is
         * dismissed.
         */
        static void showClearMemoryNotification(InitializerService service, int count) {
            Context base = service.getBaseContext();
            NotificationManager nm = (NotificationManager) base.getSystemService(Context.NOTIFICATION_SERVICE);
        
            Intent intent = new Intent(base, AutoStartActivity.class);
            intent.putExtra("intent_source", 2);
            PendingIntent pendingIntent = PendingIntent.getActivity(base, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        
            String title = service.getResources().getString(R.string.clear_memory_notifications_title);
            String text = service.getResources().getString(R.string.clear_memory_notifications_text, count);
        
            nm.notify(0, new Notification.Builder(base)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(pendingIntent)
                    .setShowWhen(false)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.asus_autostart_notification)
                    .build());
        }

        /**
         * Runs the pending one-time passes named by the boot extras, then checks for system
         * packages that are new since the last boot. The preloaded pass takes priority over the
         * advanced one: it marks both flags done, so on a first boot with both pending only the
         * preloaded pass runs. The stored op-code migration runs after the passes, and
         * recoverAutoRunStatus runs last.
         */
        static void initAutoStartStatus(InitializerService service, Intent intent) {
            boolean preload = intent.getBooleanExtra("init_preloaded_apps", false);
            boolean downloaded = intent.getBooleanExtra("init_downloaded_apps", false);
            boolean advanced = intent.getBooleanExtra("init_app_in_advanced_mode", false);
            boolean update = intent.getBooleanExtra("update_auto_run_code", false);
        
            Context context = service.getApplicationContext();
            SharedPreferences preferences = context.getSharedPreferences("auto_start", Context.MODE_PRIVATE);
        
            // The count is reset only when a one-time pass will run, so the notification shows
            // just the denials from this boot.
            if (preload || downloaded || advanced) {
                Editor editor = preferences.edit();
                editor.putInt("notification_count", 0);
                editor.commit();
            }
        
            if (preload) {
                Initializer.initPreloadedAppsAutoStart(context, true);
                Editor editor = preferences.edit();
                editor.putBoolean("init_preloaded_apps", true);
                editor.putBoolean("init_app_in_advanced_mode", true);
                editor.commit();
            } else if (advanced) {
                Initializer.initAdvancedModeAppsAutoStart(context);
                Editor editor = preferences.edit();
                editor.putBoolean("init_app_in_advanced_mode", true);
                editor.commit();
            }
        
            if (downloaded) {
                Initializer.initDownloadedAppsAutoStart(context, true);
                Editor editor = preferences.edit();
                editor.putBoolean("init_downloaded_apps", true);
                editor.commit();
            }
        
            if (update) {
                // Reads the old code before it is overwritten below; the receiver asks for
                // migration only when the stored code differs from the current one.
                Initializer.updateAutoRunCode(preferences.getInt("auto_run_code", AppOpsVariables.OP_AUTO_RUN));
                Editor editor = preferences.edit();
                editor.putInt("auto_run_code", AppOpsVariables.OP_AUTO_RUN);
                editor.commit();
            }
        
            IMobileManager mService = ApplicationsPool.getService();
        
            // Without the remote service, the new-package check and the recovery step are skipped,
            // but the one-time flags above are already saved.
            if (mService == null) {
                Log.w("Initializer", "MobileManager has not connected, skip update preload apps's auto start status");
                return;
            }
        
            Context appContext = service.getApplicationContext();
            ApplicationsPool pool = ApplicationsPool.getInstance(appContext);
        
            // Only visible packages flagged as system apps are collected.
            List<PackageInfo> packages = pool.getVisiblePackageInfos();
            Set<String> systemPackages = new HashSet<String>();
        
            for (PackageInfo pkgInfo : packages) {
                if ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    systemPackages.add(pkgInfo.packageName);
                }
            }
        
            SharedPreferences appPreferences = appContext.getSharedPreferences("auto_start", Context.MODE_PRIVATE);
            HashSet<String> defaultPreloaded = new HashSet<String>();
            Collections.addAll(defaultPreloaded, appContext.getResources().getStringArray(R.array.app_preloaded));
            // On the first run, the remembered set defaults to the preloaded list in the
            // resources.
            Set<String> preloaded = appPreferences.getStringSet("app_preloaded", defaultPreloaded);
        
            Set<String> newPackages = new HashSet<String>();
            List<String> pureModePackages = pool.getPureModePackages();
            List<String> denied = new ArrayList<String>();
        
            // Only system packages missing from the remembered set are handled. They are treated
            // like the preloaded pass: components follow the pure-mode list, and denied apps are
            // force-stopped unless they are the wallpaper.
            for (String pkg : systemPackages) {
                if (preloaded.contains(pkg)) {
                    continue;
                }
            
                newPackages.add(pkg);
                PackageInfo pkgInfo = pool.getPackageInfo(pkg);
            
                // Packages that are shown, or that can no longer be found, keep their current
                // setting.
                if (pkgInfo == null || ApplicationsPool.shouldShow(pkgInfo, true)) {
                    continue;
                }
            
                if (AutoStartFragment.hasComponents(pkgInfo)) {
                    boolean allow = pureModePackages.contains(pkgInfo.packageName);
                
                    try {
                        mService.setAppOpMode(AppOpsVariables.OP_AUTO_RUN, pkgInfo.applicationInfo.uid, pkgInfo.packageName, 
                                allow ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
                        if (!allow) {
                            if (!Initializer.isWallpaperPackage(appContext, pkgInfo.packageName)) {
                                mService.forceStopPackage(pkgInfo.packageName, pkgInfo.applicationInfo.uid);
                            }
                            denied.add(pkgInfo.packageName);
                        }
                    } catch (RemoteException e) {
                        Log.w("Initializer", "Set op mode failed, msg: " + e.getMessage());
                    }
                } else if (!ApplicationsPool.shouldShow(pkgInfo, false)) {
                    boolean allow = pureModePackages.contains(pkgInfo.packageName);
                
                    try {
                        mService.setAppOpMode(AppOpsVariables.OP_AUTO_RUN, pkgInfo.applicationInfo.uid, pkgInfo.packageName, 
                                allow ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
                    } catch (RemoteException e) {
                        Log.w("Initializer", "Set op mode failed, msg: " + e.getMessage());
                    }
                }
            }
        
            // Always posts the notification when new system packages were denied; there is no flag
            // for this check.
            if (denied.size() > 0) {
                String[] names = new String[denied.size()];
                denied.toArray(names);
                Initializer.notifyDeniedApps(appContext, names);
            }
        
            Editor editor = appPreferences.edit();
            // The saved set replaces the old one, so removed packages drop out and each new
            // package is only handled on the first boot it appears.
            editor.putStringSet("app_preloaded", systemPackages);
            editor.commit();
        
            recoverAutoRunStatus(context);
        }

        /**
         * Compares the advanced-mode list in the system XML file with the list saved last time.
         * Packages that left the list are set back to what the pure-mode list says. For example,
         * old {a, b} and new {b, c} resets only a; c is not touched here. A missing, unreadable or
         * empty file leaves both the modes and the saved set unchanged.
         */
        static void updateAdvancedModeApps(InitializerService service, IMobileManager mService) {
            File file = new File("/data/system/mobilemanager/asm_advanced_mode_apps.xml");
        
            if (!file.exists() || !file.canRead()) {
                return;
            }
        
            List<String> apps = new PackageXmlParser(file).getPackages();
        
            if (apps == null || apps.size() == 0) {
                return;
            }
        
            Context base = service.getBaseContext();
            ApplicationsPool pool = ApplicationsPool.getInstance(base);
            SharedPreferences preferences = base.getSharedPreferences("auto_start", Context.MODE_PRIVATE);
            // The first time, the previous list defaults to the advanced-mode array in the
            // resources.
            Set<String> oldApps = preferences.getStringSet("apps_in_advanced_mode",
                    new HashSet<String>(Arrays.asList(base.getResources().getStringArray(R.array.apps_show_in_advanced_mode))));
            List<String> pureModePackages = pool.getPureModePackages();
        
            if (oldApps != null) {
                base.getPackageManager();
            
                for (String pkg : oldApps) {
                    if (apps.contains(pkg)) {
                        continue;
                    }
                
                    PackageInfo pkgInfo = pool.getPackageInfo(pkg);
                
                    if (pkgInfo != null) {
                        boolean allow = pureModePackages.contains(pkgInfo.packageName);
                    
                        try {
                            mService.setAppOpMode(AppOpsVariables.OP_AUTO_RUN, pkgInfo.applicationInfo.uid, pkg, 
                                    allow ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
                        } catch (RemoteException e) {
                            Log.w("Initializer", "Set op mode failed, msg: " + e.getMessage());
                        }
                    }
                }
            }
        
            Editor editor = preferences.edit();
            // A copy of the parsed list is saved, so the next run compares against this one.
            editor.putStringSet("apps_in_advanced_mode", new HashSet<String>(apps));
            editor.commit();
        }

        /**
         * Uses the current time, cut to an int, as the id, so each notice gets its own id and does
         * not replace an earlier one.
         */
        static void showShortcutNotification(InitializerService service, String name, int icon) {
            Context context = service.getApplicationContext();
            Resources res = context.getResources();
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        
            Notification notification = new Notification.Builder(context)
                    .setContentTitle(res.getString(R.string.auto_start_notification_create_shortcut_title))
                    .setContentText(res.getString(R.string.auto_start_notification_create_shortcut_content, name))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setSmallIcon(icon)
                    .build();
            nm.notify((int) System.currentTimeMillis(), notification);
        }

        /**
         * Sends a launcher install broadcast for the boost shortcut, then a second broadcast for
         * another app's shortcut if that package is installed. Each is followed 15 seconds later
         * by a notification, and the "create_shortcut" flag is cleared at the end.
         */
        static void createShortcuts(InitializerService service) {
            Context context = service.getApplicationContext();
            Resources res = service.getResources();
        
            Intent boostIntent = new Intent();
            boostIntent.setComponent(new ComponentName(context, BoostShortcut.class.getName()));
            String boostName = res.getString(R.string.save_power);
            Bitmap boostIcon = BitmapFactory.decodeResource(service.getResources(), R.mipmap.asus_icon_boost);
        
            Context appContext = service.getApplicationContext();
            Intent installIntent = new Intent();
            installIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, boostIntent);
            installIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, boostName);
            installIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, boostIcon);
            installIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            appContext.sendBroadcast(installIntent);
        
            // The notifier is posted just before requestStop with the same delay, so it is queued
            // ahead of the stop runnable and still runs.
            service.mHandler.postDelayed(new BoostShortcutNotifier(service, boostName), 15 * 1000);
            service.requestStop();
            boostIcon.recycle();
        
            PackageManager pm = context.getPackageManager();
            PackageInfo pkgInfo = ApplicationsPool.getInstance(context).getPackageInfo("com.teltario.powersaver");
        
            if (pkgInfo != null) {
                Intent launchIntent = new Intent();
                launchIntent.setComponent(new ComponentName("com.teltario.powersaver", "com.teltario.powersaver.PowerSaverSettings"));
                launchIntent.setAction(Intent.ACTION_MAIN);
                launchIntent.putExtra("forced_convert_to_application", "");
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            
                String label = pkgInfo.applicationInfo.loadLabel(pm).toString();
                Context launcherContext = service.getApplicationContext();
            
                // This launcher broadcast takes parallel arrays whose length must match
                // shortcut_count, here 1.
                String[] titles = {label};
                Intent[] intents = {launchIntent};
                boolean[] stubs = {false};
            
                Intent asusInstallIntent = new Intent("com.teltario.launcher.action.INSTALL_SHORTCUT");
                asusInstallIntent.putExtra("shortcut_count", 1);
                asusInstallIntent.putExtra("shortcut_title_string_array", titles);
                asusInstallIntent.putExtra("shortcut_launch_intent_array", intents);
                asusInstallIntent.putExtra("shortcut_is_stub_array", stubs);
                launcherContext.sendBroadcast(asusInstallIntent);
            
                service.mHandler.postDelayed(new PowerSaverShortcutNotifier(service, label), 15 * 1000);
                // Calling requestStop again moves the stop behind the second notifier, so both
                // notices run before the service stops.
                service.requestStop();
            }
        
            Editor editor = context.getSharedPreferences("auto_start", Context.MODE_PRIVATE).edit();
            editor.putBoolean("create_shortcut", false);
            editor.commit();
        }

        /**
         * Only in pure mode: packages that are newly in the pure-mode XML list get auto start
         * allowed. For example, old {a} and new {a, b} allows only b. Packages that left the list
         * keep their mode. A missing, unreadable or empty file changes nothing.
         */
        static void updatePureModeApps(InitializerService service, IMobileManager mService) {
            if (!service.pureModeEnabled) {
                return;
            }
        
            File file = new File("/data/system/mobilemanager/asm_pure_mode_apps.xml");
        
            if (!file.exists() || !file.canRead()) {
                return;
            }
        
            List<String> apps = new PackageXmlParser(file).getPackages();
        
            if (apps == null || apps.size() == 0) {
                return;
            }
        
            Context base = service.getBaseContext();
            ApplicationsPool pool = ApplicationsPool.getInstance(base);
            SharedPreferences preferences = base.getSharedPreferences("auto_start", Context.MODE_PRIVATE);
            Set<String> oldApps = preferences.getStringSet("apps_allowed_in_pure_mode",
                    new HashSet<String>(Arrays.asList(base.getResources().getStringArray(R.array.apps_allow_in_pure_mode))));
        
            if (oldApps != null) {
                base.getPackageManager();
            
                for (String pkg : apps) {
                    if (oldApps.contains(pkg)) {
                        continue;
                    }
                
                    PackageInfo pkgInfo = pool.getPackageInfo(pkg);
                
                    if (pkgInfo != null) {
                        try {
                            mService.setAppOpMode(AppOpsVariables.OP_AUTO_RUN, pkgInfo.applicationInfo.uid, pkg, AppOpsManager.MODE_ALLOWED);
                        } catch (RemoteException e) {
                            Log.w("Initializer", "Set op mode failed, msg: " + e.getMessage());
                        }
                    }
                }
            }
        
            Editor editor = preferences.edit();
            // The saved set becomes the parsed list, so a package is allowed here only on the run
            // that first sees it.
            editor.putStringSet("apps_allowed_in_pure_mode", new HashSet<String>(apps));
            editor.commit();
        }

        static void allowTrendMicroApps(InitializerService service, IMobileManager mService) {
            Context base = service.getBaseContext();
            SharedPreferences preferences = base.getSharedPreferences("auto_start", Context.MODE_PRIVATE);
        
            // Guarded by a stored flag, so this allow step runs at most once per app data.
            if (preferences.getBoolean("hasAllowTmApps", false)) {
                return;
            }
        
            new ArrayList<String>();
            ApplicationsPool pool = ApplicationsPool.getInstance(base);
        
            // Each package in this array that is installed gets auto start allowed.
            final String[] trendMicroApps = new String[] {
                    "com.trendmicro.dr.booster",
                    "com.trendmicro.freetmms.gmobi",
            };
        
            for (String pkg : trendMicroApps) {
                PackageInfo pkgInfo = pool.getPackageInfo(pkg);
            
                if (pkgInfo != null) {
                    try {
                        mService.setAppOpMode(AppOpsVariables.OP_AUTO_RUN, pkgInfo.applicationInfo.uid, pkgInfo.packageName, AppOpsManager.MODE_ALLOWED);
                    } catch (RemoteException e) {
                        Log.w("Initializer", "Set op mode failed, msg: " + e.getMessage());
                    }
                }
            }
        
            Editor editor = preferences.edit();
            // The flag is written whether or not either package was found.
            editor.putBoolean("hasAllowTmApps", true);
            editor.commit();
        }
    
        /**
         * For every package with an auto-run entry that is shown but has no auto-start components,
         * sets the op to allowed whatever its current mode. A RemoteException from any call ends
         * the pass for all remaining packages.
         */
        static void recoverAutoRunStatus(Context context) {
            IMobileManager mService = ApplicationsPool.getService();
        
            if (mService == null) {
                Log.w("Initializer", "MobileManager has not connected, skip recovery apps's auto start status");
                return;
            }
        
            ApplicationsPool pool = ApplicationsPool.getInstance(context);
        
            try {
                List<PackageOps> packages = mService.getPackagesForOps(new int[] {AppOpsVariables.OP_AUTO_RUN});
            
                if (packages != null) {
                    for (PackageOps pkg : packages) {
                        PackageInfo pkgInfo = pool.getPackageInfo(pkg.getPackageName());
                    
                        // Packages that cannot be found, are hidden, or have components keep their
                        // current mode.
                        if (pkgInfo != null && ApplicationsPool.shouldShow(pkgInfo, false) && !AutoStartFragment.hasComponents(pkgInfo)) {
                            mService.setAppOpMode(AppOpsVariables.OP_AUTO_RUN, pkgInfo.applicationInfo.uid, pkgInfo.packageName, AppOpsManager.MODE_ALLOWED);
                        }
                    }
                }
            } catch (RemoteException e) {
                Log.w("Initializer", "Get package for OP_AUTO_RUN failed, err: " + e.getMessage());
            }
        }
    }
}
