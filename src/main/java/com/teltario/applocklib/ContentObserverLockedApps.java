package com.teltario.applocklib;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/**
 * Watches the launcher's list of locked apps and refreshes whether this host is locked; a
 * locked host also means app lock has been activated.
 */
class ContentObserverLockedApps extends ContentObserver {

    ContentObserverLockedApps() {
        super(new Handler(Looper.getMainLooper()));
    }

    @Override
    public void onChange(boolean selfChange) {
        AppLockLib lib = AppLockLib.getIns();
        if (lib != null) {
            lib.updateIsHostLockFromDB();
            lib.CorrectActivatedStatusIfNeeded();
        }
    }
}
