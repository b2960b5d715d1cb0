package com.teltario.applocklib;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/**
 * Watches the launcher's app lock settings ("secures") and refreshes the activated and enabled
 * flags AppLockLib caches when they change.
 */
class ContentObserverSecures extends ContentObserver {

    ContentObserverSecures() {
        super(new Handler(Looper.getMainLooper()));
    }

    @Override
    public void onChange(boolean selfChange) {
        AppLockLib lib = AppLockLib.getIns();
        if (lib != null) {
            lib.updateIsAppLockActivatedFromDB();
            lib.updateIsAppLockEnableFromDB();
        }
    }
}
