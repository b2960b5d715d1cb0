package com.teltario.launcher;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

/**
 * Stands in for the launcher's receiver of app lock requests (asus.intent.action.APP_LOCK), which
 * hosts of the app lock library send with the extras "ToDo" and "PackageName": 2 locks that
 * package, 3 unlocks it, 4 starts app lock (it is then activated and switched on). Each is written
 * to AppLockProvider's tables, whose change notices reach the hosts' observers.
 */
public class AppLockReceiver extends BroadcastReceiver {

    public static final String ACTION = "asus.intent.action.APP_LOCK";

    public static IntentFilter filter() {
        return new IntentFilter(ACTION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String pkg = intent.getStringExtra("PackageName");
        switch (intent.getIntExtra("ToDo", 0)) {
            case 2:
                put(context, "locked_apps", pkg, "1");
                break;
            case 3:
                put(context, "locked_apps", pkg, "0");
                break;
            case 4:
                put(context, "secures", "activated", "true");
                put(context, "secures", "applock_global_enabled", "1");
                break;
        }
    }

    /** The provider keeps one row per name: an insert sets the row's value. */
    private static void put(Context context, String table, String name, String value) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        context.getContentResolver().insert(Uri.parse("content://" + AppLockProvider.AUTHORITY + "/" + table), values);
    }
}
