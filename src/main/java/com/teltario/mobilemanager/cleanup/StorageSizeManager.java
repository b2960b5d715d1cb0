/*
 * Singleton that holds the device storage breakdown in slots keyed by the int constants, guarded
 * by the sizes monitor. A measurement runs as a background task, started when the app's service
 * connects or when startMeasure is called, and only if read-external-storage permission is
 * granted. The background part clears every slot except APPS and FREED, then fills MEDIA, SYSTEM
 * and TOTAL from MediaStore sums, internal volume capacity and a shell command. The main-thread
 * part derives AVAILABLE and OTHER and notifies callbacks. A measurement counts as finished only
 * when no task is running and the measured flag is true.
 */
package com.teltario.mobilemanager.cleanup;

import android.app.usage.StorageStats;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.os.UserManager;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseLongArray;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.requestpermission.RequestPermission;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class StorageSizeManager implements ServiceListener {
    private static final String TAG = "j";
    private static StorageSizeManager instance;

    static final int TOTAL = 0;
    // filled by other callers, kept across measuring
    static final int APPS = 1;
    static final int MEDIA = 2;
    static final int OTHER = 3;
    static final int SYSTEM = 4;
    static final int AVAILABLE = 5;
    // filled by other callers, kept across measuring
    static final int FREED = 6;

    /**
     * A missing slot reads 0 through get(), so readers see 0 while a slot is cleared or not yet
     * filled.
     */
    private SparseLongArray sizes = new SparseLongArray();

    private Handler mainHandler;
    private PackageManager packageManager;
    private List<PackageStorageStats> packageStats;
    private MobileManagerApplication application;
    private StorageManager storageManager;
    private UserManager userManager;
    private IMobileManager mobileManager;

    private CountDownLatch measureLatch;
    private final CountDownLatch readyLatch = new CountDownLatch(1);
    private List<StorageSizeListener> callbacks = new ArrayList<>();
    private AsyncTask<Void, Void, Void> measureTask = null;
    private AtomicBoolean measured = new AtomicBoolean(false); // true when measure task executed

    public interface StorageSizeListener {
        void onSizeChanged();
    }

    private StorageSizeManager(Context context) {
        // Used to start measure tasks from the main thread, so measureTask is checked and set on a
        // single thread.
        mainHandler = new Handler(context.getMainLooper());
        packageManager = context.getPackageManager();
        application = (MobileManagerApplication) context.getApplicationContext();
        storageManager = (StorageManager) application.getSystemService(Context.STORAGE_SERVICE);
        userManager = (UserManager) application.getSystemService(Context.USER_SERVICE);

        // Registering as a service listener lets onConnected start the first measurement.
        application.addListener(this);
        packageStats = new ArrayList<>();

        // Seeded so APPS reads 0 before any caller fills it.
        sizes.put(APPS, 0L);
    }

    static class PackageStorageStats {
        String packageName;
        StorageStats stats;

        public PackageStorageStats(String packageName, StorageStats stats) {
            this.packageName = packageName;
            this.stats = stats;
        }
    }

    private class MeasureTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work, so isMeasured is false for the
            // whole pass.
            measured.set(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Read before clear() and written back under the same lock, because clear() wipes the
            // caller-owned slots too.
            synchronized (sizes) {
                long keptApps = sizes.get(APPS);
                long keptFreed = sizes.get(FREED);
                sizes.clear();
                sizes.put(APPS, keptApps);
                sizes.put(FREED, keptFreed);
            }
            // Runs outside the lock and takes it only to store its results.
            measureStorage();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            synchronized (sizes) {
                // TOTAL minus available space gives the used bytes. If StatFs fails, the whole
                // TOTAL is kept and AVAILABLE reads 0.
                long total = sizes.get(TOTAL, 0);
                try {
                    StatFs statFs = new StatFs(
                            Environment.getExternalStorageDirectory().getAbsolutePath());
                    sizes.put(AVAILABLE, statFs.getAvailableBytes());
                    total -= sizes.get(AVAILABLE, 0);
                } catch (Exception e) {
                    Log.w(TAG, "Get available external storage size failed, err: " + e.getMessage());
                }
                long other = total - sizes.get(APPS, 0)
                        - sizes.get(MEDIA, 0) - sizes.get(SYSTEM, 0);
                // A negative remainder is taken from AVAILABLE so the slots still add up to TOTAL.
                // Example with TOTAL 64 GB, available 20 GB, apps 10, media 5, system 30: OTHER
                // would be -1, so AVAILABLE becomes 19 and OTHER 0.
                if (other < 0) {
                    long available = sizes.get(AVAILABLE, 0) + other;
                    sizes.put(AVAILABLE, available); // trade off
                    other = 0;
                }
                sizes.put(OTHER, other);
            }

            // The task is cleared before the flag is set, so a callback that checks isMeasured
            // sees true.
            measureTask = null;
            measured.set(true);
            // Callbacks run on the main thread after measured is true. A copy is walked, since a
            // callback may remove itself (the clean-now screen's does).
            synchronized (callbacks) {
                for (StorageSizeListener callback : new ArrayList<>(callbacks)) {
                    callback.onSizeChanged();
                }
            }
        }
    }


    // runs a shell command printing the size in GB; falls back to an estimate from the capacity
    private long execSizeCommand (long capacity, String sizeCmd){
        // The fallback is the smallest doubling of 1e9 bytes that reaches the capacity. For
        // example, capacity 110e9 goes 1e9, 2e9 and so on up to 128e9, while capacity 0 stays at
        // 1e9.
        long size = (long) Math.pow(1000, 3);
        try{
            while (size < capacity ) {
                size *= 2;
            }

            String[] cmd = new String[] {"/system/bin/sh", "-c", sizeCmd};
            Process p = Runtime.getRuntime().exec(cmd);
            try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String inputLine = in.readLine();

                if(inputLine != null) {
                    try {
                        // Only the first output line is read and taken as whole GB in decimal
                        // units, so "64" gives 64e9 bytes.
                        size = Long.parseLong(inputLine) * (long) Math.pow(1000, 3);
                    } catch (NumberFormatException e){
                        // unparsable output is not run as a command; the estimate is kept
                    }
                }
            } finally {
                // Runs whether or not reading succeeded, so the process is always ended.
                p.getErrorStream().close();
                p.destroy();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Created on first call; later calls ignore their context argument.
     */
    public static StorageSizeManager getInstance(Context context) {
        if (instance == null) instance = new StorageSizeManager(context);
        return instance;
    }

    private void measureStorage() {
        // Without a service connection nothing is stored, so after the clear only APPS and FREED
        // keep values, and the post-execute step still runs.
        if (mobileManager == null) return;
        try {
            long mediaSize = 0L;
            long systemSize = 0L;
            long totalSize = 0L;

            // Get image and video size (only query MediaStore content on external volumes)
            String[] projection = {"sum(_size)"};
            Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Cursor imageCursor = application.getContentResolver().query(imageUri, projection,
                    MediaStore.Images.ImageColumns.DATA + " LIKE '/storage/emulated/%'", null, null);
            if (imageCursor != null) {
                imageCursor.moveToFirst();
                long imageSizeSum = imageCursor.getLong(0);
                if (imageSizeSum > 0) mediaSize += imageSizeSum;
                imageCursor.close();
            }

            Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            Cursor videoCursor = application.getContentResolver().query(videoUri, projection,
                    MediaStore.Video.VideoColumns.DATA + " LIKE '/storage/emulated/%'", null, null);
            if (videoCursor != null) {
                videoCursor.moveToFirst();
                long videoSizeSum = videoCursor.getLong(0);
                if (videoSizeSum > 0) mediaSize += videoSizeSum;
                videoCursor.close();
            }

            // Sums the total space of all private (internal) volumes. If any such volume is not
            // mounted readable, the method returns and this pass stores no sizes.
            for (VolumeInfo vol : storageManager.getVolumes()) {
                // only Get Internal Volumes
                if (vol.getType() != VolumeInfo.TYPE_PRIVATE) {
                    continue;
                }

                if (!vol.isMountedReadable()) {
                    return;
                }

                File path = vol.getPath();
                path.getName().equals("data");
                systemSize += path.getTotalSpace();
            }

            // get totalSize
            totalSize = execSizeCommand(systemSize,"cat /data/data/emmc_total_size");

            // Get system size
            systemSize = totalSize - systemSize;

            synchronized (sizes) {
                if (mediaSize < 0) mediaSize = 0L;
                if (systemSize < 0) systemSize = 0L;
                if (totalSize < 0) totalSize = 0L;

                sizes.put(MEDIA, mediaSize);
                sizes.put(SYSTEM, systemSize);
                sizes.put(TOTAL, totalSize);
            }
        } catch (Exception e) {
            Log.w(TAG, "Measure exact storage size failed, err: " + e.getMessage());
        }
    }

    public long getSize(int type) {
        synchronized (sizes) {
            return sizes.get(type);
        }
    }

    /**
     * Callers use this for slots such as APPS and FREED, which survive a measurement.
     */
    public void setSize(int type, long size) {
        synchronized (sizes) {
            sizes.put(type, size);
        }
    }

    /**
     * A null callback is ignored. If a measurement has already finished and none is running, the
     * new callback is also called at once, on the calling thread.
     */
    public void addCallback(StorageSizeListener callback) {
        if (callback == null) return;
        synchronized (callbacks) {
            callbacks.add(callback);
        }

        if(measureTask == null && measured.get())
            callback.onSizeChanged();
    }

    @Override
    public void onConnected(IMobileManager mobileManager) {
        // Stores the service and starts measuring, which does nothing when a finished measurement
        // is still current.
        this.mobileManager = mobileManager;
        startMeasure();
    }

    public boolean isMeasured() {
        return measureTask == null && measured.get();
    }

    @Override
    public void onServiceDisconnected() {
        // Later passes store no sizes until the service connects again.
        mobileManager = null;
    }

    public void removeCallback(StorageSizeListener callback) {
        if (callback == null) return;
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    public void markStale() {
        // Pair this with startMeasure to force a new pass.
        measured.set(false);
    }

    public void startMeasure() {
        // start if not measured
        if (isMeasured()) return;

        // Without permission, any running task is cancelled, any thread waiting on measureLatch is
        // released and nothing is measured.
        if (RequestPermission.getUngrantedPermissions(application,
                new String[] {android.Manifest.permission.READ_EXTERNAL_STORAGE}).size() > 0) {
            if (measureTask != null) {
                measureTask.cancel(true);
                measureTask = null;
            }
            while (measureLatch != null && measureLatch.getCount() > 0)
                measureLatch.countDown();
            return;
        }

        // Posting to the main thread keeps the check and creation of measureTask on one thread;
        // two calls before the first post runs still produce one task, because the second sees
        // measureTask set.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (measureTask != null)         // prevent started and pending
                    return;
                (measureTask = new MeasureTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                // clear old size for later measuring
                packageStats = new ArrayList<>();
            }
        });
    }
}
