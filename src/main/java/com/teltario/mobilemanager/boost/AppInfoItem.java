/*
 * Holds one app's name, label, memory figure, icon and pinned flag, and orders items by memory
 * (smaller first), then label, then package name, then pinned, with unpinned first. For example,
 * items with memory 100 and 200 compare as -1. Two items with equal memory fall through to the
 * label comparison.
 */
package com.teltario.mobilemanager.boost;

import android.graphics.drawable.Drawable;

public class AppInfoItem implements Comparable<Object> {
    String packageName;
    String label;
    long memory;
    Drawable icon;
    boolean pinned;

    public AppInfoItem() {
        packageName = "";
        label = "";
    }

    public AppInfoItem(String label, Drawable drawable) {
        this.packageName = "";
        this.label = label;
        this.icon = drawable;
    }

    private int compareMemory(AppInfoItem item) {
        if (this.memory == item.memory) {
            return 0;
        }
        return this.memory > item.memory ? 1 : -1;
    }

    private int comparePinned(AppInfoItem item) {
        if (this.pinned == item.pinned) {
            return 0;
        }
        return this.pinned ? 1 : -1;
    }

    /**
     * Labels and package names are compared with String.compareTo, so both must be non-null in
     * each item.
     */
    public int compareItems(AppInfoItem item) {
        int val;
        if ((val = compareMemory(item)) != 0) {
            return val;
        }
        if ((val = this.label.compareTo(item.label)) != 0) {
            return val;
        }
        if ((val = this.packageName.compareTo(item.packageName)) != 0) {
            return val;
        }
        return comparePinned(item);
    }

    @Override
    public int compareTo(Object o) {
        // The argument must be an AppInfoItem; any other type makes this cast throw.
        AppInfoItem item = (AppInfoItem)o;
        return compareItems(item);
    }
}
