/*
 * Scans the APK of a newly installed app with the scan engine and reports the verdict to
 * PreSafeService. handleIntent drops the intent unless "preSafeEnabled" is on and VirusScanHelper
 * is initialized. For a package-added action, custom or platform, fetchPackageInfo resolves the
 * package named in the intent's data URI and scanInstalledPackage scans its APK file. Replace
 * actions and unknown actions are ignored. Only the first scan result is judged, and the service
 * receives the package name plus a verdict string.
 */
package com.teltario.mobilemanager.scanvirus.controller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.teltario.mobilemanager.scanvirus.data.ScanWhitelist;
import com.teltario.mobilemanager.scanvirus.services.PreSafeService;
import com.avast.android.sdk.engine.EngineInterface;
import com.avast.android.sdk.engine.ScanResultStructure;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class VirusScanner {
    private static VirusScanner instance;
    private Context context;
    private SharedPreferences preferences;

    private VirusScanner(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("scanVirus", Context.MODE_PRIVATE);
    }

    public static VirusScanner getInstance(Context context) {
        if (instance == null) {
            instance = new VirusScanner(context);
        }
        return instance;
    }

    private void scanInstalledPackage(PackageInfo packageInfo) {
        // The verdict stays "virusNameSafe" unless a flagged result hits a package that is not
        // whitelisted.
        String verdict = "virusNameSafe";
        if (packageInfo == null) return;
        File apk = new File(packageInfo.applicationInfo.sourceDir);
        List<ScanResultStructure> resultList = EngineInterface.scan(context, null, apk, packageInfo, 33L);
        if (resultList == null) return;
        Iterator<ScanResultStructure> iterator =  resultList.iterator();
        // Only the first result is examined, and an empty list sends nothing to the service.
        if (iterator.hasNext()) {
            ScanResultStructure result = iterator.next();
            Log.d("AppInstallController", "packageName =" +packageInfo.packageName + ", scanResult=" + result.result);

            Intent i = new Intent(context, PreSafeService.class);
            i.setAction("actionOnPackageInstalledResult");
            i.putExtra("packageName", packageInfo.packageName);

            if (result.result == ScanResultStructure.ScanResult.RESULT_INFECTED
                    || result.result == ScanResultStructure.ScanResult.RESULT_ERROR_UNNAMED_VIRUS
                    || result.result == ScanResultStructure.ScanResult.RESULT_SUSPICIOUS) {
                // A whitelisted package with an infected or suspicious result is still reported as
                // safe.
                if (!ScanWhitelist.isWhitelisted(packageInfo.packageName)) {
                    Log.v("AppInstallController", "infected package - " + packageInfo.packageName);
                    verdict = "virusNameVirus";
                }  else {
                    Log.v("AppInstallController", "this is white packagte, package - " + packageInfo.packageName);
                }
            }
            i.putExtra("virusName", verdict);
            try {
                // A failed service start is logged and swallowed, so that install's verdict is
                // lost.
                context.startService(i);
            } catch (Exception err) {
                Log.w("AppInstallController", "Start PreSafeService failed: " + err);
            }
        }
    }

    private void fetchPackageInfo(Intent intent) {
        PackageInfo info = null;
        PackageManager packageManager = context.getPackageManager();

        Uri uri = intent.getData();
        // For a URI such as "package:com.example.app", the scheme-specific part is the package
        // name "com.example.app".
        String pkgName = uri != null ? uri.getSchemeSpecificPart() : null;
        try {
            info = packageManager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
        } catch (Exception err) {
            Log.d("AppInstallController", "get package info err, err=" + err.getMessage());
            return;
        }
        scanInstalledPackage(info);
    }

    public void handleIntent(Intent intent) {
        if (!preferences.getBoolean("preSafeEnabled", true) || !VirusScanHelper.getInstance(context.getApplicationContext()).isInitialized()) {
            Log.i("AppInstallController", "AppInstallController not allow");
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        } else if (action.equals("asus.intent.action.PACKAGE_ADDED")) {
            fetchPackageInfo(intent);
        } else if (action.equals("asus.intent.action.PACKAGE_REPLACED")) {
            return;
        } else if (action.equals("android.intent.action.PACKAGE_ADDED")) {
            fetchPackageInfo(intent);
        } else if (action.equals("android.intent.action.PACKAGE_REPLACED")) {
            return;
        }
    }
}
