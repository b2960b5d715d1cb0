/*
 * Keeps a per-package white list in a content provider table keyed by the APP_PACKAGE column.
 * setAppWhiteListed always deletes the package's rows first and then inserts one row only when
 * whitelisting, so the two calls together act as a toggle. shouldIgnoreApp returns true when the
 * package has any row in that table. Provider failures are logged and swallowed, so a failed query
 * reads as false.
 */
package com.teltario.mobilemanager.notification;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.teltario.mobilemanager.provider.NotificationManagerProvider;

public class NotificationFilter {
    private Context mContext;

    public NotificationFilter(Context context) {
        // The application context is process-wide, so holding it does not keep a short-lived
        // activity context alive.
        this.mContext = context.getApplicationContext();
    }

    public void setAppWhiteListed(String pkg, boolean isWhiteListed) {
        ContentResolver contentResolver = mContext.getContentResolver();
        String[] selectionArgs = { pkg };
        // Deleting first means enabling ends with exactly the one inserted row and disabling ends
        // with none; a failed delete is only logged and the insert below still runs.
        try {
            contentResolver.delete(NotificationManagerProvider.WHITE_LIST_URI, "APP_PACKAGE=?", selectionArgs);
        } catch (Exception delWhiteListFailedEx) {
            Log.w("NotiWhiteListManager", "Failed to delete white list for " + pkg
                    + ", exception: " + delWhiteListFailedEx);
        }

        // A false flag stops after the delete.
        if (isWhiteListed) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("APP_PACKAGE", pkg);
            try {
                contentResolver.insert(NotificationManagerProvider.WHITE_LIST_URI, contentValues);
            } catch (Exception addWhiteListFailedEx) {
                Log.w("NotiWhiteListManager", "Failed to set white list for " + pkg
                        + ", exception: " + addWhiteListFailedEx);
            }
        }
    }

    public boolean shouldIgnoreApp(String pkg) {
        boolean shouldIgnore = false;
        Cursor cursor = null;

        ContentResolver contentResolver = mContext.getContentResolver();
        String[] projection = { "APP_PACKAGE" };
        String[] selectionArgs = { pkg };

        try {
            cursor = contentResolver.query(NotificationManagerProvider.WHITE_LIST_URI, projection,
                    "APP_PACKAGE=?", selectionArgs, null);
            // A null cursor or an empty result leaves the result false; any matching row gives
            // true.
            if (cursor != null && cursor.getCount() > 0) {
                shouldIgnore = true;
            }
        } catch (Exception queryWhiteListFailedEx) {
            Log.w("NotiWhiteListManager", "Check should ignore " + pkg
                    + " failed, exception: " + queryWhiteListFailedEx);
        } finally {
            // Closing in finally releases the cursor even when getCount throws; a failing close is
            // ignored so it cannot replace the computed result.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }

        return shouldIgnore;
    }
}
