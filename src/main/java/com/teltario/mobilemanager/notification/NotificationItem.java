/*
 * Holds one installed package's data for a notification list: uid, package name, APK path, label,
 * icon, sizes, an enabled flag and notification counts. The constructor takes the package's
 * identity from a PackageInfo and asks ServiceVersionChecker once whether cache sizes are
 * supported; sizes and counts arrive later through setters. getBlockState asks the IMobileManager
 * service whether the package is whitelisted for its uid. Label and icon load lazily from
 * PackageManager and fall back to the package name or the platform default icon when the APK file
 * is gone or the lookup fails. Until loadLabel runs, getLabel, getDisplayName and toString return
 * null.
 */
package com.teltario.mobilemanager.notification;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Log;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.applications.AppItem;
import com.teltario.mobilemanager.text.ServiceVersionChecker;

import java.io.File;

public class NotificationItem implements AppItem {
    private long mCacheSize;
    private long mDataSize;
    private final Context mContext;
    private Drawable mIcon;
    /**
     * Shared by loadLabel and getIcon: it is true once the APK file was found, and getIcon reuses
     * its cached icon only while it is true.
     */
    private boolean mIconLoaded;
    private String mLabel;
    private String mApkPackage;
    private int mUid;
    private final File mFile;
    /**
     * Chooses between the cache size and the data size in getSize.
     */
    private boolean mCacheMode;
    /**
     * Fixed at construction; when false, getSize ignores cache mode.
     */
    private boolean mCacheSizeSupported;
    /**
     * Starts true; only setEnabled changes it.
     */
    private boolean mEnabled = true;
    private long mCount;
    private long mBlockedCount;

    public NotificationItem(Context context, PackageInfo packageInfo) {
        mContext = context;
        mUid = packageInfo.applicationInfo.uid;
        mApkPackage = packageInfo.packageName;
        mFile = new File(packageInfo.applicationInfo.sourceDir);
        mCacheSizeSupported = new ServiceVersionChecker(context).isCoreVersion1540();
    }

    private Drawable getBadgedIcon(Drawable icon) {
        UserManager userManager = (UserManager) mContext.getSystemService(Context.USER_SERVICE);
        // The user id is the uid divided by the per-user range of 100000, so uid 1010123 gives
        // user 10 and uid 10123 gives user 0.
        int userId = UserHandle.getUserId(mUid);
        return userManager.getBadgedIconForUser(icon, new UserHandle(userId));
    }

    // Returns 1 when the app is not whitelisted, 0 otherwise or on failure.
    @Override
    public int getBlockState(IMobileManager service) {
        boolean isWhitelisted = true;
        try {
            isWhitelisted = service.isAppWhitelisted(mApkPackage, mUid, false);
        } catch (RemoteException e) {
            Log.w("AppNotificationData", "Get Notification enable failed, msg: " + e.getMessage());
            return 0;
        }
        
        return (!isWhitelisted ? 1 : 0);
    }

    public String getDisplayName() {
        return mLabel;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    public long getDataSize() {
        return mDataSize;
    }

    @Override
    public long getSize() {
        // Example: mCacheSizeSupported true, cache mode on, cache 300 and data 900 gives 300; with cache
        // mode off, or mCacheSizeSupported false, it gives 900.
        return (mCacheSizeSupported && mCacheMode) ? mCacheSize : mDataSize;
    }

    public long getCacheSize() {
        return mCacheSize;
    }

    public String getPackageName() {
        return mApkPackage;
    }

    public int getUid() {
        return mUid;
    }

    public Drawable getIcon() {
        ApplicationInfo applicationInfo = null;
        PackageManager packageManager = this.mContext.getPackageManager();
        try {
            applicationInfo = packageManager.getApplicationInfo(this.mApkPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("AppNotificationData", "Get ApplicationInfo of " + mApkPackage + " failed, msg: " + e.getMessage());
        }
        // A package that no longer resolves gets the default icon on every call, and the cached
        // icon is left untouched.
        if (applicationInfo == null) {
            return mContext.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
        }
        // The first load caches the badged icon without setting mIconLoaded, so unless loadLabel
        // has set the flag, the next call reloads the icon once through the branch below and then
        // marks it loaded.
        if (mIcon == null) {
            if (this.mFile.exists()) {
                mIcon = getBadgedIcon(applicationInfo.loadIcon(packageManager));
                return this.mIcon;
            }
            mIconLoaded = false;
        } else {
            if (mIconLoaded) {
                return this.mIcon;
            }
            if (this.mFile.exists()) {
                mIconLoaded = true;
                mIcon = getBadgedIcon(applicationInfo.loadIcon(packageManager));
                return this.mIcon;
            }
        }
        // Reached only when the APK file no longer exists.
        return mContext.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
    }

    public void loadLabel(Context ctx) {
        // Runs again while the flag is false, so a missing APK is rechecked on every call.
        if ((mLabel == null) || (!mIconLoaded)) {
            if (!mFile.exists()) {
                // The label falls back to the package name, and the false flag makes the next call
                // retry.
                mIconLoaded = false;
                mLabel = mApkPackage;
            } else {
                // The flag is set before the lookup, so a failed lookup still stores the package
                // name and is not retried.
                mIconLoaded = true;
                CharSequence applicationLabel = null;
                PackageManager packageManager = ctx.getPackageManager();
                try {
                    applicationLabel = packageManager.getApplicationInfo(mApkPackage, 0)
                            .loadLabel(packageManager);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.w("AppNotificationData", "Get ApplicationInfo of " + mApkPackage + " failed, msg: "
                            + e.getMessage());
                }
                mLabel = (applicationLabel != null) ? applicationLabel.toString() : mApkPackage;
            }
        }
    }

    public void setCacheMode(boolean cacheMode) {
        mCacheMode = cacheMode;
    }

    public void setCacheSize(long cacheSize) {
        mCacheSize = cacheSize;
    }

    public void setDataSize(long dataSize) {
        mDataSize = dataSize;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /** Notifications a day the app posts (its average over the recorded days). */
    public long getCount() {
        return mCount;
    }

    public void setCount(long count) {
        mCount = count;
    }

    /** Notifications a day that were blocked for the app. */
    public long getBlockedCount() {
        return mBlockedCount;
    }

    public void setBlockedCount(long blockedCount) {
        mBlockedCount = blockedCount;
    }

    public String toString() {
        return mLabel;
    }
}
