/*
 * Relays app change events to NetworkManager: change type 2 unblocks the given uid, and every
 * other type is ignored.
 */
package com.teltario.mobilemanager.firewall;

import com.teltario.mobilemanager.applications.AppChangeListener;

final class ModuleChangeListener
        implements AppChangeListener {
    final
    NetworkManager manager;

    ModuleChangeListener(NetworkManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAppsChanged(int changeType, int uid) {
        switch (changeType) {
            case 2:
                this.manager.unblockUid(uid);
                break;
        }

    }
}
