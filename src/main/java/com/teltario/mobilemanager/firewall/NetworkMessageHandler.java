/*
 * Runs NetworkManager firewall commands on the given looper. Until the manager's service is
 * connected, every message is re-posted every 500 ms. Once it is connected, what 0 updates a uid's
 * blocked module, 1 turns the firewall on or off, and 2 forwards a module reject request. Each
 * case reads its arguments from the message's Bundle.
 */
package com.teltario.mobilemanager.firewall;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

final class NetworkMessageHandler
        extends Handler {
    final NetworkManager manager;

    public NetworkMessageHandler(NetworkManager networkManager, Looper looper) {
        super(looper);
        this.manager = networkManager;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (this.manager.mService == null) {
            // A copy is posted because the original message is recycled after handleMessage
            // returns; there is no retry limit.
            sendMessageDelayed(Message.obtain(msg), 500L);
        } else {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 0:
                    if (data != null) {
                        int uid = data.getInt("uid");
                        int moduleId = data.getInt("module_id");
                        boolean reject = data.getBoolean("reject");

                        boolean blocked;
                        // Reads the uid's blocked list under the map's lock; the update runs after
                        // the lock is released.
                        synchronized (this.manager.mUidBlockedIfaces) {
                            List<Integer> list = this.manager.mUidBlockedIfaces.get(uid);
                            if ((list != null) && (list.contains(moduleId))) {
                                blocked = true;
                            } else {
                                blocked = false;
                            }
                        }
                        // The rule is applied only when reject equals the current membership,
                        // e.g. reject true with the module already listed.
                        if (reject == blocked) {
                            NetworkManager.applyUidInterfaceRules(this.manager, uid, moduleId, reject);
                        }
                    }
                    break;
                case 1:
                    if (data != null) {
                        // A missing flag counts as enable.
                        boolean enable = data.getBoolean("enable_firewall", true);
                        this.manager.setFirewallEnabled(enable);
                    }
                    break;
                case 2:
                    if (data != null) {
                        int moduleId = data.getInt("module_id");
                        boolean block = data.getBoolean("reject");
                        NetworkManager.applyInterfaceRestrict(this.manager, moduleId, block);
                    }
                    break;
            }
        }
    }
}
