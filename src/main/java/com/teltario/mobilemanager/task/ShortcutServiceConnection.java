/*
 * Held by BoostShortcut as its serviceConnection field and driven by the system's bind callbacks.
 * onServiceConnected does all the work in one pass, and onServiceDisconnected does nothing.
 */
package com.teltario.mobilemanager.task;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.teltario.mobilemanager.BoostServiceStub;
import com.teltario.mobilemanager.IBoostService;

/**
 * Binds once, has the service boost and asks it for its cleaned size, then unbinds and closes
 * the shortcut activity.
 */
final class ShortcutServiceConnection implements ServiceConnection {
    final BoostShortcut activity;

    ShortcutServiceConnection(BoostShortcut activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        IBoostService boostService = BoostServiceStub.asInterface(service);
        try {
            new ServiceCallback(this);
            // Remote-call exceptions are swallowed, so the unbind and finish below still run after
            // a failed call.
            boostService.startBoost(false);
            boostService.getCleanedSize();
        } catch (Exception e) {
        }
        // Unbinds through the activity's own field, which holds this same connection object.
        this.activity.unbindService(this.activity.serviceConnection);
        this.activity.finish();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
