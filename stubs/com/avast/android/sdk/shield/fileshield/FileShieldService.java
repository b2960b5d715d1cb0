// Stand-in for the anti-malware SDK's file shield base service: while it runs it looks at the
// shared Download folder every second, and each file written there since the last look is
// offered to the subclass (type 0x100, on-write), scanned by the engine stand-in and its verdict
// handed back.
package com.avast.android.sdk.shield.fileshield;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.avast.android.sdk.engine.EngineInterface;
import com.avast.android.sdk.engine.ScanResultStructure;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FileShieldService extends Service {
    private static final long POLL_MS = 1000L;
    private static final long TYPE_ON_WRITE = 0x100L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Long> seen = new HashMap<String, Long>();
    private boolean running;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            checkWrites(true);
            if (running) {
                handler.postDelayed(this, POLL_MS);
            }
        }
    };

    public abstract boolean isFileShieldEnabled();

    public abstract boolean isFileShieldOnReadScanEnabled();

    public abstract boolean isFileShieldOnWriteScanEnabled();

    public abstract void onFileScanResult(String path, List<ScanResultStructure> results);

    public abstract boolean onPreFileScan(String path, long type);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!isFileShieldEnabled()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        if (!running) {
            running = true;
            // files already there when the shield starts are not new writes
            checkWrites(false);
            handler.postDelayed(poll, POLL_MS);
        }
        return START_STICKY;
    }

    private void checkWrites(boolean scan) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            String path = file.getAbsolutePath();
            Long modified = file.lastModified();
            if (modified.equals(seen.put(path, modified)) || !scan || !isFileShieldOnWriteScanEnabled()) {
                continue;
            }
            if (onPreFileScan(path, TYPE_ON_WRITE)) {
                onFileScanResult(path, EngineInterface.scan(this, null, file, null, 33L));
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
