/*
 * Stand-in for Settings' com.android.settings.fuelgauge.DozeModeListProvider (authority
 * com.android.settings.fuelgauge.DozeModeListProvider, path AppList): the doze notification
 * whitelist that dozemode.OptimizeBatteryActivity reads and writes.
 */
package com.android.settings.fuelgauge;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * The whitelist is the apps the platform exempts from battery optimisation plus those the user
 * added, less those the user moved to the user blacklist. A query hands it in the cursor's extras
 * ("whiteList", "qa"); an update with selection "whiteList" or "userBlackList" moves the packages
 * in the selection arguments to that list.
 */
public class DozeModeListProvider extends ContentProvider {
    private SharedPreferences state;

    @Override
    public boolean onCreate() {
        state = getContext().getSharedPreferences("fuelgauge_doze_list", 0);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Set<String> white = new TreeSet<String>(state.getStringSet("whiteList", new HashSet<String>()));
        PowerManager pm = getContext().getSystemService(PowerManager.class);
        for (android.content.pm.PackageInfo info : getContext().getPackageManager().getInstalledPackages(0)) {
            if (pm.isIgnoringBatteryOptimizations(info.packageName)) {
                white.add(info.packageName);
            }
        }
        white.removeAll(state.getStringSet("userBlackList", new HashSet<String>()));
        Bundle extras = new Bundle();
        extras.putSerializable("whiteList", new ArrayList<String>(white));
        extras.putBoolean("qa", state.getBoolean("qa", false));
        MatrixCursor cursor = new MatrixCursor(new String[] {"package"});
        cursor.setExtras(extras);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!"whiteList".equals(selection) && !"userBlackList".equals(selection)) {
            return 0;
        }
        String other = "whiteList".equals(selection) ? "userBlackList" : "whiteList";
        Set<String> to = new HashSet<String>(state.getStringSet(selection, new HashSet<String>()));
        Set<String> from = new HashSet<String>(state.getStringSet(other, new HashSet<String>()));
        to.addAll(Arrays.asList(selectionArgs));
        from.removeAll(Arrays.asList(selectionArgs));
        state.edit().putStringSet(selection, to).putStringSet(other, from).apply();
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
