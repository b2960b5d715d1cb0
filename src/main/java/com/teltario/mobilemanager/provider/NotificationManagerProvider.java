/*
 * Exposes two SQLite tables through a content provider, one URI path under a single authority for
 * each table. onCreate registers the paths, builds one column map per table and creates the
 * DatabaseHelper. Each CRUD method resolves the table from the URI and works on the helper's
 * database. Writes notify observers of the changed URI. Unknown URIs make delete, query and update
 * throw IllegalArgumentException, insert throw SQLException and getType return null.
 */
package com.teltario.mobilemanager.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;

public class NotificationManagerProvider extends ContentProvider {
    public static final String TAG = "NotificationManagerProvider";
    
    /**
     * Name and version handed to SQLiteOpenHelper, which calls onCreate only when the database
     * file is first created.
     */
    private final String databaseName = "NotificationManager.db";
    private final int databaseVersion = 1;
    
    /**
     * Both URIs use the paths registered in onCreate; insert appends the new row id to them.
     */
    public static final Uri WHITE_LIST_URI = Uri.parse("content://com.teltario.NOTIFICATION_MANAGEMENT_PROVIDER/NotificationWhiteList");
    public static final Uri PREF_TABLE_URI = Uri.parse("content://com.teltario.NOTIFICATION_MANAGEMENT_PROVIDER/NotificationPrefTable");
    /**
     * The same directory MIME type is reported for both tables.
     */
    private final String cursorMimeType = "vnd.android.cursor.dir/com.teltario.NOTIFICATION_MANAGEMENT_PROVIDER";
    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Codes returned by uriMatcher.match; an unregistered URI yields NO_MATCH (-1) and reaches
     * each switch's default branch.
     */
    private final int whiteListMatch = 1;
    private final int prefMatch = 2;
    /**
     * Column maps for SQLiteQueryBuilder: a null projection selects every mapped column, and a
     * requested column not in the map is rejected by the builder.
     */
    private HashMap<String, String> whiteListProjection;
    private HashMap<String, String> prefProjection;
    private DatabaseHelper dbHelper;
    
    /**
     * Creates both tables on first open of the database.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {
        
        /**
         * AUTOINCREMENT row ids start at 1, so insert can treat a rowId above 0 as success and -1
         * as failure.
         */
        final String createWhiteListSql = "CREATE TABLE IF NOT EXISTS NotificationWhiteList "
                                        + "( "
                                        + "_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                                        + "APP_PACKAGE TEXT NOT NULL"
                                        + " );";
        final String createPrefTableSql = "CREATE TABLE IF NOT EXISTS NotificationPrefTable "
                                        + "( "
                                        + "_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                                        + "PREF_NAME TEXT NOT NULL, "
                                        + "PREF_VALUE TEXT_NOT_NULL"
                                        + " );";
        
        DatabaseHelper(Context context) {
            super(context, databaseName, null, databaseVersion);
        }
        
        @Override
        public void onCreate(SQLiteDatabase db) {
            // IF NOT EXISTS keeps these statements harmless if a table is already present.
            db.execSQL(createWhiteListSql);
            db.execSQL(createPrefTableSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            
        }

        /**
         * Overriding onDowngrade replaces the framework default, which throws when the stored
         * version is newer.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            
        }
        
    }
    
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The helper caches the opened database, so repeated calls reuse one connection.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;
        String tableName = "";
        
        switch(uriMatcher.match(uri)) {
            case whiteListMatch:
                tableName = "NotificationWhiteList";
                break;
            case prefMatch:
                tableName = "NotificationPrefTable";
                break;
            default:
                throw new IllegalArgumentException("Unknow URI:"+uri);
        }
        
        // A null selection removes every row of the resolved table.
        count = db.delete(tableName, selection, selectionArgs);
        // Observers of the table URI are notified even when no row matched.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        switch(uriMatcher.match(uri)) {
            case whiteListMatch:
            case prefMatch:
                return cursorMimeType;
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        ContentValues contentValues;
        Uri resultUri = null;
        
        if (initialValues != null) {
            // The values are copied so the caller's ContentValues is not modified by the insert.
            contentValues = new ContentValues(initialValues);
        } else {
            contentValues = new ContentValues();
        }
        
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = -1;
        
        switch(uriMatcher.match(uri)) {
            case whiteListMatch:
                rowId = db.insert("NotificationWhiteList", null, contentValues);
                // For example, a first whitelist row gets id 1 and the result is the
                // WHITE_LIST_URI with "/1" appended.
                if (rowId > 0) {
                    resultUri = ContentUris.withAppendedId(WHITE_LIST_URI, rowId);
                    // The notification goes to the row URI, so only observers that also watch
                    // descendants of the table URI receive it.
                    getContext().getContentResolver().notifyChange(resultUri, null);
                    return resultUri;
                }
                break;
            case prefMatch:
                rowId = db.insert("NotificationPrefTable", null, contentValues);
                if (rowId > 0) {
                    resultUri = ContentUris.withAppendedId(PREF_TABLE_URI, rowId);
                    getContext().getContentResolver().notifyChange(resultUri, null);
                    return resultUri;
                }
                break;
        }
        // Reached both when the insert returns -1 and when the URI matches neither table.
        throw new SQLException("Fail to insert into "+uri);
    }

    @Override
    public boolean onCreate() {
        // Only the bare table paths are registered, so a row URI such as
        // .../NotificationWhiteList/5 does not match.
        uriMatcher.addURI("com.teltario.NOTIFICATION_MANAGEMENT_PROVIDER", "NotificationWhiteList", whiteListMatch);
        uriMatcher.addURI("com.teltario.NOTIFICATION_MANAGEMENT_PROVIDER", "NotificationPrefTable", prefMatch);
        
        whiteListProjection = new HashMap<String, String>();
        whiteListProjection.put("_ID", "_ID");
        whiteListProjection.put("APP_PACKAGE", "APP_PACKAGE");
        
        prefProjection = new HashMap<String, String>();
        prefProjection.put("_ID", "_ID");
        prefProjection.put("PREF_NAME", "PREF_NAME");
        prefProjection.put("PREF_VALUE", "PREF_VALUE");
        
        // No database is opened here; the first getWritableDatabase call creates the file and runs
        // DatabaseHelper.onCreate.
        dbHelper = new DatabaseHelper(this.getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        HashMap<String, String> projectionMap;
        
        switch(uriMatcher.match(uri)) {
        
            case whiteListMatch:
                qb.setTables("NotificationWhiteList");
                projectionMap = whiteListProjection;
                break;
            case prefMatch:
                qb.setTables("NotificationPrefTable");
                projectionMap = prefProjection;
                break;
            default:
                throw new IllegalArgumentException("Unknow URI: " + uri);
        }
        
        qb.setProjectionMap(projectionMap);
        // A writable handle is used for reading as well, which also creates the database if
        // needed.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // There is no grouping or having clause; the cursor is returned open and the caller must
        // close it.
        Cursor c = qb.query(db,
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int counter = 0;
        String tableName="";
        
        switch(uriMatcher.match(uri)) {
            case whiteListMatch:
                tableName = "NotificationWhiteList";
                break;
            case prefMatch:
                tableName = "NotificationPrefTable";
                break;
            default:
                throw new IllegalArgumentException("Unknow URI: " + uri);
        }
        // A null selection updates every row; the returned count is the number of rows changed.
        counter = db.update(tableName, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return counter;
    }
 
}
