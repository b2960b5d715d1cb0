/*
 * Links the boost service binding to the fragment. On connect, it stores the service interface in
 * the fragment and registers a BoostServiceCallback. On disconnect, it unregisters that callback
 * as a best effort and clears both fields.
 */
package com.teltario.mobilemanager.entry;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.teltario.mobilemanager.BoostServiceStub;

final class BoostServiceConnection implements ServiceConnection {
    final FunctionEntryFragment fragment;

    BoostServiceConnection(FunctionEntryFragment parent) {
        fragment = parent;
    }

    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        fragment.boostService = BoostServiceStub.asInterface(iBinder);

        try {
            fragment.serviceCallback = new BoostServiceCallback(this);

            fragment.boostService.registerCallback(fragment.serviceCallback);
        } catch (Exception ignored) {
            // If registration throws, boostService stays set but no callback is kept, so
            // disconnect skips the unregister call.
            fragment.serviceCallback = null;
        }
    }

    public final void onServiceDisconnected(ComponentName componentName) {
        if ((fragment.boostService != null) && (fragment.serviceCallback != null)) {
            try {
                fragment.boostService.unregisterCallback(fragment.serviceCallback);
            } catch (Exception ignored) {
            }
        }

        // Both are cleared, so BoostClickListener sees a null service and starts no boost.
        fragment.serviceCallback = null;
        fragment.boostService = null;
    }
}
