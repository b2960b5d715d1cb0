package com.teltario.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import java.io.File;

import org.robolectric.Robolectric;

/**
 * Installs the launcher stand-in the way a phone has its launcher: the package, whose APK
 * (target/launcher-standin.apk, made by build/aapt.sh from stubs/com/teltario/launcher) holds the
 * app lock settings its hosts read, its app lock provider and its receiver of app lock requests.
 */
public final class LauncherStandIn {

    public static final String PACKAGE = "com.teltario.launcher";

    public static void install(Application app) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionName = "1.0";
        info.versionCode = 1;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        info.applicationInfo.enabled = true;
        info.applicationInfo.sourceDir = new File("target/launcher-standin.apk").getAbsolutePath();
        info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
        shadowOf(app.getPackageManager()).installPackage(info);
        Robolectric.setupContentProvider(AppLockProvider.class, AppLockProvider.AUTHORITY);
        app.registerReceiver(new AppLockReceiver(), AppLockReceiver.filter(), Context.RECEIVER_EXPORTED);
        // The launcher is the phone's home screen: it answers the home intent.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = PACKAGE;
        home.activityInfo.name = PACKAGE + ".Launcher";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
    }
}
