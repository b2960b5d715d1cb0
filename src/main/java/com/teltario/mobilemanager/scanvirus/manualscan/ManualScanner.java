/*
 * Scans installed non-system apps one at a time with the Avast engine and reports progress through
 * a callback. The constructor loads the app list. startScan then runs synchronously, turning each
 * app's first engine result into an AsusScanResultData and adding it to a fresh
 * AsusScanResultDataList. Callbacks come in this order: onScanStart, then per app
 * onVirusCountChanged and onProgress, then onScanFinished. setInterrupted(true) stops the loop
 * after the current app and skips onScanFinished.
 */
package com.teltario.mobilemanager.scanvirus.manualscan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.teltario.mobilemanager.scanvirus.controller.VirusScanHelper;
import com.teltario.mobilemanager.scanvirus.data.AsusScanResultData;
import com.teltario.mobilemanager.scanvirus.data.AsusScanResultDataList;
import com.avast.android.sdk.engine.EngineInterface;
import com.avast.android.sdk.engine.ScanResultStructure;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class ManualScanner {

    static public String updatePackageDeleteAction = "action_update_package_delete";

    /**
     * Receives scan events. Every call is made directly from inside startScan, on the thread that
     * is running it.
     */
    public interface ManualScanCallback {
        void onScanStart();
        void onVirusCountChanged(int virusCount);
        void onProgress(int progress, int max);
        void onScanFinished(AsusScanResultDataList results);
    }

    private Context context;
    private List<ApplicationInfo> installedApps;
    private ManualScanCallback listener;
    private boolean interrupted;
    private AsusScanResultDataList scanResults;

    public ManualScanner(Context context, ManualScanCallback listener) {
        this.context = context;
        this.listener = listener;
        interrupted = false;
        loadInstalledApps();
    }

    /**
     * Returns null when the package lookup fails, and startScan then skips that app. The engine
     * may return several structures, but startScan records only the first.
     */
    private List<ScanResultStructure> scanApp(ApplicationInfo app) {
        // info about installed package
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        // scan installed packages
        List<ScanResultStructure> scanResults = null;
        try {
            packageInfo = pm.getPackageInfo(app.packageName, 0);
            scanResults = EngineInterface.scan(context, null, new File(app.sourceDir), packageInfo, 33L);
        } catch (final PackageManager.NameNotFoundException e) {
            Log.w("ManualScanApp", "avast failed to scan: " + app.sourceDir);
        }
        return scanResults;
    }

    /**
     * Filters the list in place through the iterator, so removing entries does not disturb the
     * iteration. Apps whose sourceDir starts with /system are dropped, and so is this app itself.
     */
    private void loadInstalledApps() {
        installedApps = context.getPackageManager().getInstalledApplications(0);
        Iterator<ApplicationInfo> apps = installedApps.iterator();
        while (apps.hasNext()) {
            ApplicationInfo app = apps.next();
            // Exclude system apps and this app itself
            if (app.sourceDir.startsWith("/system")
                    || app.packageName.equals(context.getPackageName())) {
                apps.remove();
            }
        }
    }

    public int getAppCount() {
        return installedApps == null ? 0 : installedApps.size();
    }

    public void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
    }

    public AsusScanResultDataList getScanResults() {
        return scanResults;
    }

    /**
     * Does nothing, not even onScanStart, when VirusScanHelper reports that the engine is not
     * initialized.
     */
    public void startScan() {
        if (!VirusScanHelper.getInstance(context).isInitialized()) {
            Log.d("ManualScanApp", "avast scan manual apps fail, because engine not enable");
            return;
        }
        if (listener != null) {
            listener.onScanStart();
        } else {
            Log.d("ManualScanApp" , "avast listener == null");
        }

        if (installedApps == null) {
            loadInstalledApps();
        }

        // Creates a new list for each run, so getScanResults returns only the latest run. That
        // list is partial if the run was interrupted.
        scanResults = new AsusScanResultDataList();
        int scannedCount = 0;
        Iterator<ApplicationInfo> apps = installedApps.iterator();
        while (apps.hasNext()) {
            ApplicationInfo app = apps.next();
            scannedCount++;

            List<ScanResultStructure> scanResultList = scanApp(app);

            // The flag is checked after each app's scan, so the app in progress finishes first.
            // The flag stays set until setInterrupted(false), so a later run would stop after its
            // first app.
            if (interrupted) {
                Log.d("ManualScanApp", "avast manual scan interrupt");
                return;
            }

            // Skipped apps still advance scannedCount but get no onProgress call. For example,
            // with three apps where the second lookup fails, progress reports 1/3 and then 3/3.
            if (scanResultList == null) {
                continue;
            }

            for (ScanResultStructure scanResultStructure : scanResultList) {
                ScanResultStructure.ScanResult scanResult =
                        scanResultStructure.result;
                AsusScanResultData resultData =
                        new AsusScanResultData(app.packageName, scanResult.getResult());
                scanResults.addResult(resultData);
                if ( listener != null) {
                    listener.onVirusCountChanged(scanResults.getVirusCount());
                }
                Log.i("ManualScanApp","avast manual scanning " + app.packageName + "... "
                        + scanResult.name() + ", scanResult=" + scanResult);
                // Only the first result structure for each app is recorded.
                break;
            }

            if (listener != null) {
                listener.onProgress(scannedCount, installedApps.size());
            }
        }

        if (listener != null) {
            listener.onScanFinished(scanResults);
        }
    }
}
