/*
 * Turns package names into PackageInfo objects from the shared ApplicationsPool, keeping their
 * order and skipping names the pool has no info for; reset does nothing.
 */
package com.teltario.mobilemanager.dozemode;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.teltario.mobilemanager.applications.ApplicationsPool;

import java.util.ArrayList;
import java.util.List;

public class DozeAppLoader {
    private ApplicationsPool appsPool;
    private PackageManager packageManager;

    public DozeAppLoader(Context context) {
        appsPool = ApplicationsPool.getInstance(context);
        packageManager = context.getPackageManager();
    }

    public void reset() {
    }

    public void fillPackageInfos(List<PackageInfo> resultPackages, ArrayList<String> whiteList) {
        // Cleared first, so the list holds only what this call finds.
        resultPackages.clear();

        for (String pkgName : whiteList) {
            PackageInfo pkgInfo = appsPool.getPackageInfo(pkgName);
            if (pkgInfo != null) {
                resultPackages.add(pkgInfo);
            }
        }
    }
}
