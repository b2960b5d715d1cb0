/*
 * Stand-in for Settings' answer to com.android.settings.GET_NO_OPTIMIZED_APP_NUM (it replies
 * com.android.settings.RESPONSE_NO_OPTIMIZED_APP_NUM with "Num", the number of apps left out of
 * battery optimisation) and its handling of com.android.settings.OPTIMIZED_ALL_USER_WHITELIST
 * (it optimises them all). Both work on the list that UserAddWhiteListProvider keeps.
 */
package com.android.settings.fuelgauge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

public class NoOptimizedAppsReceiver extends BroadcastReceiver {
    static final Uri APP_LIST = Uri.parse("content://com.android.settings.fuelgauge.UserAddWhiteListProvider/AppList");

    @Override
    @SuppressWarnings("unchecked")
    public void onReceive(Context context, Intent intent) {
        ArrayList<String> apps = new ArrayList<String>();
        try (Cursor cursor = context.getContentResolver().query(APP_LIST, null, null, null, null)) {
            if (cursor != null && cursor.getExtras().getSerializable("user_add_doze_list") != null)
                apps = (ArrayList<String>) cursor.getExtras().getSerializable("user_add_doze_list");
        }
        if ("com.android.settings.GET_NO_OPTIMIZED_APP_NUM".equals(intent.getAction())) {
            context.sendBroadcast(new Intent("com.android.settings.RESPONSE_NO_OPTIMIZED_APP_NUM")
                    .putExtra("Num", apps.size()));
        } else if ("com.android.settings.OPTIMIZED_ALL_USER_WHITELIST".equals(intent.getAction())) {
            context.getContentResolver().update(APP_LIST, null, "user_add_doze_list", apps.toArray(new String[0]));
        }
    }

    /** Settings takes both requests from any app. */
    public static android.content.IntentFilter filter() {
        android.content.IntentFilter filter = new android.content.IntentFilter("com.android.settings.GET_NO_OPTIMIZED_APP_NUM");
        filter.addAction("com.android.settings.OPTIMIZED_ALL_USER_WHITELIST");
        return filter;
    }
}
