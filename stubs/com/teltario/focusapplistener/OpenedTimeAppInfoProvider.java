package com.teltario.focusapplistener;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stand-in for the focus-app listener's provider (another program of the phone,
 * content://com.teltario.focusapplistener.OpenedTimeAppInfoProvider/focusAppInfo). It keeps one
 * row per package with the time, in epoch seconds, the app was last opened, in its own SQLite
 * database. Columns in order: _id, package, opened_time.
 *
 * The app inserts a package when it is installed (opened_time then defaults to the insert time),
 * touches it with an update, and deletes it by passing the package name as the selection.
 */
public class OpenedTimeAppInfoProvider extends ContentProvider {
    public static final String AUTHORITY = "com.teltario.focusapplistener.OpenedTimeAppInfoProvider";
    public static final String TABLE = "focusAppInfo";
    public static final String COLUMN_PACKAGE = "package";
    public static final String COLUMN_OPENED_TIME = "opened_time";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "focus_app_info.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + COLUMN_PACKAGE + " TEXT UNIQUE NOT NULL, " + COLUMN_OPENED_TIME + " TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : new String[] {"_id", COLUMN_PACKAGE, COLUMN_OPENED_TIME};
        return helper.getReadableDatabase().query(TABLE, columns, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if (!row.containsKey(COLUMN_OPENED_TIME)) {
            row.put(COLUMN_OPENED_TIME, String.valueOf(System.currentTimeMillis() / 1000L));
        }
        long id = helper.getWritableDatabase().insert(TABLE, null, row);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    /**
     * Without a selection the row of the package named in the values is updated.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (selection == null && values.containsKey(COLUMN_PACKAGE)) {
            selection = COLUMN_PACKAGE + "=?";
            selectionArgs = new String[] {values.getAsString(COLUMN_PACKAGE)};
        }
        return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    /**
     * A selection without arguments is the package name to delete.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (selection != null && selectionArgs == null) {
            selectionArgs = new String[] {selection};
            selection = COLUMN_PACKAGE + "=?";
        }
        return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + AUTHORITY + "." + TABLE;
    }
}
