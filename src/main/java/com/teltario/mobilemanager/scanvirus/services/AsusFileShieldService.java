/*
 * Connects the file shield to the scan engine. Every shield switch returns true, and every file
 * reaching onPreFileScan is accepted for scanning. When any result of a scan is an unnamed virus,
 * infected or suspicious, the service opens a dialog for that path. As in the app shield,
 * onStartCommand only passes through to the base service when the "preSafeEnabled" preference is
 * on and the engine is initialized.
 */
package com.teltario.mobilemanager.scanvirus.services;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.teltario.mobilemanager.scanvirus.controller.VirusScanHelper;
import com.teltario.mobilemanager.scanvirus.dialogs.DialogActivity;
import com.avast.android.sdk.engine.ScanResultStructure;
import com.avast.android.sdk.shield.fileshield.FileShieldService;

import java.util.List;

public class AsusFileShieldService extends FileShieldService {

    /**
     * The activity is started from a service context, so FLAG_ACTIVITY_NEW_TASK is required.
     * SINGLE_TOP reuses an activity already on top instead of stacking a second one. The dialog
     * type travels as the intent action.
     */
    private void showMaliciousFileDialog(String filePath) {
        Intent showDialogIntent = new Intent(this, DialogActivity.class);
        showDialogIntent.setAction(DialogActivity.DialogType.TYPE_MALICIOUS_FILE.toString());
        showDialogIntent.putExtra("filePath", filePath);
        showDialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(showDialogIntent);
    }

    @Override
    public boolean isFileShieldEnabled() {
        Log.v("AsusFileShieldService", "isFileShieldEnabled");
        // These three switches are fixed at true and read no preference, so reading and writing
        // are both always scanned while the service runs.
        return true;
    }

    @Override
    public boolean isFileShieldOnReadScanEnabled() {
        Log.v("AsusFileShieldService", "isFileShieldOnReadScanEnabled");
        return true;
    }

    @Override
    public boolean isFileShieldOnWriteScanEnabled() {
        Log.v("AsusFileShieldService", "isFileShieldOnWriteScanEnabled");
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("AsusFileShieldService", "onStartCommand");
        SharedPreferences preferences = this.getApplication()
                .getSharedPreferences("scanVirus", Context.MODE_PRIVATE);
        // The default of true means the shield runs unless the user has turned the feature off.
        boolean isEnabled = preferences.getBoolean("preSafeEnabled", true);

        if (isEnabled) {
            if (!VirusScanHelper.getInstance(getApplicationContext()).isInitialized())
                return 0;
        } else {
            return 0;
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onFileScanResult(String path, List<ScanResultStructure> results)
    {
        Log.v("AsusFileShieldService", "processFileScanResult: path: " + path);

        boolean isMalicious = false;
        for (ScanResultStructure r : results)
        {
            Log.v("AsusFileShieldService", "onFileScanResult - " + path + " - result: " + r.result.name());

            // Three result kinds count as malicious here, which is wider than the app shield,
            // where only RESULT_INFECTED counts. Any other value is ignored.
            switch (r.result)
            {
                case RESULT_ERROR_UNNAMED_VIRUS:
                case RESULT_INFECTED:
                case RESULT_SUSPICIOUS:
                    isMalicious = true;
                    break;
            }
        }

        // The flag is checked once after the loop, so several bad results for one path still open
        // only one dialog.
        if (isMalicious) {
            showMaliciousFileDialog(path);
        }
    }

    @Override
    public boolean onPreFileScan(String path, long type)
    {
        // The read bit is tested first, so when both bits are set only the read message is logged.
        // Every branch, including the fall-through, returns true, so the bits only choose the log
        // line.
        if((type & 0x80L) == 0x80L)
        {
            // read shield - scan the file
            Log.v("AsusFileShieldService", "onPreFileScan - Read Shield: " + path);
            return true;
        }
        else if((type & 0x100L) == 0x100L)
        {
            // write shield - scan the file
            Log.v("AsusFileShieldService", "onPreFileScan - Write Shield: " + path);
            return true;
        }

        return true;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Log.v("AsusFileShieldService", "stopService");
    }
}
