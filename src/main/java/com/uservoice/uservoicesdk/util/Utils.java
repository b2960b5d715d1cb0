package com.uservoice.uservoicesdk.util;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Small helpers the SDK's screens share: colours, window and action bar set-up, packages, the
 * SKU and the device language.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * A colour counts as similar to white when each channel is at least 0xE0, so white text or
     * icons on it would not be readable.
     */
    public static boolean isSimilarToWhite(int color) {
        return Color.red(color) >= 0xE0 && Color.green(color) >= 0xE0 && Color.blue(color) >= 0xE0;
    }

    /**
     * Colours the status bar where the platform allows it (API 21 and later); false otherwise.
     */
    public static boolean setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        return true;
    }

    /**
     * Makes the status bar translucent (API 19 and later), so a view underneath shows through.
     */
    public static boolean setupWindowTranslucentStatus(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        return true;
    }

    public static void removeActionBarShadow(ActionBar actionBar) {
        if (actionBar != null) {
            actionBar.setElevation(0);
        }
    }

    /**
     * True when the activity's theme draws light text, i.e. has a dark background.
     */
    public static boolean isDarkTheme(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.isLightTheme});
        try {
            return !a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
    }

    public static String getQuantityString(TextView view, int pluralsId, int count) {
        return view.getContext().getResources().getQuantityString(pluralsId, count, count);
    }

    public static void launchPermissionSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.w("Utils", "No settings screen", e);
        }
    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the package's store page: the store app when one handles market: links, the web
     * store otherwise.
     */
    public static void launchGooglePlayOrAsusPlayPackagePage(String packageName, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e2) {
                LogUtils.w("Utils", "No store for", packageName);
            }
        }
    }

    /**
     * Whether the device is a China SKU, read from the "ro.build.asus.sku" system property.
     */
    public static boolean isCNSku() {
        String sku = "";
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            sku = (String) get.invoke(null, "ro.build.asus.sku", "");
        } catch (Exception e) {
            LogUtils.w("Utils", "No SKU", e);
        }
        return sku != null && sku.trim().toLowerCase(Locale.US).startsWith("cn");
    }

    /**
     * The file path behind a picked URI: file: URIs give their path, content: URIs the media
     * store's DATA column; null when neither gives one.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                LogUtils.w("Utils", "No path for", uri);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * The current locale as a language tag, e.g. "en-US".
     */
    public static String getCurrentLanguageTag(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale.toLanguageTag();
    }
}
