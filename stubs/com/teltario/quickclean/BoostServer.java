/*
 * Stand-in for com.teltario.taskwidget/com.teltario.quickclean.BoostServer, the task widget's boost
 * service (binder descriptor com.teltario.quickclean.IBoost). A boost kills the background
 * processes of the other running apps through the activity manager and reports the memory they
 * held (their PSS) as the memory freed; callbacks get the progress. Asked for the cleaned size
 * without a boost of its own, it boosts first. The start installs it for its component name.
 */
package com.teltario.quickclean;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Debug;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.teltario.mobilemanager.BoostCallback;
import com.teltario.mobilemanager.BoostServiceStub;

import java.util.ArrayList;
import java.util.List;

public class BoostServer extends Service {
    private final Binder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** The boost binder: the last boost's time and freed bytes, and the registered callbacks. */
    public class Binder extends BoostServiceStub {
        final List<BoostCallback> callbacks = new ArrayList<BoostCallback>();
        long lastBoostTime;
        long cleanedSize;
        /** Whether the last boost is the present caller's: it ran in the main thread's present task. */
        boolean callersBoost;
        boolean boosting;

        @Override
        public IBinder asBinder() {
            return this;
        }

        public void registerCallback(BoostCallback callback) { callbacks.add(callback); }

        public void unregisterCallback(BoostCallback callback) { callbacks.remove(callback); }

        /**
         * The bytes the caller's boost freed: right after its startBoost, that boost's; a caller
         * that only asks (the power master's boost button) has a boost run for it.
         */
        public long getCleanedSize() throws RemoteException {
            if (!callersBoost)
                startBoost(false);
            return cleanedSize;
        }

        /** Memory in use, in bytes. */
        public long getMemoryUsage() {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            activityManager().getMemoryInfo(info);
            return info.totalMem - info.availMem;
        }

        public long getLastBoostTime() { return lastBoostTime; }

        public long startBoost(boolean removeSystemCache) throws RemoteException {
            boosting = true;
            long freed = 0;
            ActivityManager am = activityManager();
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pkgList == null || getPackageName().equals(process.processName)
                            || process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)
                        continue;
                    Debug.MemoryInfo[] memory = am.getProcessMemoryInfo(new int[] {process.pid});
                    if (memory != null && memory.length > 0)
                        freed += memory[0].getTotalPss() * 1024L;
                    for (String pkg : process.pkgList)
                        am.killBackgroundProcesses(pkg);
                }
            }
            for (BoostCallback callback : new ArrayList<BoostCallback>(callbacks))
                callback.onProgress(freed);
            cleanedSize = freed;
            callersBoost = true;
            new Handler(Looper.getMainLooper()).post(() -> callersBoost = false);
            lastBoostTime = System.currentTimeMillis();
            boosting = false;
            return freed;
        }

        public boolean isBoosting() { return boosting; }

        private ActivityManager activityManager() {
            return (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        }
    }
}
