package com.teltario.mobilemanager.permission.model;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

/**
 * One app in a permission's app list: its label and icon with the app's side of that permission
 * group, which grants and revokes it.
 */
public final class PermissionApp implements Comparable<PermissionApp> {
    private final String mPackageName;
    private final AppPermissionGroup mAppPermissionGroup;
    private final String mLabel;
    private final Drawable mIcon;
    private final ApplicationInfo mInfo;

    public PermissionApp(String packageName, AppPermissionGroup appPermissionGroup, String label,
            Drawable icon, ApplicationInfo info) {
        mPackageName = packageName;
        mAppPermissionGroup = appPermissionGroup;
        mLabel = label;
        mIcon = icon;
        mInfo = info;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getLabel() {
        return mLabel;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public ApplicationInfo getAppInfo() {
        return mInfo;
    }

    public int getUid() {
        return mInfo.uid;
    }

    public AppPermissionGroup getPermissionGroup() {
        return mAppPermissionGroup;
    }

    public boolean areRuntimePermissionsGranted() {
        return mAppPermissionGroup.areRuntimePermissionsGranted();
    }

    public boolean hasGrantedByDefaultPermissions() {
        return mAppPermissionGroup.hasGrantedByDefaultPermission();
    }

    public boolean hasRuntimePermissions() {
        return mAppPermissionGroup.hasRuntimePermission();
    }

    public void grantRuntimePermissions() {
        mAppPermissionGroup.grantRuntimePermissions(false);
    }

    public void revokeRuntimePermissions() {
        mAppPermissionGroup.revokeRuntimePermissions(false);
    }

    @Override
    public int compareTo(PermissionApp another) {
        int result = mLabel.compareToIgnoreCase(another.mLabel);
        if (result == 0) {
            result = mPackageName.compareTo(another.mPackageName);
        }
        if (result == 0) {
            result = Integer.compare(getUid(), another.getUid());
        }
        return result;
    }
}
