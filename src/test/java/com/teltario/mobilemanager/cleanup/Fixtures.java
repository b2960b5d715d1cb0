package com.teltario.mobilemanager.cleanup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.IStorageManager;
import android.os.storage.VolumeInfo;
import android.os.storage.StorageManager;

import com.teltario.mobilemanager.Start;
import com.teltario.mobilemanager.applications.ApplicationsPool;

import java.io.File;
import java.lang.reflect.Proxy;

import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/** Input made for the cleanup jobs: installed apps with their storage, and the focus-app listener's times. */
final class Fixtures {
    private Fixtures() {
    }

    /** Forgets the cleanup singletons of an earlier test, which hold that test's application. */
    static void resetSingletons() {
        ReflectionHelpers.setStaticField(StorageSizeManager.class, "instance", null);
        ReflectionHelpers.setStaticField(RarelyUsedAppModel.class, "instance", null);
        ReflectionHelpers.setStaticField(ApplicationsPool.class, "sInstance", null);
    }

    /**
     * Installs the stand-ins and lets the app reach its service: the app bound it while starting,
     * before the stand-ins were installed, so it binds again as its reconnect task does.
     */
    static void installStandIns(Application app) {
        Start.installStandIns(app);
        ReflectionHelpers.callInstanceMethod(app, "bindMobileManagerService");
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Installs a user app whose code, data and cache take these bytes. */
    static void installApp(Application app, String pkg, String label, long code, long data, long cache) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = label;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.enabled = true;
        info.applicationInfo.dataDir = new File(app.getFilesDir().getParentFile().getParentFile(), pkg).getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        StorageStats stats = new StorageStats();
        stats.codeBytes = code;
        stats.dataBytes = data;
        stats.cacheBytes = cache;
        shadowOf(app.getSystemService(StorageStatsManager.class))
                .addStorageStats(StorageManager.UUID_DEFAULT, pkg, UserHandle.OWNER, stats);
    }

    /**
     * The device's storage as the platform reports it: one private volume mounted at a directory
     * of this machine, and the free bytes of the shared storage.
     */
    static File storage(Application app, int availableBlocks) {
        File data = app.getFilesDir().getParentFile();
        VolumeInfo volume = new VolumeInfo("private", VolumeInfo.TYPE_PRIVATE, null, null);
        volume.path = data.getPath();
        volume.state = VolumeInfo.STATE_MOUNTED;
        Object service = Proxy.newProxyInstance(IStorageManager.class.getClassLoader(),
                new Class<?>[] {IStorageManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getVolumes"))
                        return new VolumeInfo[] {volume};
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? false : type == int.class ? 0 : type == long.class ? 0L : null;
                });
        ReflectionHelpers.setField(app.getSystemService(StorageManager.class), "mStorageManager", service);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), availableBlocks * 2, availableBlocks, availableBlocks);
        return data;
    }

    /** The focus-app listener records when the app was last brought to the front. */
    static void lastOpened(Application app, String pkg, long daysAgo) {
        ContentValues values = new ContentValues();
        values.put("package", pkg);
        values.put("opened_time", String.valueOf(System.currentTimeMillis() / 1000 - daysAgo * 86400));
        app.getContentResolver().insert(FocusAppsContract.CONTENT_URI, values);
    }
}
