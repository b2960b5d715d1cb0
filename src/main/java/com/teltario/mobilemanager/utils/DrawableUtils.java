package com.teltario.mobilemanager.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

/**
 * The app's small settings store (one SharedPreferences file) and strings looked up by name in
 * the system Settings app.
 */
public class DrawableUtils {
    private static final String TAG = "DrawableUtils";
    private static final String PREFS = "mobile_manager_prefs";
    private static final String SETTINGS_PACKAGE = "com.android.settings";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The Settings app's string of the given name, or null when Settings or the string is absent.
     */
    public static String getResourceString(Context context, String name) {
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(SETTINGS_PACKAGE);
            int id = res.getIdentifier(name, "string", SETTINGS_PACKAGE);
            return id != 0 ? res.getString(id) : null;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "Settings not found: " + e.getMessage());
            return null;
        }
    }
}
