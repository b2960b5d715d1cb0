/*
 * Polls ApplicationsPool for the service by reposting itself on a Handler. It calls onServiceReady
 * once the service is available, or onServiceTimeout after the retries run out.
 */
package com.teltario.mobilemanager.text;

import android.os.Handler;
import android.util.Log;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.applications.ApplicationsPool;

public abstract class HandlerTask implements Runnable {
    private Handler handler;
    /**
     * Never reset, so rerunning a task that has already timed out reports a timeout again at once
     * if the service is still missing.
     */
    private int retryCount = 0;
    private IMobileManager service;

    protected abstract void onServiceReady();

    protected abstract void onServiceTimeout();

    public HandlerTask(Handler handler) {
        this.handler = handler;
    }

    /**
     * Returns whatever the most recent run fetched, which is null before the first run.
     */
    protected IMobileManager getService() {
        return this.service;
    }

    public void run() {
        this.service = ApplicationsPool.getService();
        if (this.service == null) {
            // Retry up to five times, one second apart, before giving up
            if (this.retryCount < 5) {
                this.handler.postDelayed(this, 1000);
                // With five retries the service is checked at most six times, counting the first
                // run, before the timeout.
                this.retryCount++;
            } else {
                Log.w("ServiceWaiter", "MobileManager has not connected");
                onServiceTimeout();
            }
            return;
        }
        onServiceReady();
    }
}
