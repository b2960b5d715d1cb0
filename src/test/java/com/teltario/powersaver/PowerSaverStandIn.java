package com.teltario.powersaver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.Robolectric;

/**
 * Installs the power saver stand-in the way a phone has the power saver program: its package (a
 * version with power master), its entry screen, its bound service and its provider.
 */
public final class PowerSaverStandIn {

    public static final String PACKAGE = "com.teltario.powersaver";
    /** A power saver version that has power master and battery care. */
    public static final int VERSION_CODE = 1530400100;

    /**
     * Each test is a new app process, but classes stay loaded between tests: the app's
     * process-wide PowerSaverManager is dropped so the new process makes its own.
     */
    private static void forgetPowerSaverManager() {
        try {
            java.lang.reflect.Field instance =
                    com.teltario.mobilemanager.powersaver.PowerSaverManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static PowerSaverService install(Application app) {
        return install(app, VERSION_CODE);
    }

    public static PowerSaverService install(Application app, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionName = "1.5.3";
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        info.applicationInfo.sourceDir = "/system/priv-app/" + PACKAGE + "/" + PACKAGE + ".apk";
        info.applicationInfo.enabled = true;
        ActivityInfo entry = new ActivityInfo();
        entry.packageName = PACKAGE;
        entry.name = PowerSaverSettings.class.getName();
        entry.exported = true;
        entry.applicationInfo = info.applicationInfo;
        info.activities = new ActivityInfo[] {entry};
        shadowOf(app.getPackageManager()).installPackage(info);
        PowerSaverService service = Robolectric.setupService(PowerSaverService.class);
        ComponentName component = new ComponentName(PACKAGE, PACKAGE + ".PowerSaverService");
        shadowOf(app).setComponentNameAndServiceForBindService(component,
                service.onBind(new Intent().setComponent(component)));
        Robolectric.setupContentProvider(PowerSaverProvider.class, PACKAGE);
        forgetPowerSaverManager();
        return service;
    }
}
