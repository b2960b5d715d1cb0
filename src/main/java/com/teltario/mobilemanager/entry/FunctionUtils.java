package com.teltario.mobilemanager.entry;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * Screen measures for the function pages.
 */
public class FunctionUtils {
    private final Activity activity;

    public FunctionUtils(Activity activity) {
        this.activity = activity;
    }

    /** Height of the on-screen navigation keys: the real display height less the usable one. */
    public int getSoftKeysHeight() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        display.getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        return realHeight > usableHeight ? realHeight - usableHeight : 0;
    }
}
