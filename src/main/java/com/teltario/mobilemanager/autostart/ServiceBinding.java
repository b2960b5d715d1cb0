/*
 * Links MemoryUsageFragment to the boost service. On connect it wraps the binder as boostService
 * and registers a CallbackStub for progress. On disconnect, which onDestroy also calls with a null
 * name, it unregisters the callback and clears both fields.
 */
package com.teltario.mobilemanager.autostart;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.teltario.mobilemanager.BoostServiceStub;

final class ServiceBinding implements ServiceConnection {
    final MemoryUsageFragment fragment;

    ServiceBinding(MemoryUsageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        fragment.boostService = BoostServiceStub.asInterface(service);
        try {
            fragment.memoryCallback = new CallbackStub(this);
            fragment.boostService.registerCallback(fragment.memoryCallback);
        } catch (Exception ex) {
            // The service stays usable for boosts, but progress is not delivered and disconnect
            // skips unregistering.
            fragment.memoryCallback = null;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        if (fragment.boostService != null && fragment.memoryCallback != null) {
            try {
                fragment.boostService.unregisterCallback(fragment.memoryCallback);
            } catch (Exception ex) {
            }
        }
        // Cleared even when unregistering throws.
        fragment.memoryCallback = null;
        fragment.boostService = null;
    }
}
