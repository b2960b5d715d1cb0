/*
 * Applies per-interface network blocking for one uid, as requested by a broadcast carrying a uid,
 * a module mask and a reject flag. onReceive stores the application context and posts the intent
 * to a handler on the application's worker looper. handleSetUidInterface then decodes the extras
 * there and calls NetworkManager. Bit 1 of the mask selects module 0 and bit 2 selects module 1.
 */
package com.teltario.mobilemanager.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.firewall.NetworkManager;

public class FirewallCommandReceiver extends BroadcastReceiver {
    /**
     * Set on every onReceive before the message is posted, and read later on the worker thread.
     */
    private Context appContext;

    private class CommandHandler extends Handler {
        CommandHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                FirewallCommandReceiver.handleCommand(FirewallCommandReceiver.this, msg);
            }
        }
    }

    static void handleCommand(FirewallCommandReceiver receiver, Message msg) {
        receiver.handleSetUidInterface(msg);
    }

    private void handleSetUidInterface(Message msg) {
        Intent intent = (Intent) msg.obj;
        if (intent != null) {
            int uid = intent.getIntExtra("uid", -1);
            int moduleMask = intent.getIntExtra("moduleId", -1);
            // A missing reject extra defaults to blocking.
            boolean reject = intent.getBooleanExtra("reject", true);
            Log.d("FirewallCommandReceiver", "handleSetUidInterface uid=" + uid + ", moduleId=" + moduleMask + ", reject=" + reject);
            // A missing uid or moduleId extra gives -1, and the command is ignored.
            if (uid == -1 || moduleMask == -1) {
                return;
            }
            NetworkManager fm = NetworkManager.getInstance(appContext);
            // Example: moduleId 3 sets both bits, so modules 0 and 1 get the same reject value;
            // moduleId 2 touches only module 1.
            if ((moduleMask & 1) != 0) {
                fm.setBlockedModule(uid, 0, reject);
            }
            if ((moduleMask & 2) != 0) {
                fm.setBlockedModule(uid, 1, reject);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        appContext = context.getApplicationContext();
        String action = intent.getAction();
        Log.d("FirewallCommandReceiver", "onReceive:" + action);
        // A new handler is made for each broadcast, bound to the shared worker looper, so
        // NetworkManager is called off the receiver's main thread.
        CommandHandler handler = new CommandHandler((
                        (MobileManagerApplication) appContext
                        ).getWorkerLooper());
        Message msg = null;
        if ("asus.intent.action.SET_UID_INTERFACE".equals(action)) {
            msg = Message.obtain(handler, 0, intent);
        }
        msg.sendToTarget();
    }
}
