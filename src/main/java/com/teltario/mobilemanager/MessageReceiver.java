/*
 * Receives a set of custom broadcasts and hands each to a handler on a worker looper, keeping the
 * broadcast open with goAsync until that work ends. onReceive maps the action to a message code,
 * attaches the intent and the PendingResult, and schedules a 50-second timeout on the main looper.
 * Whichever path reaches finishResult first ends the broadcast, and later calls find it already
 * finished. The network, settings, VPN and package-install handlers post a HandlerTask that does
 * its work in onServiceReady through getService() and only finishes the broadcast in
 * onServiceTimeout. Package installs also update focus-app rows, boost whitelists and auto-start
 * op modes, and start a config update.
 */
package com.teltario.mobilemanager;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.provider.MobileManagerProvider;
import com.teltario.mobilemanager.scanvirus.controller.SmsController;
import com.teltario.mobilemanager.scanvirus.controller.VirusScanner;

import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import com.teltario.mobilemanager.appops.AppOpCodes;
import com.teltario.mobilemanager.text.HandlerTask;

import com.teltario.mobilemanager.autostart.AutoStartDefaults;
import com.teltario.configupdater.ConfigUpdater;

import com.teltario.mobilemanager.appops.DeviceCheck;

import com.teltario.mobilemanager.cleanup.FocusAppsContract;

import com.teltario.mobilemanager.net.NetworkManager;

public class MessageReceiver extends BroadcastReceiver {
    /**
     * Set to the application context at the start of each onReceive; the handlers and posted tasks
     * read it later on the worker thread.
     */
    private Context context;
    /**
     * Makes the check and the send in finishResult one step for both the timeout handler on the
     * main looper and the worker handler.
     */
    private final Object lock = new Object();

    @Override
    public void onReceive(Context context2, Intent intent) {
        context = context2.getApplicationContext();
        // goAsync keeps the broadcast alive after onReceive returns, so every path below must end
        // in finishResult, either from a handler or from the timeout.
        final BroadcastReceiver.PendingResult result = goAsync();
        String action = intent.getAction();
        // The worker looper comes from the application object, so the application context must be
        // a MobileManagerApplication or this cast throws.
        ActionHandler handler = new ActionHandler(((MobileManagerApplication) context).getWorkerLooper());
        // These codes are what ActionHandler switches on; for example, the SMS action becomes code
        // 5 and the data-state action becomes code 0. The PendingResult rides in obj.
        Message msg = null;
        if ("asus.intent.action.PACKAGE_ADDED".equals(action)) {
            msg = Message.obtain(handler, 1, 0, 0, result);
        } else if ("asus.intent.action.PACKAGE_REPLACED".equals(action)) {
            msg = Message.obtain(handler, 2, 0, 0, result);
        } else if ("asus.intent.action.SETTINGS_CHANGE".equals(action)) {
            msg = Message.obtain(handler, 6, 0, 0, result);
        } else if ("asus.intent.action.VPN_STATE_CHANGED".equals(action)) {
            msg = Message.obtain(handler, 4, 0, 0, result);
        } else if ("asus.intent.action.ANY_DATA_STATE".equals(action)) {
            msg = Message.obtain(handler, 0, 0, 0, result);
        } else if ("asus.intent.action.ACTION_SMS_RECEIVED".equals(action)) {
            msg = Message.obtain(handler, 5, 0, 0, result);
        } else if ("asus.intent.action.DATA_CONNECTION_STATE_CHANGED".equals(action)) {
            msg = Message.obtain(handler, 7, 0, 0, result);
        }
        // Unknown actions have no handler, so the broadcast is finished at once and no timeout is
        // scheduled.
        if (msg == null) {
            finishResult(result);
            return;
        }
        Bundle data = new Bundle();
        // The whole intent travels in the message data so the handlers can read its extras and
        // data URI later on the worker thread.
        data.putParcelable("intent", intent);
        msg.setData(data);
        msg.sendToTarget();
        // Finishes the broadcast if it is still pending after 50 seconds
        TimeoutHandler guardHandler = new TimeoutHandler(context2.getMainLooper());
        guardHandler.sendMessageDelayed(Message.obtain(guardHandler, 0, 0, 0, result), 50000);
    }

    /**
     * Runs once per broadcast; because finishResult skips results that are already finished, it
     * only takes effect when the handler's work has not finished by then.
     */
    private class TimeoutHandler extends Handler {
        TimeoutHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            BroadcastReceiver.PendingResult result;
            // Only code 0 is ever sent to this handler; any other code is ignored.
            if (msg.what == 0) {
                Object obj = msg.obj;
                if (obj instanceof BroadcastReceiver.PendingResult) {
                    result = (BroadcastReceiver.PendingResult) obj;
                } else {
                    result = null;
                }
                finishResult(result);
            }
        }
    }

    /**
     * Dispatches by message code; each branch either finishes the broadcast itself or passes the
     * PendingResult to a posted task that does.
     */
    private class ActionHandler extends Handler {
        ActionHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what != 0) {
                switch (what) {
                    case 1:
                        handlePackageAdded(msg);
                        return;
                    case 2:
                        handlePackageReplaced(msg);
                        return;
                    // Codes 1 and 2 are handled above and code 0 takes the else branch, so this
                    // inner switch covers 4 to 7; code 3 and any unknown code reach
                    // handleOtherMessage, which only finishes.
                    default:
                        switch (what) {
                            case 4:
                                handleVpnStateChanged(msg);
                                return;
                            case 5:
                                // SMS handling runs synchronously on the worker thread, and the
                                // broadcast is then finished directly rather than through a
                                // HandlerTask.
                                SmsController.getInstance(context).handleIntent((Intent) msg.getData().getParcelable("intent"));
                                finishResult(msg.obj instanceof BroadcastReceiver.PendingResult ? (BroadcastReceiver.PendingResult) msg.obj : null);
                                return;
                            case 6:
                                handleSettingsChange(msg);
                                return;
                            case 7:
                                handleDataConnectionChanged(msg);
                                return;
                            default:
                                handleOtherMessage(msg);
                                return;
                        }
                }
            } else {
                handleAnyDataState(msg);
            }
        }
    }

    /**
     * A null result is ignored, and exceptions from sending the finished signal are swallowed so a
     * failed finish never escapes a handler.
     */
    private void finishResult(BroadcastReceiver.PendingResult result) {
        if (result != null) {
            synchronized (this.lock) {
                // Reading the finished flag first avoids finishing twice when both the timeout and
                // the work path call this method.
                if (!isResultFinished(result)) {
                    try {
                        result.sendFinished(ActivityManager.getService());
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Reads PendingResult's private mFinished flag by reflection. Null counts as finished, and a
     * failed lookup is logged and treated as not finished, so finishResult still tries to send.
     */
    private boolean isResultFinished(BroadcastReceiver.PendingResult result) {
        if (result == null) {
            return true;
        }
        try {
            Field fin = Class.forName("android.content.BroadcastReceiver$PendingResult").getDeclaredField("mFinished");
            fin.setAccessible(true);
            return fin.getBoolean(result);
        } catch (Exception e) {
            Log.w("MessageReceiver", "Check the message status failed, err: " + e.getMessage());
            return false;
        }
    }

    /**
     * Collects each interface that is up, is named like a mobile data interface and is accepted by
     * updateMobileIface; if none qualify, the broadcast ends without posting a task.
     */
    private void handleDataConnectionChanged(Message message) {
        BroadcastReceiver.PendingResult result;
        Object obj = message.obj;
        List<String> dataIfaces = new ArrayList<>();
        if (obj instanceof BroadcastReceiver.PendingResult) {
            result = (BroadcastReceiver.PendingResult) obj;
        } else {
            result = null;
        }
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces != null && networkInterfaces.hasMoreElements()) {
                NetworkInterface intf = networkInterfaces.nextElement();
                // Names are matched by substring, so rmnet_data0 and ccmni1 both qualify, while an
                // interface that is down is skipped.
                if (intf.isUp() && (intf.getName().contains("rmnet_data") || intf.getName().contains("ccmni"))) {
                    String iface = intf.getName();
                    if (com.teltario.mobilemanager.firewall.NetworkManager.updateMobileIface(context, iface)) {
                        Log.d("MessageReceiver", "updateMobileDataModule iface=" + iface);
                        dataIfaces.add(iface);
                    }
                }
            }
        } catch (Exception e) {
            // Enumeration failures are only logged; interfaces collected before the failure are
            // still used.
            Log.d("MessageReceiver", "get networkInterface failed, " + e);
        }
        if (dataIfaces.size() == 0) {
            finishResult(result);
            return;
        }
        final BroadcastReceiver.PendingResult pendingResult = result;
        // The firewall setup is posted as a task to the same worker handler, and it captures the
        // collected interface list.
        message.getTarget().post(new HandlerTask(message.getTarget()) {
            @Override
            protected void onServiceReady() {
                Log.i("MessageReceiver", "Start setup firewall for " + dataIfaces);
                ContentResolver resolver = MessageReceiver.this.context.getContentResolver();
                IMobileManager controller = getService();
                String[] projection = {"APPUID"};
                // Rows whose BLOCKED_INTERFACE equals "1" give the UIDs to restrict.
                String[] selectionArgs = {Integer.toString(1)};
                try {
                    Cursor cursor = resolver.query(MobileManagerProvider.firewallUri, projection, "BLOCKED_INTERFACE=?", selectionArgs, null);
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                int uidIndex = cursor.getColumnIndex("APPUID");
                                do {
                                    int uid = cursor.getInt(uidIndex);
                                    // Each UID is restricted on every collected interface, so 3
                                    // blocked UIDs and 2 interfaces give 6 setRestricted calls.
                                    for (String iface : dataIfaces) {
                                        controller.setRestricted(iface, uid, true);
                                    }
                                } while (cursor.moveToNext());
                            }
                        } catch (Throwable th) {
                            // Closes the cursor on failure while keeping the original error, with
                            // any close error attached as suppressed.
                            try {
                                cursor.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                            throw th;
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    Log.w("MessageReceiver", "Setup firewall failed, err: " + e.getMessage());
                }
                // Reached whether or not the query succeeded, because the catch above only logs.
                MessageReceiver.this.finishResult(pendingResult);
            }

            @Override
            protected void onServiceTimeout() {
                MessageReceiver.this.finishResult(pendingResult);
            }
        });
    }

    /**
     * Does the same firewall setup as handleDataConnectionChanged, but only for the single
     * interface named in the intent's iface extra. A missing extra, or a false result from
     * updateMobileIface, finishes the broadcast without posting a task.
     */
    private void handleAnyDataState(final Message msg) {
        Intent intent = (Intent) msg.getData().getParcelable("intent");
        BroadcastReceiver.PendingResult result = null;
        Object obj = msg.obj;
        if (obj instanceof BroadcastReceiver.PendingResult) {
            result = (BroadcastReceiver.PendingResult) obj;
        }
        final String ifaceName = intent != null ? intent.getStringExtra("iface") : null;
        if (ifaceName == null || !com.teltario.mobilemanager.firewall.NetworkManager.updateMobileIface(context, ifaceName)) {
            finishResult(result);
            return;
        }
        final BroadcastReceiver.PendingResult pendingResult = result;
        msg.getTarget().post(new HandlerTask(msg.getTarget()) {
            @Override
            protected void onServiceReady() {
                Log.i("MessageReceiver", "Start setup firewall for " + ifaceName);
                ContentResolver resolver = MessageReceiver.this.context.getContentResolver();
                IMobileManager controller = getService();
                String[] projection = {"APPUID"};
                String[] selectionArgs = {Integer.toString(1)};
                try {
                    Cursor cursor = resolver.query(MobileManagerProvider.firewallUri, projection, "BLOCKED_INTERFACE=?", selectionArgs, null);
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                int uidIndex = cursor.getColumnIndex("APPUID");
                                do {
                                    controller.setRestricted(ifaceName, cursor.getInt(uidIndex), true);
                                } while (cursor.moveToNext());
                            }
                        } catch (Throwable th) {
                            try {
                                cursor.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                            throw th;
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    Log.w("MessageReceiver", "Setup firewall failed, err: " + e.getMessage());
                }
                MessageReceiver.this.finishResult(pendingResult);
            }

            @Override
            protected void onServiceTimeout() {
                MessageReceiver.this.finishResult(pendingResult);
            }
        });
    }

    private void handleOtherMessage(Message message) {
        BroadcastReceiver.PendingResult result = null;
        Object obj = message.obj;
        if (obj instanceof BroadcastReceiver.PendingResult) {
            result = (BroadcastReceiver.PendingResult) obj;
        }
        finishResult(result);
    }

    /**
     * A replaced package only finishes the broadcast; no other work is done.
     */
    private void handlePackageReplaced(Message message) {
        BroadcastReceiver.PendingResult result = null;
        Object obj = message.obj;
        if (obj instanceof BroadcastReceiver.PendingResult) {
            result = (BroadcastReceiver.PendingResult) obj;
        }
        finishResult(result);
    }

    /**
     * Acts only when the changed key is allow_mobile_data; any other key, or a missing intent,
     * finishes the broadcast at once.
     */
    private void handleSettingsChange(Message message) {
        Intent intent = (Intent) message.getData().getParcelable("intent");
        BroadcastReceiver.PendingResult result = null;
        Object obj = message.obj;
        if (obj instanceof BroadcastReceiver.PendingResult) {
            result = (BroadcastReceiver.PendingResult) obj;
        }
        if ("allow_mobile_data".equals(intent != null ? intent.getStringExtra("key") : null)) {
            // A missing value defaults to 1, so restrict becomes false; only an explicit 0 makes
            // it true.
            final boolean restrict = intent.getIntExtra("value", 1) == 0;
            final BroadcastReceiver.PendingResult pendingResult = result;
            final Handler handler = message.getTarget();
            handler.post(new HandlerTask(handler) {
                @Override
                protected void onServiceReady() {
                    Log.i("MessageReceiver", "Start restrict GMS network usage");
                    NetworkManager.getInstance(MessageReceiver.this.context).restrictGmsNetwork(restrict);
                    MessageReceiver.this.finishResult(pendingResult);
                }

                @Override
                protected void onServiceTimeout() {
                    MessageReceiver.this.finishResult(pendingResult);
                }
            });
            return;
        }
        finishResult(result);
    }

    /**
     * Runs only for fresh installs: a missing package name, or the REPLACING extra set to true,
     * finishes the broadcast right away.
     */
    private void handlePackageAdded(Message message) {
        String packageName;
        boolean replacing;
        boolean addToBoostList;
        Intent intent = (Intent) message.getData().getParcelable("intent");
        BroadcastReceiver.PendingResult result = null;
        Object obj = message.obj;
        if (obj instanceof BroadcastReceiver.PendingResult) {
            result = (BroadcastReceiver.PendingResult) obj;
        }
        Uri packageUri = intent != null ? intent.getData() : null;
        if (packageUri != null) {
            // For a data URI such as package:com.example.app, the scheme-specific part is
            // com.example.app.
            packageName = packageUri.getSchemeSpecificPart();
        } else {
            packageName = null;
        }
        if (intent == null || !intent.getBooleanExtra("android.intent.extra.REPLACING", false)) {
            replacing = false;
        } else {
            replacing = true;
        }
        if (packageName == null || replacing) {
            finishResult(result);
            return;
        }
        // Before the package checks, the install is passed to the virus scanner and the package is
        // recorded as a focus app.
        VirusScanner.getInstance(context).handleIntent(intent);
        ContentValues values = new ContentValues();
        values.put("package", packageName);
        try {
            ContentResolver cr = context.getContentResolver();
            // Updates first and inserts only when no row matched, so an existing row is reused
            // instead of a second one being inserted.
            if (cr.update(FocusAppsContract.CONTENT_URI, values, "package=?", new String[]{packageName}) == 0) {
                cr.insert(FocusAppsContract.CONTENT_URI, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Handler handler = message.getTarget();
        final String pkg = packageName;
        final ApplicationsPool pool = ApplicationsPool.getInstance(context);
        PackageInfo item = pool.getPackageInfo(pkg);
        // Built-in or system packages (ApplicationInfo flag 1) that are not excluded are always
        // whitelisted. Others are whitelisted only when their name starts with com.teltario.
        if (!Initializer.isAlarmOrClockApp(context, pkg) && (item == null || (item.applicationInfo.flags & 1) == 0 || pool.isAdvancedModePackage(pkg))) {
            addToBoostList = packageName.startsWith("com.teltario");
        } else {
            // Alarm or clock apps also take this branch, whatever their flags.
            addToBoostList = true;
        }
        if (addToBoostList) {
            com.teltario.mobilemanager.boost.BoostController controller = new com.teltario.mobilemanager.boost.BoostController(context);
            // Each whitelist entry is set only when it is not already present, once for each of
            // the two keys used here.
            if (!controller.isWhitelisted(pkg, 0)) {
                controller.setWhitelisted(pkg, 0, true);
            }
            if (!controller.isWhitelisted(pkg, 2357)) {
                controller.setWhitelisted(pkg, 2357, true);
            }
        }
        // System packages and alarm or clock apps skip the auto-start setup and the config update;
        // every other package gets both.
        if (Initializer.isSystemPackage(pkg)) {
            finishResult(result);
        } else if (Initializer.isAlarmOrClockApp(context, pkg)) {
            finishResult(result);
        } else {
            // The installed app's UID comes from the intent extra and defaults to 0 when the extra
            // is absent.
            final int uid = intent.getIntExtra("android.intent.extra.UID", 0);
            final BroadcastReceiver.PendingResult pendingResult3 = result;
            handler.post(new HandlerTask(handler) {
                @Override
                protected void onServiceTimeout() {
                    MessageReceiver.this.finishResult(pendingResult3);
                }

                @Override
                protected void onServiceReady() {
                    PackageInfo info = null;
                    // Pure-mode packages are left alone; among the others, only packages for which
                    // AutoStartDefaults.hasComponents is true get their auto-start op set.
                    if (!pool.getPureModePackages().contains(pkg)) {
                        try {
                            // A failed lookup leaves info null, which skips the op update.
                            info = MessageReceiver.this.context.getPackageManager().getPackageInfo(pkg, 4110);
                        } catch (Exception e) {
                        }
                        if (!(info == null || !AutoStartDefaults.hasComponents(info))) {
                            Log.i("MessageReceiver", "Start init " + pkg + "'s auto start status...");
                            IMobileManager controller = getService();
                            // Falls back to AutoStartDefaults.pureMode when the preference has
                            // never been saved.
                            boolean pureMode = MessageReceiver.this.context.getSharedPreferences("auto_start", Context.MODE_PRIVATE).getBoolean("pure_mode", AutoStartDefaults.pureMode);
                            try {
                                // With pure mode on, or for a restricted package, the auto-start
                                // op is set to mode 1, and the extra op is also set on devices
                                // that support it.
                                if (pureMode || pool.getRestrictedPackages().contains(pkg)) {
                                    controller.setAppOpMode(AppOpCodes.OP_AUTO_START, uid, pkg, 1);
                                    if (DeviceCheck.supportsExtraAutoStartOp()) {
                                        controller.setAppOpMode(AppOpCodes.OP_AUTO_START_EXTRA, uid, pkg, 1);
                                    }
                                }
                            } catch (Exception e2) {
                                Log.w("MessageReceiver", "Set op mode failed, msg: " + e2.getMessage());
                            }
                        }
                    }
                    MessageReceiver.this.finishResult(pendingResult3);
                }
            });
            // Starts the config update right after posting the task, without waiting for the task
            // to run.
            ConfigUpdater.getInstance(context).update();
        }
    }

    /**
     * The connected extra defaults to false, and only a connected VPN triggers
     * updateBlockingForActiveNetwork; either way, the broadcast is finished through the posted
     * task.
     */
    private void handleVpnStateChanged(Message message) {
        boolean connected = false;
        Intent intent = (Intent) message.getData().getParcelable("intent");
        BroadcastReceiver.PendingResult result = null;
        Object obj = message.obj;
        if (obj instanceof BroadcastReceiver.PendingResult) {
            result = (BroadcastReceiver.PendingResult) obj;
        }
        if (intent != null) {
            connected = intent.getBooleanExtra("connected", false);
        }
        final boolean finalConnected = connected;
        final BroadcastReceiver.PendingResult pendingResult = result;
        final Handler handler = message.getTarget();
        handler.post(new HandlerTask(handler) {
            @Override
            protected void onServiceReady() {
                if (finalConnected) {
                    NetworkManager.getInstance(MessageReceiver.this.context).updateBlockingForActiveNetwork();
                }
                MessageReceiver.this.finishResult(pendingResult);
            }

            @Override
            protected void onServiceTimeout() {
                MessageReceiver.this.finishResult(pendingResult);
            }
        });
    }
}
