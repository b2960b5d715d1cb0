package com.teltario.updatesdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.teltario.mobilemanager.R;

/**
 * The maker's family of apps: a menu entry that opens the store's list of them, and the analytics
 * switch that the app's opt-out setting turns off.
 */
public final class ZenUiFamily {
    private static boolean gaEnabled = true;

    private ZenUiFamily() {
    }

    public static void setGAEnable(boolean enable) {
        gaEnabled = enable;
    }

    public static int getZenUiFamilyTitle() {
        return R.string.zenui_family;
    }

    public static void launchZenUiFamily(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=com.teltario"));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("ZenUiFamily", "No store to list the family apps: " + e.getMessage());
        }
    }
}
