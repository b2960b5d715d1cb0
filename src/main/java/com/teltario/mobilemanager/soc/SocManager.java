/*
 * Reads and rewrites the per-app network usage table behind MobileManagerProvider.appNetUsageUri
 * through one shared ContentResolver. Rows hold a package name (APPPKG), a usage value and game
 * and video flags. updateTopNetworkUsageApp replaces the whole table from parsed records, and the
 * two queries look a package up in it.
 */
package com.teltario.mobilemanager.soc;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.teltario.mobilemanager.parser.TopNetworkUsageParser;
import com.teltario.mobilemanager.provider.MobileManagerProvider;

import java.util.List;

public class SocManager {
    private static final String TAG = SocManager.class.getSimpleName();

    private static SocManager sInstance;

    private ContentResolver mResolver;

    private SocManager(Context context) {
        mResolver = context.getContentResolver();
    }

    /**
     * The first caller's context supplies the resolver for the rest of the process.
     */
    public static SocManager getInstance(Context context) {
        if (sInstance == null)
            sInstance = new SocManager(context);

        return sInstance;
    }

    public float getAppNetworkUsage(String packageName) {
        Cursor cursor = null;

        // -1 is returned when the package has no row, the cursor is null or the query throws.
        float usage = -1f;
        try {
            String[] projection = new String[] {"USAGE"};
            String selection = "APPPKG" + "=?";
            String[] selectionArgs = new String[] {packageName};

            cursor = mResolver.query(MobileManagerProvider.appNetUsageUri, projection, selection,
                    selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first matching row is read if a package appears more than once.
                usage = cursor.getFloat(cursor.getColumnIndex("USAGE"));
            }
        }
        catch (Exception e) {
            android.util.Log.w(TAG, "Get network usage of " + packageName + " failed, err: "
                    + e.getMessage());
        }
        finally {
            // Errors from closing the cursor are swallowed so they cannot replace the result.
            if (cursor != null) {
                try {
                    cursor.close();
                }
                catch (Exception e) {
                }
            }
        }

        return usage;
    }

    public boolean isTopNetworkUsageApp(String packageName) {
        Cursor cursor = null;

        boolean isTop = false;
        try {
            String[] projection = new String[] {"APPPKG"};
            String selection = "APPPKG" + "=?";
            String[] selectionArgs = new String[] {packageName};

            cursor = mResolver.query(MobileManagerProvider.appNetUsageUri, projection, selection,
                    selectionArgs, null);
            // The presence of at least one row for the package is the whole test; the usage value
            // is not read.
            if (cursor != null && cursor.getCount() > 0) {
                isTop = true;
            }
        }
        catch (Exception e) {
            android.util.Log
                    .w(TAG, "Query top background network usage app failed, err: " + e.getMessage());
        }
        finally {
            if (cursor != null) {
                try {
                    cursor.close();
                }
                catch (Exception e) {
                }
            }
        }

        return isTop;
    }

    public void updateTopNetworkUsageApp(List<TopNetworkUsageParser.Record> list) {
        ContentValues[] values = new ContentValues[list.size()];

        int index = 0;
        // Clearing the table first drops apps that are missing from the new list, and an empty
        // list leaves the table empty. These deletes sit outside the try, so their exceptions
        // reach the caller.
        mResolver.delete(MobileManagerProvider.appNetUsageUri, null, null);
        for (TopNetworkUsageParser.Record record : list) {
            String selection = "APPPKG" + "=?";
            String[] selectionArgs = new String[] {record.packageName};
            // All the per-record deletes run before the insert, so duplicate packages in the list
            // each still get a row.
            mResolver.delete(MobileManagerProvider.appNetUsageUri, selection, selectionArgs);

            ContentValues value = new ContentValues();
            value.put("APPPKG", record.packageName);
            value.put("USAGE", record.usage);
            value.put("IS_GAME", record.isGame);
            value.put("IS_VIDEO", record.isVideo);
            values[index++] = value;
        }

        try {
            // A failed bulk insert is only logged and is not reported to the caller.
            mResolver.bulkInsert(MobileManagerProvider.appNetUsageUri, values);
        }
        catch (Exception e) {
            android.util.Log.w(TAG, "Failed to add the network usage");
        }
    }
}
