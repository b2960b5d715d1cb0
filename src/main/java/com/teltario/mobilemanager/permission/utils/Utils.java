package com.teltario.mobilemanager.permission.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.ArraySet;

import com.teltario.mobilemanager.permission.model.AppPermissionGroup;
import com.teltario.mobilemanager.permission.model.PermissionApp;

import java.util.List;

/**
 * Rules the permission screens share: which groups and apps are shown.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * A group is shown when it holds a permission the app requests, and it is the platform's or
     * the app's own.
     */
    public static boolean shouldShowPermission(AppPermissionGroup group, String packageName) {
        if (group == null || group.getPermissions().isEmpty()) {
            return false;
        }
        String declaringPackage = group.getDeclaringPackage();
        return "android".equals(declaringPackage) || packageName.equals(declaringPackage);
    }

    public static boolean shouldShowPermission(PermissionApp app) {
        return shouldShowPermission(app.getPermissionGroup(), app.getPackageName());
    }

    /**
     * A system app counts as system unless it has a launcher entry, so the user sees the system
     * apps they can open.
     */
    public static boolean isSystem(PermissionApp app, ArraySet<String> launcherPkgs) {
        ApplicationInfo info = app.getAppInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                && !launcherPkgs.contains(app.getPackageName());
    }

    public static ArraySet<String> getLauncherPackages(Context context) {
        ArraySet<String> launcherPkgs = new ArraySet<String>();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_ALL);
        for (ResolveInfo info : infos) {
            launcherPkgs.add(info.activityInfo.packageName);
        }
        return launcherPkgs;
    }
}
