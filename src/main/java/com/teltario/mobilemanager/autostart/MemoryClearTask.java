/*
 * Runs a local boost off the main thread. It reads available memory, kills the background
 * processes of each running app for the current user, reads again and returns the gain in kB.
 * onPostExecute passes that gain to updateSavedMemory.
 */
package com.teltario.mobilemanager.autostart;

import android.app.ActivityManager;
import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.os.UserHandle;
import android.util.Log;

import com.teltario.mobilemanager.applications.ApplicationsPool;

final class MemoryClearTask extends AsyncTask {
    final MemoryUsageFragment fragment;

    private MemoryClearTask(MemoryUsageFragment fragment) {
        this.fragment = fragment;
    }

    MemoryClearTask(MemoryUsageFragment fragment, byte b) {
        this(fragment);
    }

    private Long clearMemory() {
        IActivityManager am;
        am = ActivityManagerNative.getDefault();
        long beforeClear = 0;
        long afterClear = 0;
        try {
            // Get memory before boost
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            beforeClear = memoryInfo.availMem;

            ApplicationsPool.getInstance(fragment.getActivity());
            for (ActivityManager.RunningAppProcessInfo processInfo : ApplicationsPool.getRunningAppProcesses()) {
                // Only the first package of each process is named.
                am.killBackgroundProcesses(processInfo.pkgList[0], UserHandle.myUserId());
            }

            // Get memory after boost
            am.getMemoryInfo(memoryInfo);
            afterClear = memoryInfo.availMem;
        } catch (RemoteException e) {
            Log.w("MemoryUsagePage", "Clear memory failed, err: " + e.getMessage());
        }
        // Clamped so the result is never negative, and any RemoteException leaves it at 0.
        // Example: 800,000,000 bytes available before and 851,200,000 after give 50,000 kB.
        if (afterClear < beforeClear) {
            afterClear = beforeClear;
        }
        return Long.valueOf((afterClear - beforeClear) / 1024);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return clearMemory();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // Runs on the main thread; updateSavedMemory drops the value if the fragment is no longer
        // resumed.
        Long result = (Long) obj;
        fragment.updateSavedMemory(result.longValue());
    }
}
