package com.teltario.mobilemanager.powersaver;

import android.graphics.drawable.Drawable;

import java.util.Comparator;

/**
 * Row data for the app picker; uid and checked state drive the two comparators below.
 */
public class PickAppInfo {
    // app uid of application.
    private int mUid;
    // The name of application.
    private String mAppName;
    // The package name of application.
    private String mPackageName;
    // The activity name of application.
    private String mActivityName;
    // The icon of application.
    private Drawable mAppIcon;
    // The mode whether app is checked in selected app list.
    private boolean mIsChecked;

    // The uid of application.
    public void setAppUid(int uid) {
        mUid = uid;
    }

    public int getAppUid() {
        return mUid;
    }

    // The name of application.
    public void setAppName(String appName) {
        mAppName = appName;
    }

    public String getAppName() {
        return mAppName;
    }

    // The package name of application.
    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    // The activity name of application.
    public void setActivityName(String activityName) {
        mActivityName = activityName;
    }

    public String getActivityName() {
        return mActivityName;
    }

    // The icon of application.
    public void setAppIcon(Drawable icon) {
        mAppIcon = icon;
    }

    public Drawable getAppIcon() {
        return mAppIcon;
    }

    // The mode whether the app is checked in selected app list.
    public boolean isChecked() {
        return mIsChecked;
    }

    // The method for switche the check mode of app.
    public void setCheckStatus(boolean selected) {
        mIsChecked = selected;
    }

    // Orders apps by ascending uid.
    public static final Comparator<PickAppInfo> PICK_APP_UID_COMPARATOR = new Comparator<PickAppInfo>() {

        @Override
        public int compare(PickAppInfo appinfo_1, PickAppInfo appinfo_2) {
            int result = 0;
            int uid_1 = appinfo_1.getAppUid();
            int uid_2 = appinfo_2.getAppUid();
            if (uid_1 == uid_2) {
                result = 0;
            } else if (uid_1 > uid_2) {
                result = 1;
            } else if (uid_1 < uid_2) {
                result = -1;
            }
            return result;
        }
    };

    // Orders checked apps before unchecked ones.
    public static final Comparator<PickAppInfo> PICK_APP_STATUS_COMPARATOR = new Comparator<PickAppInfo>() {

        @Override
        public int compare(PickAppInfo appinfo_1, PickAppInfo appinfo_2) {
            int result = 0;
            int mode_1 = appinfo_1.isChecked() ? 1 : 0;
            int mode_2 = appinfo_2.isChecked() ? 1 : 0;
            if (mode_1 == mode_2) {
                result = 0;
            } else if (mode_1 > mode_2) {
                result = -1;
            } else if (mode_1 < mode_2) {
                result = 1;
            }
            return result;
        }
    };
}
