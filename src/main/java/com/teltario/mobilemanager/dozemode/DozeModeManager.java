package com.teltario.mobilemanager.dozemode;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The application's copy of the doze notification whitelist. The worker thread loads the packages
 * named in the provider extras (updateDozeList); the main thread then publishes them (update).
 */
public class DozeModeManager {
    private final List<PackageInfo> pendingPackages = new ArrayList<PackageInfo>();
    private List<PackageInfo> packages = Collections.emptyList();
    private boolean pendingQaEnabled;
    private boolean qaEnabled;

    /**
     * Null extras or a missing list leave an empty pending list. Names the package manager does
     * not know are skipped.
     */
    public void updateDozeList(Bundle extras, PackageManager packageManager) {
        synchronized (pendingPackages) {
            pendingPackages.clear();
            pendingQaEnabled = extras != null && extras.getBoolean("qa", false);
            ArrayList<String> whiteList = extras != null
                    ? (ArrayList<String>) extras.getSerializable("whiteList") : null;
            if (whiteList == null) {
                return;
            }
            for (String pkgName : whiteList) {
                try {
                    pendingPackages.add(packageManager.getPackageInfo(pkgName, 0));
                } catch (PackageManager.NameNotFoundException e) {
                    // Uninstalled since the list was written.
                }
            }
        }
    }

    public void update() {
        synchronized (pendingPackages) {
            packages = new ArrayList<PackageInfo>(pendingPackages);
            qaEnabled = pendingQaEnabled;
        }
    }
}
