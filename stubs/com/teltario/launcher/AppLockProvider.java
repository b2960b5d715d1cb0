package com.teltario.launcher;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the launcher's app lock provider, content://com.teltario.launcher.applockprovider:
 * the "secures" settings (activated, applock_global_enabled, ...) and the "locked_apps" list, each
 * a table of name/value rows. Writes notify the table's URI, and a locked_apps change also
 * notifies locked_apps_sdk and locked_apps_sdk/<package>, which hosts of the app lock library
 * observe.
 */
public class AppLockProvider extends ContentProvider {

    public static final String AUTHORITY = "com.teltario.launcher.applockprovider";
    private static final Uri BASE = Uri.parse("content://" + AUTHORITY);

    private final Map<String, Map<String, String>> mTables = new LinkedHashMap<String, Map<String, String>>();

    @Override
    public boolean onCreate() {
        mTables.put("secures", new LinkedHashMap<String, String>());
        mTables.put("locked_apps", new LinkedHashMap<String, String>());
        return true;
    }

    private Map<String, String> table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty() || !mTables.containsKey(segments.get(0))) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return mTables.get(segments.get(0));
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String[] columns = projection != null ? projection : new String[]{"name", "value"};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map.Entry<String, String> row : table(uri).entrySet()) {
            if (selects(row.getKey(), selection, selectionArgs)) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    values[i] = "name".equals(columns[i]) ? row.getKey() : "value".equals(columns[i]) ? row.getValue() : null;
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    /** Only "name=?" selections are understood; none selects every row. */
    private static boolean selects(String name, String selection, String[] args) {
        if (selection == null) {
            return true;
        }
        return selection.replace(" ", "").equals("name=?") && args != null && args.length > 0 && name.equals(args[0]);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String name = values.getAsString("name");
        table(uri).put(name, values.getAsString("value"));
        notifyChange(uri);
        return Uri.withAppendedPath(uri, name);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        for (Map.Entry<String, String> row : table(uri).entrySet()) {
            if (selects(row.getKey(), selection, selectionArgs)) {
                row.setValue(values.getAsString("value"));
                count++;
            }
        }
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for (Iterator<String> it = table(uri).keySet().iterator(); it.hasNext(); ) {
            if (selects(it.next(), selection, selectionArgs)) {
                it.remove();
                count++;
            }
        }
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    private void notifyChange(Uri uri) {
        Uri table = Uri.withAppendedPath(BASE, uri.getPathSegments().get(0));
        getContext().getContentResolver().notifyChange(table, null);
        if ("locked_apps".equals(uri.getPathSegments().get(0))) {
            Uri sdk = Uri.withAppendedPath(BASE, "locked_apps_sdk");
            getContext().getContentResolver().notifyChange(sdk, null);
            for (String name : mTables.get("locked_apps").keySet()) {
                getContext().getContentResolver().notifyChange(Uri.withAppendedPath(sdk, name), null);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + uri.getPathSegments().get(0);
    }
}
