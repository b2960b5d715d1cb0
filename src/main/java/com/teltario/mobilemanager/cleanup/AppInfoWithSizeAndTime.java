/*
 * An ApplicationInfo extended with a size, a selection flag and a last-opened time. It sorts by
 * either size or time, according to the sortMode of the object on which compareTo is called.
 */
package com.teltario.mobilemanager.cleanup;

import android.content.pm.ApplicationInfo;

public class AppInfoWithSizeAndTime extends ApplicationInfo implements Comparable<AppInfoWithSizeAndTime> {

    public long size;

    public boolean selected;

    public long lastOpenedTime;

    public int sortMode = 0;
    static public int SORT_BY_SIZE = 1;
    static public int SORT_BY_TIME = 2;

    public AppInfoWithSizeAndTime() {
        super();
        sortMode = SORT_BY_SIZE;
    }

    /**
     * Unlike the no-argument constructor, this one leaves sortMode at 0, which compareTo treats as
     * time order; call setSortMode to sort by size.
     */
    public AppInfoWithSizeAndTime(ApplicationInfo appInfo) {
        super(appInfo);
        size = 0;
        selected = false;
        // Long.MAX_VALUE makes an app with no recorded opening sort after every opened app in time
        // order.
        lastOpenedTime = Long.MAX_VALUE;
    }

    // By size: largest first. Otherwise by last opened time: smallest first.
    @Override
    public int compareTo(AppInfoWithSizeAndTime appInfo) {
        if (sortMode == SORT_BY_SIZE) {
            // The arguments are swapped to get descending order. Example: this size 500, other 200
            // gives Long.compare(200, 500) = -1, so 500 comes first.
            return Long.compare(appInfo.size, size);
        } else {
            return Long.compare(lastOpenedTime, appInfo.lastOpenedTime);
        }
    }

    public void setSortMode(int mode) {
        sortMode = mode;
    }

    @Override
    public String toString() {
        String str = "app = "
                + packageName
                + ", size = "
                + size
                + ", lastOpenedTime = "
                + lastOpenedTime;
        return str + super.toString();
    }
}
