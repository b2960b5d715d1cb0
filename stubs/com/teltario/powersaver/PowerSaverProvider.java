/*
 * Stand-in for the power saver program's provider (authority com.teltario.powersaver): /configs
 * gives the settings row of the present usage mode, /service_state whether the service is on.
 * Both read the state PowerSaverService keeps.
 */
package com.teltario.powersaver;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class PowerSaverProvider extends ContentProvider {

    static final Uri CONFIGS_URI = Uri.parse("content://com.teltario.powersaver/configs");
    static final Uri SERVICE_STATE_URI = Uri.parse("content://com.teltario.powersaver/service_state");

    private static final String[] CONFIG_COLUMNS = {"_id", "rule_enabled", "disconnect_when_sleep",
            "use_2g_when_sleep", "auto_brightness_state", "brightness_level",
            "system_performance_mode", "audio_mode"};

    @Override
    public boolean onCreate() {
        return true;
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PowerSaverService.PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SharedPreferences prefs = prefs();
        String path = uri.getLastPathSegment();
        MatrixCursor cursor;
        if ("service_state".equals(path)) {
            cursor = new MatrixCursor(new String[] {"_id", "service_state"});
            cursor.addRow(new Object[] {1, prefs.getBoolean("service_enabled", true) ? 1 : 0});
        } else if ("configs".equals(path)) {
            cursor = new MatrixCursor(CONFIG_COLUMNS);
            int mode = prefs.getInt("mode", PowerSaverService.DEFAULT_MODE);
            // Saving modes (3 and up) cut the network in sleep and dim the screen.
            boolean saving = mode >= 3;
            cursor.addRow(new Object[] {mode, 1, saving ? 1 : 0, saving ? 1 : 0,
                    prefs.getInt("brightness", 1) == 0 ? 1 : 0, prefs.getInt("brightness", 1),
                    mode, 0});
        } else {
            return null;
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if ("service_state".equals(uri.getLastPathSegment()) && values.containsKey("service_state")) {
            prefs().edit().putBoolean("service_enabled", values.getAsInteger("service_state") == 1).apply();
            android.provider.Settings.Global.putInt(getContext().getContentResolver(), "power_saver_enabled",
                    values.getAsInteger("service_state") == 1 ? 1 : 0);
            getContext().getContentResolver().notifyChange(uri, null);
            return 1;
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
