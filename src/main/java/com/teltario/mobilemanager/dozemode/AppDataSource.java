/*
 * Converts package names into PackageInfo objects taken from the shared ApplicationsPool.
 * queryAppInfo clears the output list first, keeps the input order, and drops any name for which
 * the pool returns null.
 */
package com.teltario.mobilemanager.dozemode;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.teltario.mobilemanager.applications.ApplicationsPool;

import java.util.ArrayList;
import java.util.List;

public class AppDataSource {
    private ApplicationsPool mAppPool;
    private PackageManager mPackageManager;
    public AppDataSource( Context context ) {
        mAppPool = ApplicationsPool.getInstance(context);
        mPackageManager = context.getPackageManager();
    }
    public void queryAppInfo( final List<PackageInfo> outputApps , ArrayList<String> selectedApps ) {
        outputApps.clear();
        for( String pkgName : selectedApps ) {
            PackageInfo pi = mAppPool.getPackageInfo(pkgName);
            if( pi == null ) continue;
            outputApps.add(pi);
        }
    }

    public void destroy() {
    }
}
