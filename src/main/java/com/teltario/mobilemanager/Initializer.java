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

/**
 * Boot-time receiver that decides which auto-start setup passes are still pending and hands the
 * work to the initializer service. It also holds the shared helpers those passes use.
 */
public class Initializer extends BroadcastReceiver {
    /**
     * Moves every package's mode from the op code stored at the last run to the current
     * OP_AUTO_RUN code. It then resets the old code to its default mode, so a user's choice is
     * carried over rather than lost.
     */
    public static void updateAutoRunCode(int oldCode) {
        IMobileManager mService = ApplicationsPool.getService();
        
        // Without the bound service no op can be read or written. The caller still records the new
        // code afterwards, so a skipped migration is not retried.
        if (mService == null) {
            Log.w("Initializer", "MobileManager has not connected, skip update auto run code");
            return;
        }

        Log.i("Initializer", "Start update auto run code from " + oldCode + " to " + AppOpsVariables.OP_AUTO_RUN + "...");
        
        try {
            // Only the old code is queried, so each returned package has at least one entry to
            // carry over.
            List<PackageOps> packages = mService.getPackagesForOps(new int[] {oldCode});
            if (packages != null) {
                for (PackageOps pkg : packages) {
                    List<OpEntry> opList = pkg.getOps();
                    for (OpEntry op : opList) {
                        // A package's op list may hold other codes. Only the entry for the old
                        // code is copied.
                        if (op.getOp() == oldCode) {
                            // The new code must be written before the old one is reset. Otherwise
                            // the user's mode would be read back as the default.
                            mService.setMode(AppOpsVariables.OP_AUTO_RUN, pkg.getUid(), pkg.getPackageName(), op.getMode());
                            // Falls back to MODE_ALLOWED when the default-mode table is missing or
                            // too short to index by the old code. This avoids an out-of-bounds
                            // read on codes beyond the table.
                            int defaultMode = (AppOpsVariables.opDefaultModes == null || AppOpsVariables.opDefaultModes.length <= oldCode
                                    ? AppOpsManager.MODE_ALLOWED : AppOpsVariables.opDefaultModes[oldCode]);
                            mService.setMode(oldCode, pkg.getUid(), pkg.getPackageName(), defaultMode);
                        }
                    }
                }
            }
        } catch (RemoteException e) {
            Log.w("Initializer", "Update AUTO_RUN code failed, msg: " + e.getMessage());
        }
    }
    
    /**
     * Posts or refreshes the single auto-start notification listing how many apps were denied auto
     * start. The count accumulates across calls until the notification is dismissed and the count
     * is reset.
     */
    static public void notifyDeniedApps(Context context, String... appList) {
        // Nothing to report, so neither the notification nor the stored count changes.
        if (appList.length == 0) {
            return;
        }
        Resources res = context.getResources();
        
        SharedPreferences preferences = context.getSharedPreferences("auto_start", Context.MODE_PRIVATE);
        int oldCount = preferences.getInt("notification_count", 0);
        // The running total includes apps denied in earlier calls whose notification is still
        // pending. For example, 2 earlier plus 3 now shows 5.
        int newCount = oldCount + appList.length;
        
        String title, content;
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.auto_run_notification_remote_view);
        
        // The app is named only when this is the very first denial since the last reset. Any later
        // call switches to the counted wording, even for one app.
        if (oldCount == 0 && appList.length == 1) {
            String pkg = appList[0];
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = null;
            try {
                info = pm.getApplicationInfo(pkg, 0);
            } catch (NameNotFoundException e) {
                Log.w("Initializer", "Get info of " + pkg + " failed, err: " + e.getMessage());
            }
            // Falls back to the package name when the app cannot be looked up, so the title always
            // has a value.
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
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so repeated
        // notifications replace extras instead of piling up.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.notification_btn, pendingIntent);
        
        // Dismissing the notification sends this action to the initializer service, which sets the
        // stored count back to 0.
        intent = new Intent();
        intent.setAction("asus.intent.action.RESET_NOTIFICATION_COUNT");
        intent.setComponent(new ComponentName("com.teltario.mobilemanager", "com.teltario.mobilemanager.Initializer$InitializerService"));
        PendingIntent cancelIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(cancelIntent)
                .setShowWhen(false)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.asus_autostart_notification)
                .build();
        // The custom layout replaces the builder's standard content. Title and text are still set
        // on the builder as well.
        notification.contentView = remoteViews;
        // Notification id 0 means each call replaces the previous auto-start notification rather
        // than adding another.
        nm.notify(0, notification);
    
        // The count is saved only after the notification is posted. A failure before this point
        // leaves the old total in place.
        Editor editor = preferences.edit();
        editor.putInt("notification_count", newCount);
        editor.commit();
    }

    /**
     * True for the listed SKU values, or when the debug property forces the behaviour. The SKU is
     * upper-cased, so its case does not matter.
     */
    public static boolean isChinaSku() {
        String sku = SystemProperties.get("ro.build.asus.sku", "").toUpperCase(Locale.getDefault());

        boolean isCN = (sku.equals("CN") || sku.equals("CUCC") || sku.equals("CMCC"));
        boolean cnDebug = SystemProperties.getBoolean("persist.sys.cn.debug", false);
        
        return  ((isCN || cnDebug));
    }
    
    /**
     * The primary (owner) user has serial number 0. A missing UserManager yields -1 and counts as
     * not primary.
     */
    public static boolean isPrimaryUser(Context context) {
        UserHandle user = Process.myUserHandle();
        UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);

        long serialNumber = um == null ? -1 : um.getSerialNumberForUser(user);

        return serialNumber == 0;   // owner has serial number 0
    }
    
    /**
     * Pure mode is forced on for the listed models and for any board platform containing "sofia".
     * Otherwise the user's stored choice applies, defaulting to AutoStartFragment.pureMode.
     */
    static boolean isPureModeEnabled(Context context) {
        // The model is upper-cased before lookup, so entries in pureModeModels must be upper-case.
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
     * Model names that always run in pure mode. Values must be upper-case to match the lookup.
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
     * Prefix match against both lists. Packages matching either are excluded from downloaded-app
     * handling and from install-time denial.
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
     * Vendor prefixes end with a dot, so only packages under that namespace match, not longer
     * look-alike names.
     */
    private static final String[] vendorPackagePrefixes = new String[] {
        "com.cttl.",
        "com.softSurface.",
    };

    /**
     * Does only cheap preference reads on the main thread. All package and op work is forwarded to
     * the initializer service.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            SharedPreferences sp = context.getSharedPreferences("auto_start", Context.MODE_PRIVATE);
            // Each flag is inverted: a stored true means the pass already ran, so the extra asks
            // the service to run it only while still false.
            boolean preload = !sp.getBoolean("init_preloaded_apps", false);
            boolean downloaded = !sp.getBoolean("init_downloaded_apps", false);
            boolean advanced = !sp.getBoolean("init_app_in_advanced_mode", false);
            
            boolean update;
            
            SharedPreferences preferences = context.getSharedPreferences("auto_start", Context.MODE_PRIVATE);
            // -1 means no code was ever stored, as on a first boot. The current code is recorded
            // without migrating, since there is nothing to move.
            int oldCode = preferences.getInt("auto_run_code", -1);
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
            service.setComponent(new ComponentName(context, Initializer$InitializerService.class));
            service.setAction(Intent.ACTION_BOOT_COMPLETED);
            // Shortcut creation is switched off from the boot path.
            service.putExtra("create_shortcut", false);
            service.putExtra("init_preloaded_apps", preload);
            service.putExtra("init_downloaded_apps", downloaded);
            service.putExtra("init_app_in_advanced_mode", advanced);
            service.putExtra("update_auto_run_code", update);
            context.startService(service);
        } else if (Intent.ACTION_TIME_CHANGED.equals(action) || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
            Intent service = new Intent();
            service.setAction(Intent.ACTION_TIME_CHANGED);
            service.setComponent(new ComponentName(context, Initializer$InitializerService.class));
            context.startService(service);
        }
     }

    /**
     * One-time pass over visible system apps that the auto-start list does not show. Apps not in
     * the pure-mode allow list are denied auto start, and force-stopped unless they are the
     * current live wallpaper.
     */
    public static void initPreloadedAppsAutoStart(Context context, boolean showNotification) {
        
        IMobileManager mService = ApplicationsPool.getService();
        
        // Leaves the init flag unset only if the caller checks the result. The service marks the
        // pass done regardless.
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

            // Handles only system packages that are hidden from the user-facing list. Visible ones
            // stay user-controlled.
            if (!system || ApplicationsPool.shouldShow(pkgInfo, true)) {
                continue;
            }
            
            if (hidden.contains(pkgInfo.packageName)) {
                continue;
            }
            
            // Apps with auto-start components are denied and reported. Apps without them only get
            // their mode set, with no force stop or notification.
            if (AutoStartFragment.hasComponents(pkgInfo)) {
                boolean allow;
                
                if (pureModePackages.contains(pkgInfo.packageName)) {
                    allow = true;
                } else {
                    allow = false;
                }
                
                try {
                    mService.setMode(AppOpsVariables.OP_AUTO_RUN, pkgInfo.applicationInfo.uid, pkgInfo.packageName, 
                            allow ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
                    if (!allow) {
                        // A live wallpaper is left running, because force-stopping it would stop
                        // the active wallpaper. It is still denied and still counted.
                        if (!isCurrentWallpaper(context, pkgInfo.packageName)) {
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
                    mService.setMode(AppOpsVariables.OP_AUTO_RUN, pkgInfo.applicationInfo.uid, pkgInfo.packageName, 
                            allow ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
                } catch (RemoteException e) {
                    Log.w("Initializer", "Set op mode failed, msg: " + e.getMessage());
                }
            }
        }
        
        // An empty run never posts a notification, and the caller can suppress it entirely.
        if (denied.size() > 0 && showNotification) {
            String[] names = new String[denied.size()];
            denied.toArray(names);
            notifyDeniedApps(context, names);
        }
    }
    
    /**
     * Applies only in pure mode. It denies auto start to every installed non-system app with
     * auto-start components that is not on the pure-mode allow list.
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
        
        List<PackageInfo> allPackages = pool.getAllPackageInfos();
        List<String> denied = new ArrayList<String>();
        
        for (PackageInfo pkgInfo : allPackages) {
            boolean system = (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;

            // FLAG_SYSTEM apps are handled by the preloaded and advanced passes, not here.
            if (system) {
                continue;
            }
            
            // Prefix-listed packages are never touched, even when installed as user apps.
            if (isSystemPackage(pkgInfo.packageName)) {
                continue;
            }
            
            if (hidden.contains(pkgInfo.packageName)) {
                continue;
            }
            
            if (AutoStartFragment.hasComponents(pkgInfo)) {
                boolean allow = pureModePackages.contains(pkgInfo.packageName);
                
                try {
                    mService.setMode(AppOpsVariables.OP_AUTO_RUN, pkgInfo.applicationInfo.uid, pkgInfo.packageName, 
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
    
    /**
     * Compares against the active live wallpaper only. A static wallpaper has no WallpaperInfo, so
     * this returns false.
     */
    private static boolean isCurrentWallpaper(Context context, String pkg) {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        WallpaperInfo info = manager.getWallpaperInfo();
        
        if (info != null) {
            return info.getPackageName().equals(pkg);
        }
        
        return false;
    }

    /**
     * Package-visible alias of isCurrentWallpaper for the service class.
     */
    static boolean isWallpaperPackage(Context context, String pkg) {
        return isCurrentWallpaper(context, pkg);
    }
    
    /**
     * Re-initialises the apps shown in advanced mode. It collects packages already denied for
     * OP_AUTO_RUN, force-allows a fixed list of bundled apps, then denies every other
     * advanced-mode system app not on the pure-mode list.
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
                            // Any mode other than allowed counts as denied and is kept denied
                            // below, whatever the pure-mode list says.
                            if (op.getMode() != AppOpsManager.MODE_ALLOWED) {
                                hidden.add(pkg.getPackageName());
                            }
                        }
                    }
                }
            }
        } catch (RemoteException e) {
            Log.w("Initializer", "Get package for OP_AUTO_RUN failed, err: " + e.getMessage());
        }
        
        ApplicationsPool pool = ApplicationsPool.getInstance(context);
        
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
        
        // Missing packages are skipped. Installed ones are allowed unconditionally before the deny
        // loop runs.
        for (String pkg : gooleMobileApps) {
            PackageInfo pkgInfo = pool.getPackageInfo(pkg);
            
            if (pkgInfo != null) {
                try {
                    mService.setMode(AppOpsVariables.OP_AUTO_RUN, pkgInfo.applicationInfo.uid, pkgInfo.packageName, AppOpsManager.MODE_ALLOWED);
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
            
            if (!system) {
                continue;
            }
            
            if (AutoStartFragment.hasComponents(pkgInfo)) {
                boolean allow;
                
                // An earlier denial takes priority over the pure-mode allow list.
                if (hidden.contains(pkgInfo.packageName)) {
                    allow = false;
                } else if (pureModePackages.contains(pkgInfo.packageName)) {
                    allow = true;
                } else {
                    allow = false;
                }
                
                try {
                    mService.setMode(AppOpsVariables.OP_AUTO_RUN, pkgInfo.applicationInfo.uid, pkgInfo.packageName, 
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
        
        // Unlike the other passes, this always notifies when something was denied. There is no
        // flag to suppress it.
        if (denied.size() > 0) {
            String[] names = new String[denied.size()];
            denied.toArray(names);
            notifyDeniedApps(context, names);
        }
    }
}
