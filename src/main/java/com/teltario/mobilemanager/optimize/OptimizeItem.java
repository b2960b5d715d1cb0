/*
 * Wraps one installed package for an optimize list: uid, package name, APK path, the PackageInfo,
 * size, label and icon. Callers set the size in kilobytes, and it is formatted lazily into cached
 * text that setSize clears. Label and icon load lazily from PackageManager and fall back to the
 * package name or the platform default icon when the APK file is gone or the lookup fails; only
 * twin-apps users get badged icons. LABEL_UID_COMPARATOR orders items by label and then by uid, so
 * loadLabel must run on every item before sorting, because a null label makes compareTo throw a
 * NullPointerException.
 */
package com.teltario.mobilemanager.optimize;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.os.UserManager;
import android.text.format.Formatter;
import android.util.Log;

import com.teltario.mobilemanager.AppFeatures;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;

public class OptimizeItem {
    private final Context mContext;
    private int mUid;
    private String mApkPackage;
    private long size;
    private String sizeText;
    private String label;
    private Drawable icon;
    private boolean iconLoaded;
    private final File mFile;
    private PackageInfo packageInfo;

    public OptimizeItem(Context ctx, PackageInfo packInfo) {
        // -1 marks the size as unset; getSizeText returns null until a positive size is set.
        this.size = -1;
        this.mContext = ctx;

        mUid = packInfo.applicationInfo.uid;
        mApkPackage = packInfo.packageName;
        mFile = new File(packInfo.applicationInfo.sourceDir);

        packageInfo = packInfo;
    }

    // Only apps running in the twin apps user get a badged icon.
    private Drawable getBadgedIcon(Drawable d) {
        UserManager userManager = (UserManager) this.mContext
                .getSystemService(Context.USER_SERVICE);
        // For any other user the drawable is returned as given.
        if (UserHandle.getUserId(this.mUid) == AppFeatures.TwinAppsHelper
                .getTwinAppsId(this.mContext)) {
            UserHandle twinApp = new UserHandle(
                    AppFeatures.TwinAppsHelper.getTwinAppsId(this.mContext));
            try {
                d = userManager.getBadgedIconForUser(d, twinApp);
            } catch (SecurityException e) {
                Log.w("AppOptimizeData",
                        "getBadgedIcon fail, err:" + e.getMessage());
            }
        } 
        return d;
    }

    public int getUid() {
        return this.mUid;
    }

    public void setSize(long l) {
        this.size = l;
        // Clearing the cached text makes the next getSizeText call format the new value.
        this.sizeText = null;
    }

    public void loadLabel(Context ctx) {
        if ((this.label == null) || (!this.iconLoaded)) {
            if (!this.mFile.exists()) {
                this.iconLoaded = false;
                this.label = this.mApkPackage;
            } else {
                this.iconLoaded = true;
                CharSequence charSequence = null;
                PackageManager pkgMgr = ctx.getPackageManager();
                try {
                    charSequence = pkgMgr.getApplicationInfo(this.mApkPackage,
                            0).loadLabel(pkgMgr);
                } catch (PackageManager.NameNotFoundException appInfoNotFoundEx) {
                    Log.w("AppOptimizeData",
                            "Get ApplicationInfo of " + this.mApkPackage
                                    + " failed, msg: "
                                    + appInfoNotFoundEx.getMessage());
                }
                this.label = ((charSequence != null) ? charSequence.toString()
                        : this.mApkPackage);
            }
        }
    }

    public String getPackageName() {
        return mApkPackage;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public String getLabel() {
        return this.label;
    }

    // The size is in kilobytes.
    public String getSizeText() {
        // A size of zero or less returns the cached text, which is null after any setSize call.
        if ((this.size <= 0) || (this.sizeText != null))
            return sizeText;

        // Example: a size of 2048 KB becomes 2048 * 1024 = 2,097,152 bytes, which formats to a
        // short value of about 2 MB.
        String unitSize = Formatter.formatShortFileSize(
                this.mContext, (this.size * 1024));
        this.sizeText = unitSize;
        return sizeText;
    }

    public Drawable getIcon() {
        ApplicationInfo applicationInfo = null;
        PackageManager packageManager = this.mContext.getPackageManager();
        try {
            applicationInfo = packageManager.getApplicationInfo(
                    this.mApkPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("AppOptimizeData",
                    "Get ApplicationInfo of " + this.mApkPackage
                            + " failed, msg: " + e.getMessage());
        }
        // A package that no longer resolves gets the default icon, and the cached icon stays as it
        // was.
        if (applicationInfo == null) {
            return this.mContext.getResources().getDrawable(
                    android.R.drawable.sym_def_app_icon);
        }
        // The first load caches the badged icon without setting iconLoaded, so unless loadLabel
        // has set the flag, the next call reloads the icon once below.
        if (this.icon == null) {
            if (this.mFile.exists()) {
                icon = getBadgedIcon(applicationInfo.loadIcon(packageManager));
                return this.icon;
            }
            this.iconLoaded = false;
        } else {
            if (this.iconLoaded) {
                // The cached icon goes through getBadgedIcon again on every return.
                return this.getBadgedIcon(this.icon);
            }
            if (this.mFile.exists()) {
                this.iconLoaded = true;
                icon = getBadgedIcon(applicationInfo.loadIcon(packageManager));
                return this.icon;
            }
        }
        // Reached only when the APK file no longer exists.
        return this.mContext.getResources().getDrawable(
                android.R.drawable.sym_def_app_icon);
    }

    public String toString() {
        return this.label;
    }

    // Orders by label, then by descending uid.
    public static final Comparator<OptimizeItem> LABEL_UID_COMPARATOR = new Comparator() {
        private final Collator collator = Collator.getInstance();
        int lastResult = -1;

        public final int compareAndRecord(OptimizeItem aItem1,
                OptimizeItem aItem2) {
            this.lastResult = this.compareItems(aItem1, aItem2);
            return this.lastResult;
        }

        public final int compareItems(OptimizeItem aItem1, OptimizeItem aItem2) {
            // String.compareTo compares UTF-16 code units and is case-sensitive, so "Zoo" sorts
            // before "apple".
            int result = aItem1.getLabel().compareTo(aItem2.getLabel());
            if (result != 0)
                return result;

            if (aItem1.getUid() == aItem2.getUid())
                return 0;

            // Example: with equal labels, uids 10050 and 10020 give -1, so the higher uid sorts
            // first.
            return (aItem1.getUid() <= aItem2.getUid()) ? 1 : -1;
        }

        // The Comparator is raw, so arguments arrive as Object and are cast; anything other than
        // an OptimizeItem throws ClassCastException.
        public int compare(Object object1, Object object2) {
            return compareAndRecord((OptimizeItem) object1,
                    (OptimizeItem) object2);
        }
    };
}
