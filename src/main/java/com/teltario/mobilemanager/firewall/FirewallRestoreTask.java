/*
 * Restores firewall state once NetworkManager's service is connected. On first launch it restores
 * the blocked interfaces and clears the first-launch flag; on later launches it restores the saved
 * firewall state.
 */
package com.teltario.mobilemanager.firewall;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

final class FirewallRestoreTask
        implements Runnable {
    final NetworkManager manager;
    /**
     * Never reset, so the retry budget covers the task's whole life.
     */
    int retryCount;

    FirewallRestoreTask(NetworkManager networkManager) {

        this.manager = networkManager;
        this.retryCount = 0;
    }

    @Override
    public final void run() {

        SharedPreferences prefs = this.manager.mApplication.getSharedPreferences("net",
                Context.MODE_PRIVATE);
        if (prefs.getBoolean("firewall_first_launch", true)) {
            if (this.manager.mService == null) {
                // Retries up to 5 times at 500 ms, about 2.5 s in all; after that it logs and
                // gives up, leaving the flag set so a later run tries again.
                if (this.retryCount < 5) {
                    this.manager.mHandler.postDelayed(this, 500L);
                    this.retryCount = (1 + this.retryCount);
                } else {
                    Log.w("NetworkManager",
                            "MobileManager has not connected, skip restoring blocked interface.");
                }
            } else {
                NetworkManager.restoreBlockedIfaces(this.manager);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("firewall_first_launch", false);
                editor.commit();
            }
        } else {
            NetworkManager.loadBlockedIfaces(this.manager);
        }
    }
}
