/*
 * Measures how internal storage is used and hands the figures to registered listeners. A refresh
 * is posted to the main thread and starts at most one MeasureSizeTask. That task clears the size
 * table, measures total capacity, reserved space and photo/video folders by one of two routes
 * chosen by platform level, then asks the package manager for each app's size and blocks on a
 * latch until every callback has arrived. Back on the main thread it derives the misc figure,
 * marks a result as available and notifies listeners. Connecting to the service starts the first
 * refresh, and both measuring routes need that service to get the current user.
 */
package com.teltario.mobilemanager.cleanup;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.UserInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.os.StatFs;
import android.os.UserManager;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;
import android.util.Log;
import android.util.SparseLongArray;

import com.android.defcontainer.MeasurementUtils;
import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.google.android.collect.Sets;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class StorageUsageManager implements ServiceListener {
    /**
     * Called from onPostExecute after each finished measurement, and also once from addListener,
     * on the caller's thread, when a result already exists.
     */
    public interface StorageSizeUpdatedListener {
        public void onStorageSizeUpdated();
    }

    private static StorageUsageManager sInstance;

    private final static String TAG = StorageUsageManager.class.getSimpleName();

    /**
     * Public folder names whose sizes are summed into the photos and videos figure at index 2.
     */
    private static final Set<String> MEASURE_MEDIA_TYPES =
        Sets.newHashSet(Environment.DIRECTORY_DCIM,
                Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_PICTURES);

    private PackageManager mPackageManager;

    private UserManager mUserManager;

    private StorageManager mStorageManager;

    private IMobileManager mService;

    /**
     * Recreated for each measurement with one count per package; the stats observer counts it down
     * once per callback.
     */
    private CountDownLatch mPackageStatsWaiter;

    // Index 0: internal storage total, 1: apps, 2: photos and videos, 3: misc, 4: reserved
    private SparseLongArray mSizeInfo = new SparseLongArray();

    /**
     * Size of each app, keyed by package name, as written by the stats observer.
     */
    private HashMap<String, Long> mAppSizeInfo = new HashMap<String, Long>();

    private List<StorageSizeUpdatedListener> mListeners =
        new ArrayList<StorageSizeUpdatedListener>();

    private Handler mMainHandler;

    /**
     * Non-null while a measurement runs; it is set in the runnable posted by refresh and cleared
     * in onPostExecute, both on the main thread.
     */
    private AsyncTask<Void, Void, Void> mRunningTask = null;

    /**
     * False from onPreExecute until onPostExecute finishes, so addListener only reports sizes from
     * a completed run.
     */
    private AtomicBoolean mHasResult = new AtomicBoolean(false);

    private MobileManagerApplication mApplication;

    private StorageUsageManager(Context context) {
        mMainHandler = new Handler(context.getMainLooper());
        mPackageManager = context.getPackageManager();
        mStorageManager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
        mUserManager = (UserManager)context.getSystemService(Context.USER_SERVICE);
        // Read once; it stays 0 when the size can't be read, and then the reserved-space step is
        // skipped.
        mEmmcTotalSize = getEmmcSizeBytes();
        mApplication = (MobileManagerApplication)context.getApplicationContext();
        // Registers for service callbacks, so onConnected can start the first measurement.
        mApplication.addListener(this);
    }

    public static StorageUsageManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StorageUsageManager(context);
        }
        return sInstance;
    }

    public void addListener(StorageSizeUpdatedListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (mListeners) {
            mListeners.add(listener);
        }

        // A listener added late gets the existing result at once instead of waiting for the next
        // refresh.
        if (mHasResult.get()) {
            listener.onStorageSizeUpdated();
        }
    }

    private void calculateAppUsedSizeBytes() {
        synchronized (mSizeInfo) {
            // Resets the app total so the observer callbacks add up from zero.
            mSizeInfo.put(1, 0L);
        }

        final ApplicationsPool appPool = ApplicationsPool.getInstance(mApplication);
        final List<PackageInfo> apps = appPool.getAllPackageInfos();
        // With an empty package list the count is zero, await returns at once and the app total
        // stays 0.
        mPackageStatsWaiter = new CountDownLatch(apps.size());
        for (PackageInfo app : apps) {
            // Asynchronous: each result arrives later in mPackageStatsObserver.
            mPackageManager.getPackageSizeInfo(app.packageName, mPackageStatsObserver);
        }

        try {
            // Blocks the background thread until every package has reported.
            mPackageStatsWaiter.await();
        } catch (InterruptedException e) {
            // Usage keeps what has been counted so far
        }
    }

    private long getDirectorySize(File path) {
        // A missing path or a plain file counts as zero bytes.
        if (path.exists() && path.isDirectory()) {
            String targetPath = path.getAbsolutePath();
            long size = MeasurementUtils.measureDirectory(targetPath);
            return size;
        }
        return 0;
    }

    private long mEmmcTotalSize;
    private long getEmmcSizeBytes() {
        long totalSize = 0;
        Process process = null;
        BufferedReader br = null;
        try {
            String[] cmd = {"/system/bin/sh", "-c", "cat /data/data/emmc_total_size"};
            process = Runtime.getRuntime().exec(cmd);
            br = new BufferedReader(
                new InputStreamReader(process.getInputStream()));
            String line = br.readLine();
            if (line != null) {
                // The value is read as whole gigabytes in binary units, e.g. "32" gives 32 *
                // 1024^3 = 34359738368 bytes; a non-numeric line throws and is caught below,
                // leaving 0.
                totalSize = Long.parseLong(line) * 1024 * 1024 * 1024;
            }
            br.close();
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on both paths, so the reader is closed and the shell process is ended even
            // after a failure.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    // Nothing more to release
                }
            }
            if (process != null) {
                process.destroy();
            }
        }

        return totalSize;
    }

    public long getSize(int index) {
        synchronized (mSizeInfo) {
            // An index that was never set reads as 0.
            return mSizeInfo.get(index);
        }
    }

    /**
     * Route for levels below M: media folders of the current user only, and the data partition
     * size from StatFs.
     */
    private void measureExactStorageLessM() {
        try {
            int currentUser = mService.getCurrentUser();
            Environment.UserEnvironment currentEnv = new Environment.UserEnvironment(currentUser);

            // Storage -> Photos + Videos
            long imageAndVideoSize = 0;
            for (String type : MEASURE_MEDIA_TYPES) {
                File path = currentEnv.getExternalStoragePublicDirectory(type);
                long size = getDirectorySize(path);
                imageAndVideoSize += size;
            }

            // Internal storage total, including the reserved part
            File path = currentEnv.getExternalStorageDirectory();
            path = Environment.getDataDirectory();
            StatFs sf = new StatFs(path.getPath());
            // Block size times block count gives the capacity of the data partition.
            long privateTotalBytes = sf.getBlockSizeLong() * sf.getBlockCountLong();
            long reservedSize = 0;
            if (mEmmcTotalSize > 0) {
                // Reserved space is the raw chip size minus the partition size, e.g. 32 GiB minus
                // 26 GiB gives 6 GiB, and the total then reports the full 32 GiB.
                reservedSize = (mEmmcTotalSize - privateTotalBytes);
                privateTotalBytes += reservedSize;
            }

            // Index 1 is filled later by calculateAppUsedSizeBytes and index 3 by onPostExecute.
            synchronized (mSizeInfo) {
                mSizeInfo.put(2, imageAndVideoSize);
                mSizeInfo.put(4, reservedSize);
                mSizeInfo.put(0, privateTotalBytes);
            }
        } catch (RemoteException e) {
            Log.w(TAG, "Measure exact storage size failed, err: " + e.getMessage());
        }
    }

    /**
     * Route for level M and up: adds up the capacity of every private volume and measures the
     * media folders on each emulated volume, for every enabled profile of the current user.
     */
    private void measureExactStorage() {
        try {
            int currentUser = mService.getCurrentUser();
            List<UserInfo> currentProfiles = mUserManager.getEnabledProfiles(currentUser);

            // Storage -> Photos + Videos
            long imageAndVideoSize = 0;

            List<VolumeInfo> volumes = mStorageManager.getVolumes();
            long privateTotalBytes = 0;
            long reservedSize = 0;
            VolumeInfo info = null;

            for (VolumeInfo volume : volumes) {
                if (volume.getType() == VolumeInfo.TYPE_PRIVATE) {
                    VolumeInfo sharedVolume = mStorageManager.findEmulatedForPrivate(volume);

                    if (!volume.isMountedReadable()) {
                        // A private volume that can't be read ends the whole measurement, so
                        // indexes 0, 2 and 4 are left unset and read as 0.
                        return;
                    }

                    File path = volume.getPath();
                    // The private volume whose path ends in "data" is the base for the
                    // reserved-space figure.
                    if (path.getName().equals("data")) {
                        info = volume;
                    }
                    privateTotalBytes += path.getTotalSpace();

                    if ((sharedVolume != null) && sharedVolume.isMountedReadable()) {
                        for (UserInfo currentUserInfo : currentProfiles) {
                            int userId = currentUserInfo.id;
                            File basePath = sharedVolume.getPathForUser(userId);
                            for (String type : MEASURE_MEDIA_TYPES) {
                                File typePath = new File(basePath, type);
                                long size = getDirectorySize(typePath);
                                imageAndVideoSize += size;
                            }
                        }
                    }
                }
            }

            if (mEmmcTotalSize > 0) {
                // Reserved space is worked out against that one volume only, while
                // privateTotalBytes may also include other private volumes.
                reservedSize = mEmmcTotalSize - info.getPath().getTotalSpace();
                privateTotalBytes += reservedSize;
            }

            synchronized (mSizeInfo) {
                mSizeInfo.put(2, imageAndVideoSize);
                mSizeInfo.put(4, reservedSize);
                mSizeInfo.put(0, privateTotalBytes);
            }
        } catch (Exception e) {
            Log.w(TAG, "Measure exact storage size failed, err: " + e.getMessage());
        }
    }

    private IPackageStatsObserver.Stub mPackageStatsObserver = new IPackageStatsObserver.Stub() {
        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
            throws RemoteException {
            if (succeeded && (pStats != null)) {
                // Cache, code and data always count; external parts are added only on emulated
                // storage, where they sit on the same internal storage.
                long appSize = pStats.cacheSize + pStats.codeSize + pStats.dataSize;
                if (Environment.isExternalStorageEmulated()) {
                    appSize += pStats.externalCodeSize + pStats.externalObbSize
                        + pStats.externalDataSize + pStats.externalMediaSize + pStats.externalCacheSize;
                }

                synchronized (mAppSizeInfo) {
                    mAppSizeInfo.put(pStats.packageName, appSize);
                }

                // Accumulate the total size used by apps
                synchronized (mSizeInfo) {
                    // Adds to index 1 under the lock, because callbacks for different packages
                    // update the same total.
                    mSizeInfo.put(1, mSizeInfo.get(1) + appSize);
                }
            }
            // Counts down even when a package failed, so await still returns once every request
            // has answered.
            mPackageStatsWaiter.countDown();
        }
    };

    @Override
    public void onConnected(IMobileManager service) {
        mService = service;
        // Each new connection starts a measurement.
        refresh();
    }

    @Override
    public void onServiceDisconnected() {
        mService = null;
    }

    public void refresh() {
        // Posting to the main thread keeps the running-task check and the start of a task on one
        // thread, whichever thread called refresh.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRunningTask != null) {
                    // A refresh that arrives while a task is running is dropped, not queued.
                    return; // already in progress, wait for it done
                }

                mRunningTask = new MeasureSizeTask();
                // The thread pool executor keeps the long latch wait off the default serial
                // executor.
                mRunningTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
            }
        });
    }

    public void removeListener(StorageSizeUpdatedListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    private class MeasureSizeTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            mHasResult.set(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            synchronized (mSizeInfo) {
                // Clearing first means a measuring step that fails leaves zeros rather than values
                // from an earlier run.
                mSizeInfo.clear();
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                measureExactStorageLessM();
            } else {
                measureExactStorage();
            }

            calculateAppUsedSizeBytes();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread; the free space comes from the external storage directory.
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            synchronized (mSizeInfo) {
                // Misc = total − free − apps − media − reserved, e.g. 32 − 10 − 8 − 4 − 6 = 4 GiB.
                long miscSize = mSizeInfo.get(0, 0L);
                miscSize -= statFs.getAvailableBytes();
                miscSize -= mSizeInfo.get(1, 0L);
                miscSize -= mSizeInfo.get(2, 0L);
                miscSize -= mSizeInfo.get(4, 0L);

                mSizeInfo.put(3, miscSize);
            }

            // Cleared before listeners are called, so a listener that calls refresh starts a new
            // task.
            mRunningTask = null;
            // Set before notifying, so a listener added during notification also gets an immediate
            // callback.
            mHasResult.set(true);

            synchronized (mListeners) {
                for (StorageSizeUpdatedListener listener : mListeners) {
                    listener.onStorageSizeUpdated();
                }
            }
        }
    }
}
