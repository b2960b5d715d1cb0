// Stand-in for the anti-malware SDK's app-launch shield base service: while it runs it reads the
// system's usage events every second, and each app that comes to the front is offered to the
// subclass, scanned by the engine stand-in and its verdict handed back.
package com.avast.android.sdk.shield.appexecshield;

import android.app.AppOpsManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;

import com.avast.android.sdk.engine.EngineInterface;
import com.avast.android.sdk.engine.ScanResultStructure;

import java.io.File;
import java.util.List;

public abstract class AppExecShieldService extends Service {
    private static final long POLL_MS = 1000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long lastEventTime;
    private boolean running;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            checkLaunches();
            if (running) {
                handler.postDelayed(this, POLL_MS);
            }
        }
    };

    public abstract boolean onAppScanResult(Context context, String packageName, List<ScanResultStructure> result);

    public abstract boolean onAppStartDetected(String packageName);

    public abstract void onUsageStatsPermissionDisabled();

    public abstract void onPreAppScan(String packageName);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        if (appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName())
                != AppOpsManager.MODE_ALLOWED) {
            onUsageStatsPermissionDisabled();
            stopSelf();
            return START_NOT_STICKY;
        }
        if (!running) {
            running = true;
            lastEventTime = System.currentTimeMillis();
            handler.postDelayed(poll, POLL_MS);
        }
        return START_STICKY;
    }

    private void checkLaunches() {
        UsageStatsManager usm = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = usm.queryEvents(lastEventTime, now);
        lastEventTime = now;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() != UsageEvents.Event.ACTIVITY_RESUMED
                    || getPackageName().equals(event.getPackageName())) {
                continue;
            }
            String packageName = event.getPackageName();
            if (!onAppStartDetected(packageName)) {
                continue;
            }
            try {
                PackageInfo info = getPackageManager().getPackageInfo(packageName, 0);
                onPreAppScan(packageName);
                File apk = info.applicationInfo != null && info.applicationInfo.sourceDir != null
                        ? new File(info.applicationInfo.sourceDir) : null;
                onAppScanResult(this, packageName, EngineInterface.scan(this, null, apk, info, 33L));
            } catch (PackageManager.NameNotFoundException e) {
                // the app went away before it could be scanned
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        running = false;
        handler.removeCallbacks(poll);
        super.onDestroy();
    }
}
