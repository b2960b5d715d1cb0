/*
 * Keeps one process-wide instance that lets a host app work with an external launcher's app-lock
 * feature. init reads a device check, launcher capability flags and three settings from the
 * launcher's content provider into fields, and the getters answer from those fields. The dialogs
 * call back into the on...Show and on...OKClick methods, which broadcast app-lock intents or open
 * the store, and report analytics events through the plugged IAnalytics. Callers must create the
 * instance with getIns(Context), plug analytics, then call init; before that the flags all read
 * false.
 */
package com.teltario.applocklib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class AppLockLib {

    /**
     * Null until the first getIns(Context); the no-argument getIns returns this field as it is, so
     * it also returns null before then.
     */
    private static AppLockLib sInstance = null;
    private static final Uri CONTENT_URI_SECURES =
            Uri.parse("content://com.teltario.launcher.applockprovider/secures");
    private static final Uri CONTENT_URI_LOCKED_APPS =
            Uri.parse("content://com.teltario.launcher.applockprovider/locked_apps");
    private static final Uri CONTENT_URI_LOCKED_APPS_SDK =
            Uri.parse("content://com.teltario.launcher.applockprovider/locked_apps_sdk");

    /**
     * Each entry is compared with Build.DEVICE by exact, case-sensitive equality; a match makes
     * init skip every launcher and provider lookup.
     */
    private static final String[] BLOCKED_DEVICES = {
        "P021",
        "TX201LA",
        "T10xTA",
        "K00E",
        "P023_1",
        "K00G",
        "TF300TG",
        "P01W",
        "TF502T",
        "K00Y",
        "ASUS-T008",
        "ASUS_Z00SD",
        "TF300TL",
        "P023_2",
        "ASUS-K00S",
        "P01V_2",
        "P022_1",
        "A68",
        "ASUS-A80",
        "K00C",
        "P1801-T",
        "P01Y_2",
        "P01Y",
        "P01V_1",
        "P01Z_2",
        "P022_2",
        "A80",
        "TF600T",
        "TF300T",
        "P01Z",
        "TF700T",
        "K00Z",
        "ME302C",
        "ASUS-A86",
        "P1802-T",
        "ME301T",
        "ME302KL",
        "ASUS-T00D",
        "ASUS_X005",
        "P008"
    };

    /**
     * Holds whatever context the first getIns(Context) received, for the life of the process;
     * contexts passed to later getIns calls are ignored.
     */
    private Context mHostContext;
    private String mHostPkg;
    private String mHostName;
    private int mLauncherVersion;

    private ContentObserverSecures mObserverSecures;
    private ContentObserverLockedApps mObserverLockedApps;
    private boolean mIsLauncherSupportLock;
    private boolean mIsLauncherSupportStartAppLock;
    private boolean mIsDisabledFromLauncher;
    private boolean mIsDeviceBlocked;
    private boolean mIsAppLockActivated;
    private boolean mIsAppLockEnabled;
    private boolean mIsHostLock;

    private IAnalytics mAnalytics;

    private AppLockLib(Context context) {
        mHostContext = context;
        mHostPkg = context.getPackageName();
    }

    // host app should invoke this method first to get the instance
    public static AppLockLib getIns(Context context) {
        if (sInstance == null) {
            sInstance = new AppLockLib(context);
        }
        return sInstance;
    }

    // other classes should invoke this method to get the instance
    public static AppLockLib getIns() {
        return sInstance;
    }

    // host apps must supply an IAnalytics implementation
    public void plugAnalytics(IAnalytics analytics) {
        mAnalytics = analytics;
    }

    /**
     * There are three outcomes: a launcher without start support gets the upgrade dialog, a
     * supporting but unactivated one gets the activation dialog, and otherwise the start broadcast
     * goes out directly. Both dialogs use variant 2, whose OK handlers tag the event "Start
     * AppLock". With init never run, or on a blocked device, both flags are false, so the upgrade
     * dialog is shown.
     */
    public void launchAppLock(Activity activity) {
        if (getIsLauncherSupportStartAppLock()) {
            if (getIsAppLockActivated()) {
                startAppLock(activity);
            } else {
                ActivateDialog.newInstance(2)
                    .show(activity.getFragmentManager(), "ActivateDialog");
            }
        } else {
            UpgradeDialog.newInstance(2)
                .show(activity.getFragmentManager(), "UpgradeDialog");
        }
    }

    /* =======================================================
     *
     *   Life cycle
     *
     * =======================================================
     */

    public static String getTrackerID() {
        return AnalyticsUtils.TRACKNAME;
    }

    public static double getSampleRate() {
        return 100.;
    }

    /**
     * The device check has to run first: on a blocked device the launcher version, the launcher
     * config and the three provider flags are not read and keep their current values, which are 0
     * and false on the first call.
     */
    public void init() {
        updateIsDeviceBlocked();
        if (!mIsDeviceBlocked) {
            updateLauncherVersionCode();
            updateLauncherConfig();
            updateIsAppLockActivatedFromDB();
            updateIsAppLockEnableFromDB();
            updateIsHostLockFromDB();
        }
    }

    /**
     * The secures observer covers that URI and its descendants. The locked-apps observer is
     * registered twice without descendants, once on the base locked_apps_sdk URI and once on that
     * URI with the host package appended, so it hears changes to exactly those two URIs.
     */
    public void registerContentObservers(Context context) {

        ContentResolver contentResolver = context.getContentResolver();
        mObserverSecures = new ContentObserverSecures();
        contentResolver.registerContentObserver(CONTENT_URI_SECURES, true, mObserverSecures);

        mObserverLockedApps = new ContentObserverLockedApps();
        Uri uriLockedApps = Uri.withAppendedPath(CONTENT_URI_LOCKED_APPS_SDK, mHostPkg);
        contentResolver.registerContentObserver(uriLockedApps, false, mObserverLockedApps);
        contentResolver.registerContentObserver(CONTENT_URI_LOCKED_APPS_SDK, false, mObserverLockedApps);
    }

    /**
     * Removes the observers stored by the last registerContentObservers call; each register call
     * replaces these fields, so observers from an earlier call are not removed here.
     */
    public void unregisterContentObservers(Context context) {

        ContentResolver r = context.getContentResolver();
        r.unregisterContentObserver(mObserverSecures);
        r.unregisterContentObserver(mObserverLockedApps);
    }

    /* =======================================================
     *
     *   Getter/Setter
     *
     * =======================================================
     */

    public boolean getIsLauncherSupportStartAppLock() {
        return mIsLauncherSupportStartAppLock;
    }

    public boolean getIsAppLockActivated() {
        return mIsAppLockActivated;
    }

    public boolean getIsAppLockEnabled() {
        return mIsAppLockEnabled;
    }

    /**
     * Maps the two flags to three values: -1 when not activated (the enabled flag is then
     * ignored), 1 when activated and enabled, and 0 when activated but not enabled; for example
     * activated=true with enabled=false gives 0.
     */
    public int getAppLockStatus() {
        int status = -1;
        if (getIsAppLockActivated()) {
            if (getIsAppLockEnabled()) {
                status = 1;
            } else {
                status = 0;
            }
        }
        return status;
    }

    /* =======================================================
     *
     *   Advanced setter
     *
     * =======================================================
     */

    private void updateIsDeviceBlocked() {
        // Stops at the first match; the debug log is written only when AnalyticsUtils.USERDEBUG is
        // set.
        boolean isBlocked = false;
        for (String deviceName : BLOCKED_DEVICES) {
            if (deviceName.equals(Build.DEVICE)) {
                if (AnalyticsUtils.USERDEBUG) {
                    Log.d("AppLockLib", Build.DEVICE + " is in Launcher blocked list");
                }
                isBlocked = true;
                break;
            }
        }
        mIsDeviceBlocked = isBlocked;
    }

    private void updateLauncherVersionCode() {
        mLauncherVersion = getLauncherVersionCode();
    }

    /**
     * Reads three bool resources from the launcher's own package. getIdentifier returns 0 for a
     * missing name and getBoolean(0) throws Resources.NotFoundException, so each absent resource
     * falls back to false on its own without affecting the other two. When the launcher is not
     * installed the context is null and all three fields keep their previous values.
     */
    private void updateLauncherConfig() {
        Context launcherContext = getPackageContext(mHostContext, "com.teltario.launcher");
        int resId;

        if (launcherContext != null) {
            try {
                resId = launcherContext.getResources().getIdentifier(
                        "support_applocksdk", "bool", "com.teltario.launcher");
                mIsLauncherSupportLock = launcherContext.getResources().getBoolean(resId);
            } catch (Resources.NotFoundException e) {
                Log.e("AppLockLib", e.toString());
                mIsLauncherSupportLock = false;
            }

            try {
                resId = launcherContext.getResources().getIdentifier(
                        "disable_applocksdk", "bool", "com.teltario.launcher");
                mIsDisabledFromLauncher = launcherContext.getResources().getBoolean(resId);
                if (AnalyticsUtils.USERDEBUG) {
                    Log.d("AppLockLib", "Launcher res disable_applocksdk = " + mIsDisabledFromLauncher);
                }
            } catch (Resources.NotFoundException e) {
                Log.e("AppLockLib", e.toString());
                mIsDisabledFromLauncher = false;
            }

            try {
                resId = launcherContext.getResources().getIdentifier(
                        "support_applocksdk_start_applock", "bool", "com.teltario.launcher");
                mIsLauncherSupportStartAppLock = launcherContext.getResources().getBoolean(resId);
            } catch (Resources.NotFoundException e) {
                Log.e("AppLockLib", e.toString());
                mIsLauncherSupportStartAppLock = false;
            }
        }
    }

    /**
     * Each of these three public updaters runs a full provider query on the calling thread and
     * overwrites its field with the result.
     */
    public void updateIsAppLockActivatedFromDB() {
        mIsAppLockActivated = checkIfActivated();
    }

    public void updateIsAppLockEnableFromDB() {
        mIsAppLockEnabled = checkIfEnabled();
    }

    public void updateIsHostLockFromDB() {
        mIsHostLock = checkIfLocked();
    }

    public String getHostName() {
        return mHostName;
    }

    /**
     * When the provider reports the host as locked but not activated, the in-memory flag is set at
     * once and an "activated"="true" row is written, so later checkIfActivated reads agree. The
     * write runs directly when already off the main thread and on a new thread otherwise, which
     * keeps the provider insert off the main thread. The result depends on mIsHostLock having been
     * refreshed beforehand.
     */
    public void CorrectActivatedStatusIfNeeded() {
        if (!mIsAppLockActivated && mIsHostLock) {
            mIsAppLockActivated = true;
            if (Looper.myLooper() != Looper.getMainLooper()) {
                setIsAppLockActivatedToDB(true);
            } else {
                new Thread(mRunnableSetAppLockActivatedToDB).start();
            }
        }
    }

    /* =======================================================
     *
     *   Public function
     *
     * =======================================================
     */

    public void onUpgradeDialogShow() {
        sendGA("Dialog",
                "Upgrade",
                "Show");
    }

    /**
     * Both variants open the store; only the analytics dimension differs, and any other variant sends
     * no event.
     */
    public void onUpgradeDialogOKClick(Context context, int variant) {
        // Open the Launcher's store page
        toPlay(context);

        switch (variant) {
            case 1:
                sendGA("Dialog",
                        "Upgrade",
                        "Click");
                break;
            case 2:
                // Variant 2 replaces the default "Lock host" dimension with "Start AppLock" and
                // reports under the "Activate" action even though the upgrade dialog was the one
                // shown.
                HashMap<Integer, String> dimensions = new HashMap<Integer, String>();
                dimensions.put(1, mHostPkg);
                dimensions.put(2, "Start AppLock");
                sendGA("Dialog",
                        "Activate",
                        "Click",
                        dimensions);
                break;
        }
    }

    /**
     * Always tagged "Lock host" through the three-argument sendGA, whichever variant the dialog
     * displays.
     */
    public void onActivateDialogShow() {
        sendGA("Dialog",
                "Activate",
                "Show");
    }

    /**
     * Variant 1 broadcasts a lock request for the host package; variant 2 broadcasts the start
     * request and tags the event "Start AppLock"; any other value does nothing and sends no event.
     */
    public void onActivateDialogOKClick(Context context, int variant) {
        switch (variant) {
            case 1:
                // Lock the host app
                sendLockRequest(context, true);
                sendGA("Dialog",
                        "Activate",
                        "Click");
                break;
            case 2:
                startAppLock(context);
                HashMap<Integer, String> dimensions = new HashMap<Integer, String>();
                dimensions.put(1, mHostPkg);
                dimensions.put(2, "Start AppLock");
                sendGA("Dialog",
                        "Activate",
                        "Click",
                        dimensions);
                break;
        }

    }

    /* =======================================================
     *
     *   Private function
     *
     * =======================================================
     */

    private void startAppLock(Context context) {
        Intent intent = new Intent();
        intent.setAction("asus.intent.action.APP_LOCK");
        intent.putExtra("ToDo", 4);
        intent.putExtra("PackageName", mHostPkg);
        context.sendBroadcast(intent);
    }

    /**
     * toLock is a boxed Boolean that is unboxed in the test below, so it must not be null.
     */
    private void sendLockRequest(Context context, Boolean toLock) {
        Intent intent = new Intent();
        intent.setAction("asus.intent.action.APP_LOCK");

        if (toLock) {
            intent.putExtra("ToDo", 2); // Lock
        } else {
            intent.putExtra("ToDo", 3); // Unlock
        }

        intent.putExtra("PackageName", mHostPkg);
        context.sendBroadcast(intent);

    }

    /**
     * Tries the store URI first. If no activity handles it, a web page chosen by isCnSku is opened
     * through startActivitySafely, which shows a toast if that fails too; any other exception from
     * the first launch is only logged. FLAG_ACTIVITY_NEW_TASK is needed because the context may
     * not be an activity.
     */
    private void toPlay(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.teltario.launcher"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Uri uri;
            if (isCnSku()) {
                uri = Uri.parse("http://www.wandoujia.com/apps/com.teltario.launcher");
            } else {
                uri = Uri.parse("http://play.google.com/store/apps/details?id=com.teltario.launcher");
            }
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivitySafely(context, intent);
        } catch (Exception e) {
            Log.e("AppLockLib", e.toString());
        }
    }

    /**
     * Default dimensions: slot 1 holds the host package and slot 2 the fixed label "Lock host".
     */
    private void sendGA(String category, String action, String label) {
        HashMap<Integer, String> dimensions = new HashMap<Integer, String>();
        dimensions.put(1, mHostPkg);
        dimensions.put(2, "Lock host");
        sendGA(category, action, label, dimensions);
    }

    private void sendGA(String category, String action, String label, HashMap<Integer, String> dimensions) {
        // mAnalytics is used without a null check, so plugAnalytics must have run before any
        // dialog reports an event.
        mAnalytics.onSendGA(category, action, label, dimensions);
        if (AnalyticsUtils.USERDEBUG) {
            String dim = "";
            Set<Integer> keyset = dimensions.keySet();
            Iterator<Integer> iter = keyset.iterator();
            while (iter.hasNext()) {
                Integer key = iter.next();
                dim = "<" + key + ", " + dimensions.get(key) + ">";
            }
            Log.d("AppLockLib",
                    "category = " + category + " / action = " + action + " / label = " + label + " / dimension = " + dim);
        }
    }

    /**
     * Returns 0 when the launcher package is not installed, because the lookup failure is ignored.
     */
    private int getLauncherVersionCode() {
        int versionCode = 0;
        try {
            versionCode = mHostContext.getPackageManager()
                    .getPackageInfo("com.teltario.launcher", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * Scans the returned rows and stops at the first whose name column is "activated" and whose
     * value column is the string "true". A null cursor or no matching row gives false, and the
     * finally block closes the cursor even if reading throws.
     */
    private boolean checkIfActivated() {

        boolean activated = false;
        Uri uri = CONTENT_URI_SECURES;
        String[] projection = new String[] { "name", "value" };
        Cursor cursor = mHostContext.getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    if ("activated".equals(cursor.getString(0)) && "true".equals(cursor.getString(1))) {
                        activated = true;
                        break;
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return activated;
    }

    /**
     * Same scan as checkIfActivated, but for the name "applock_global_enabled" with the value "1";
     * values are compared as strings, so a stored "true" does not count.
     */
    private boolean checkIfEnabled() {

        boolean enabled = false;

        Uri uri = CONTENT_URI_SECURES;
        String[] projection = new String[] { "name", "value" };
        Cursor cursor = mHostContext.getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    if ("applock_global_enabled".equals(cursor.getString(0)) && "1".equals(cursor.getString(1))) {
                        enabled = true;
                        break;
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return enabled;
    }

    /**
     * Queries the locked_apps URI, not the _sdk one the observers watch. It matches the row whose
     * name column equals the host package and whose value column reads as the integer 1; a name
     * match with any other value is skipped.
     */
    private boolean checkIfLocked() {

        boolean locked = false;

        Uri uri = CONTENT_URI_LOCKED_APPS;
        String[] projection = new String[] { "name", "value" };
        Cursor cursor = mHostContext.getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    if (mHostPkg.equals(cursor.getString(0)) && (cursor.getInt(1) == 1)) {
                        locked = true;
                        break;
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return locked;
    }

    /**
     * Held as a field so CorrectActivatedStatusIfNeeded can hand the fixed write of true to a new
     * thread.
     */
    private Runnable mRunnableSetAppLockActivatedToDB = new Runnable() {
        @Override
        public void run() {
            setIsAppLockActivatedToDB(true);
        }
    };

    /**
     * Returns null, after logging, when the package is not installed, so callers must check for
     * that.
     */
    private Context getPackageContext(Context hostCtx, String packageName) {
        Context pkgContext = null;
        try {
            pkgContext = hostCtx.createPackageContext(packageName,
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppLockLib", "Package name " + packageName + " not found");
        }
        return pkgContext;
    }

    // whether the device is a CN SKU
    private boolean isCnSku() {
        return isSku("cn")
                || isSku("cucc")
                || isSku("cta")
                || isSku("lr")
                || isSku("iqy");
    }

    /**
     * The property is trimmed before a case-insensitive compare, so a value of " CN " matches
     * "cn".
     */
    private boolean isSku(final String sku) {
        return sku.equalsIgnoreCase(
                getSystemProperty("ro.build.asus.sku", "").trim());
    }

    /**
     * Reaches the hidden platform class through reflection; any failure, including a missing class
     * or method, is logged and def is returned.
     */
    private String getSystemProperty(final String key, final String def) {
        String v = def;
        try {
            final Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            final Method get = systemProperties.getMethod("get", String.class, String.class);
            // SystemProperties.get is static
            v = (String) get.invoke(null, key, def);
        } catch (Exception e) {
            Log.e("AppLockLib", e.toString());
        }
        return v;
    }

    /**
     * Only ActivityNotFoundException is handled, with a short toast. Other exceptions propagate
     * out of toPlay, because this call runs inside one of its catch blocks.
     */
    private void startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "App isn't installed.", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * Inserts a name/value row in the format checkIfActivated reads back. Only SQLException is
     * caught and logged as a warning, so other failures from the resolver reach the caller.
     */
    private void setIsAppLockActivatedToDB(boolean activated) {
        try {
            ContentValues values = new ContentValues();
            values.put("name", "activated");
            values.put("value", activated ? "true" : "false");

            mHostContext.getContentResolver().insert(CONTENT_URI_SECURES, values);
        } catch (SQLException e) {
            Log.w("AppLockLib", e.toString());
        }
    }
}
