/*
 * Stand-in for Settings' com.android.settings.fuelgauge.UserAddWhiteListProvider (authority
 * com.android.settings.fuelgauge.UserAddWhiteListProvider, path AppList): the apps the user
 * exempted from battery optimisation, which optimize.BackgroundAppFragment lists and optimises.
 */
package com.android.settings.fuelgauge;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The list is the installed non-system apps that the platform exempts from battery optimisation,
 * less those optimised here. A query hands it in the cursor's extras ("user_add_doze_list"); an
 * update with selection "user_add_doze_list" optimises the packages in the selection arguments.
 */
public class UserAddWhiteListProvider extends ContentProvider {
    private SharedPreferences state;

    @Override
    public boolean onCreate() {
        state = getContext().getSharedPreferences("fuelgauge_user_whitelist", 0);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Set<String> optimized = state.getStringSet("optimized", new HashSet<String>());
        PowerManager pm = getContext().getSystemService(PowerManager.class);
        ArrayList<String> list = new ArrayList<String>();
        for (PackageInfo info : getContext().getPackageManager().getInstalledPackages(0)) {
            boolean system = info.applicationInfo != null
                    && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (!system && pm.isIgnoringBatteryOptimizations(info.packageName)
                    && !optimized.contains(info.packageName)) {
                list.add(info.packageName);
            }
        }
        Bundle extras = new Bundle();
        extras.putSerializable("user_add_doze_list", list);
        MatrixCursor cursor = new MatrixCursor(new String[] {"package"});
        cursor.setExtras(extras);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!"user_add_doze_list".equals(selection)) {
            return 0;
        }
        Set<String> optimized = new HashSet<String>(state.getStringSet("optimized", new HashSet<String>()));
        optimized.addAll(Arrays.asList(selectionArgs));
        state.edit().putStringSet("optimized", optimized).apply();
        return selectionArgs.length;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
