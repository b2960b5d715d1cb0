package com.teltario.mobilemanager.permission.model;

import android.graphics.drawable.Drawable;

/**
 * One row of the permission list: a permission group, or a dangerous permission outside any
 * group, with the number of apps that request it (-1 until counted).
 */
public final class PermissionGroup implements Comparable<PermissionGroup> {
    private final String mName;
    private final String mDeclaringPackage;
    private final CharSequence mLabel;
    private final Drawable mIcon;
    private int mAppNum;

    public PermissionGroup(String name, String declaringPackage, CharSequence label, Drawable icon,
            int appNum) {
        mName = name;
        mDeclaringPackage = declaringPackage;
        mLabel = label;
        mIcon = icon;
        mAppNum = appNum;
    }

    public String getName() {
        return mName;
    }

    public String getDeclaringPackage() {
        return mDeclaringPackage;
    }

    public CharSequence getLabel() {
        return mLabel;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public int getAppNum() {
        return mAppNum;
    }

    public void setAppNum(int appNum) {
        mAppNum = appNum;
    }

    @Override
    public int compareTo(PermissionGroup another) {
        return mLabel.toString().compareToIgnoreCase(another.mLabel.toString());
    }
}
