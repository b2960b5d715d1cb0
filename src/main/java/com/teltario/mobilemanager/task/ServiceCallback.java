/*
 * Boost-progress callback stub tied to a shortcut connection; its onProgress ignores the reported
 * cleaned size.
 */
package com.teltario.mobilemanager.task;

import com.teltario.mobilemanager.BoostCallback;

final class ServiceCallback extends BoostCallback.Stub {
    final ShortcutServiceConnection connection;

    ServiceCallback(ShortcutServiceConnection connection2) {
        this.connection = connection2;
    }

    @Override
    public final void onProgress(long cleanedSize) {
    }
}
