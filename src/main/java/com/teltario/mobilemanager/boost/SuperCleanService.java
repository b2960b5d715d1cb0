/*
 * A bound service that answers, for a package and uid, whether that package may be cleaned. The
 * binder's two methods differ only in the priority style they pass: 0 for memory clean, 1 for
 * background clean. canCleanPackage refuses null, this app's own package, any package in the
 * apps_cant_be_killed array and the current wallpaper package. For the rest it asks
 * BoostController whether the matching clean mode is enabled and the package is unlocked.
 */
package com.teltario.mobilemanager.boost;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.teltario.mobilemanager.Initializer;
import com.teltario.mobilemanager.R;

import java.util.Arrays;
import java.util.List;

public class SuperCleanService extends Service {
    private static final String TAG = "SuperCleanSvc";

    /**
     * Package-private static bridge that the binder calls to reach the private check on the given
     * service instance.
     */
    static boolean checkCleanable(SuperCleanService service, String pkg, int uid, int priorityStyle) {
        return service.canCleanPackage(pkg, uid, priorityStyle);
    }

    private boolean canCleanPackage(String pkg, int uid, int priorityStyle) {
        if (pkg == null) {
            Log.w(TAG, "input pkg is null");
            return false;
        }

        if (pkg.equals("com.teltario.mobilemanager")) {
            return false;
        }

        // The list is read from resources on every call, so a change to the array takes effect
        // without restarting the service.
        String[] appsCantBeKilled = getResources().getStringArray(R.array.apps_cant_be_killed);
        List<String> appsCantBeKilledList = Arrays.asList(appsCantBeKilled);
        if (appsCantBeKilledList.contains(pkg)) {
            return false;
        }

        if (Initializer.isWallpaperPackage(this, pkg)) {
            Log.d(TAG, "Do not super clean current wallpaper pkg:" + pkg);
            return false;
        }

        BoostController boostController = new BoostController(this);
        boolean isLocked = boostController.isPackageLocked(pkg, uid);
        boolean canClean = false;
        // Example: style 1, background clean enabled, package unlocked gives true. The same
        // package locked gives false. Any style other than 0 or 1 gives false.
        switch (priorityStyle) {
            case 0:
                canClean = boostController.isMemoryCleanEnabled() && !isLocked;
                break;
            case 1:
                canClean = boostController.isBackgroundCleanEnabled() && !isLocked;
                break;
            default:
                canClean = false;
                break;
        }
        return canClean;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new SuperCleanBinder();
    }

    private final class SuperCleanBinder extends SuperCleanInterface.SuperCleanStub {
        @Override
        public boolean canCleanMemory(String pkg, int uid) {
            boolean canClean = false;
            // Clearing the identity makes the resource, wallpaper and lock checks run as this
            // process rather than as the remote caller. The finally block restores the caller's
            // identity even if the check throws.
            long token = Binder.clearCallingIdentity();
            try {
                canClean = checkCleanable(SuperCleanService.this, pkg, uid, 0);
            } finally {
                Binder.restoreCallingIdentity(token);
            }
            return canClean;
        }

        @Override
        public boolean canCleanBackground(String pkg, int uid) {
            boolean canClean = false;
            // Same identity handling as canCleanMemory, with priority style 1.
            long token = Binder.clearCallingIdentity();
            try {
                canClean = checkCleanable(SuperCleanService.this, pkg, uid, 1);
            } finally {
                Binder.restoreCallingIdentity(token);
            }
            return canClean;
        }
    }
}
