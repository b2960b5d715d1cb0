package com.teltario.mobilemanager.permission.model;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.os.Process;
import android.os.UserHandle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The dangerous permissions of one permission group (or of one ungrouped permission) that one
 * app requests, with their grant state for the app's user. Apps that support runtime permissions
 * are granted and revoked through PackageManager; older apps, whose permissions are granted at
 * install, are allowed or ignored through their app ops.
 */
public final class AppPermissionGroup implements Comparable<AppPermissionGroup> {
    private static final String TAG = "AppPermissionGroup";

    private final Context mContext;
    private final PackageManager mPm;
    private final AppOpsManager mAppOps;
    private final PackageInfo mPackageInfo;
    private final UserHandle mUser;
    private final String mName;
    private final String mDeclaringPackage;
    private final CharSequence mLabel;
    private final String mIconPkg;
    private final int mIconResId;
    private final List<String> mPermissions = new ArrayList<String>();

    private AppPermissionGroup(Context context, PackageInfo packageInfo, PackageItemInfo groupInfo,
            UserHandle user) {
        mContext = context;
        mPm = context.getPackageManager();
        mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        mPackageInfo = packageInfo;
        mUser = user;
        mName = groupInfo.name;
        mDeclaringPackage = groupInfo.packageName;
        CharSequence label = groupInfo.loadLabel(mPm);
        mLabel = label != null ? label : groupInfo.name;
        mIconPkg = groupInfo.packageName;
        mIconResId = groupInfo.icon;
    }

    /**
     * Builds the group from the permissions of groupInfo that the app requests and that are
     * dangerous, installed and not removed.
     */
    public static AppPermissionGroup create(Context context, PackageInfo packageInfo,
            PackageItemInfo groupInfo, List<PermissionInfo> permissionInfos, UserHandle userHandle) {
        AppPermissionGroup group = new AppPermissionGroup(context, packageInfo, groupInfo, userHandle);
        if (packageInfo.requestedPermissions == null) {
            return group;
        }
        for (String requested : packageInfo.requestedPermissions) {
            for (PermissionInfo permissionInfo : permissionInfos) {
                if (requested.equals(permissionInfo.name) && isRuntime(permissionInfo)
                        && !group.mPermissions.contains(requested)) {
                    group.mPermissions.add(requested);
                }
            }
        }
        return group;
    }

    /**
     * Builds the group that holds permissionName: its permission group when it has one, else the
     * permission on its own. Returns null for an unknown or non-dangerous permission.
     */
    public static AppPermissionGroup create(Context context, PackageInfo packageInfo,
            String permissionName) {
        PackageManager pm = context.getPackageManager();
        PermissionInfo permissionInfo;
        try {
            permissionInfo = pm.getPermissionInfo(permissionName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (!isRuntime(permissionInfo)) {
            return null;
        }
        PackageItemInfo groupInfo = permissionInfo;
        List<PermissionInfo> permissionInfos = new ArrayList<PermissionInfo>();
        if (permissionInfo.group != null) {
            try {
                PermissionGroupInfo permissionGroupInfo = pm.getPermissionGroupInfo(permissionInfo.group, 0);
                permissionInfos.addAll(pm.queryPermissionsByGroup(permissionInfo.group, 0));
                groupInfo = permissionGroupInfo;
            } catch (PackageManager.NameNotFoundException e) {
                permissionInfos.clear();
            }
        }
        if (permissionInfos.isEmpty()) {
            permissionInfos.add(permissionInfo);
        }
        return create(context, packageInfo, groupInfo, permissionInfos,
                UserHandle.getUserHandleForUid(packageInfo.applicationInfo.uid));
    }

    private static boolean isRuntime(PermissionInfo permissionInfo) {
        return (permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE)
                == PermissionInfo.PROTECTION_DANGEROUS
                && (permissionInfo.flags & PermissionInfo.FLAG_INSTALLED) != 0
                && (permissionInfo.flags & PermissionInfo.FLAG_REMOVED) == 0;
    }

    public String getName() {
        return mName;
    }

    public CharSequence getLabel() {
        return mLabel;
    }

    public String getDeclaringPackage() {
        return mDeclaringPackage;
    }

    public String getIconPkg() {
        return mIconPkg;
    }

    public int getIconResId() {
        return mIconResId;
    }

    public String getPackageName() {
        return mPackageInfo.packageName;
    }

    public UserHandle getUser() {
        return mUser;
    }

    public List<String> getPermissions() {
        return mPermissions;
    }

    public boolean hasPermission(String permission) {
        return mPermissions.contains(permission);
    }

    /**
     * True when the app targets Android 6.0 or later, so its permissions are granted at run
     * time and not at install.
     */
    public boolean hasRuntimePermission() {
        return mPackageInfo.applicationInfo.targetSdkVersion > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    private int getFlags(String permission) {
        try {
            return mPm.getPermissionFlags(permission, mPackageInfo.packageName, mUser);
        } catch (RuntimeException e) {
            Log.w(TAG, "getPermissionFlags failed, perm: " + permission + ", exception: " + e);
            return 0;
        }
    }

    public boolean hasGrantedByDefaultPermission() {
        for (String permission : mPermissions) {
            if ((getFlags(permission) & PackageManager.FLAG_PERMISSION_GRANTED_BY_DEFAULT) != 0
                    && isGranted(permission)) {
                return true;
            }
        }
        return false;
    }

    private boolean isGranted(String permission) {
        if (mPm.checkPermission(permission, mPackageInfo.packageName) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (hasRuntimePermission()) {
            return true;
        }
        String op = AppOpsManager.permissionToOp(permission);
        return op == null || mAppOps.unsafeCheckOpNoThrow(op, mPackageInfo.applicationInfo.uid,
                mPackageInfo.packageName) == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * True when at least one permission of the group is granted.
     */
    public boolean areRuntimePermissionsGranted() {
        for (String permission : mPermissions) {
            if (isGranted(permission)) {
                return true;
            }
        }
        return false;
    }

    public boolean grantRuntimePermissions(boolean fixedByTheUser) {
        return setGranted(true, fixedByTheUser);
    }

    public boolean revokeRuntimePermissions(boolean fixedByTheUser) {
        return setGranted(false, fixedByTheUser);
    }

    private boolean setGranted(boolean granted, boolean fixedByTheUser) {
        for (String permission : mPermissions) {
            try {
                if (hasRuntimePermission()) {
                    if (granted) {
                        mPm.grantRuntimePermission(mPackageInfo.packageName, permission, mUser);
                    } else {
                        mPm.revokeRuntimePermission(mPackageInfo.packageName, permission, mUser);
                    }
                    setUserFlags(permission, fixedByTheUser);
                } else {
                    String op = AppOpsManager.permissionToOp(permission);
                    if (op != null) {
                        mAppOps.setUidMode(op, mPackageInfo.applicationInfo.uid,
                                granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
                    }
                }
            } catch (RuntimeException e) {
                Log.w(TAG, (granted ? "grant" : "revoke") + " failed, pkg: " + mPackageInfo.packageName
                        + ", perm: " + permission + ", exception: " + e);
                return false;
            }
        }
        return true;
    }

    /** Marks the permission as set (and, when asked, fixed) by the user. */
    private void setUserFlags(String permission, boolean fixedByTheUser) {
        int flags = PackageManager.FLAG_PERMISSION_USER_SET | PackageManager.FLAG_PERMISSION_USER_FIXED;
        try {
            mPm.updatePermissionFlags(permission, mPackageInfo.packageName, flags,
                    fixedByTheUser ? flags : PackageManager.FLAG_PERMISSION_USER_SET, mUser);
        } catch (RuntimeException e) {
            Log.w(TAG, "updatePermissionFlags failed, perm: " + permission + ", exception: " + e);
        }
    }

    @Override
    public int compareTo(AppPermissionGroup another) {
        int result = mLabel.toString().compareToIgnoreCase(another.mLabel.toString());
        if (result == 0) {
            result = mName.compareTo(another.mName);
        }
        return result;
    }
}
