/*
 * Connects the app-execution shield to the scan engine. It reports whether a launched app's scan
 * results hold an infection and accepts every detected app start. The shield itself only starts
 * when the "scanVirus" preference "preSafeEnabled" (default true) is on and the engine helper
 * reports it is initialized. The remaining callbacks only log.
 */
package com.teltario.mobilemanager.scanvirus.services;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.teltario.mobilemanager.scanvirus.controller.VirusScanHelper;
import com.avast.android.sdk.engine.ScanResultStructure;
import com.avast.android.sdk.shield.appexecshield.AppExecShieldService;

import java.util.List;

public class AsusAppExecShieldService extends AppExecShieldService
{
    @Override
    public boolean onAppScanResult(Context context, String packageName, List<ScanResultStructure> result)
    {
        // Any RESULT_INFECTED entry decides; suspicious results do not count.
        boolean infected = false;
        for (ScanResultStructure r : result)
        {
            Log.v("AsusAppExecShield", "handleScanResults - package " + packageName + " result: " + r.result.name());
            // The loop keeps going after the first hit, so every result gets logged, and `|=`
            // keeps a true value once one is set.
            infected |= r.result == ScanResultStructure.ScanResult.RESULT_INFECTED;
        }

        return infected;
    }

    @Override
    public boolean onAppStartDetected(String packageName)
    {
        Log.v("AsusAppExecShield", "onAppStartDetected " + packageName);
        // Returns true for every package name; the name is only logged.
        return true;
    }

    @Override
    public void onUsageStatsPermissionDisabled()
    {
        Log.v("AsusAppExecShield", "Usage stats permission disabled");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("AsusAppExecShield", "onStartCommand ");

        SharedPreferences preferences = this.getApplication()
                .getSharedPreferences("scanVirus", Context.MODE_PRIVATE);
        // A missing preference counts as enabled, so a fresh install runs the shield.
        boolean isEnabled = preferences.getBoolean("preSafeEnabled", true);

        if (isEnabled) {
            // When the engine is not ready or the feature is off, the method returns 0 and skips
            // super.onStartCommand, so the base shield gets no start command this time.
            if (!VirusScanHelper.getInstance(getApplicationContext()).isInitialized())
                return 0;
        } else {
            return 0;
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onPreAppScan(String packageName)
    {
        Log.v("AsusAppExecShield", "onPreAppScan " + packageName);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Log.v("AsusAppExecShield", "stopService");
    }
}
