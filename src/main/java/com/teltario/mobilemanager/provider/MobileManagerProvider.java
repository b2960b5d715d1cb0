/*
 * Routes content URIs under one authority to nine SQLite tables held by MobileManagerDbHelper.
 * onCreate registers each table path with the UriMatcher under its own code, builds column
 * projection maps for seven of the tables and creates the helper. query, insert, update and delete
 * then switch on the matched code to pick the table. Writes notify observers after they run, and
 * only whole-table URIs match, so row URIs such as those returned by insert are not accepted back.
 * Unknown URIs make query, update and delete throw IllegalArgumentException, make insert throw
 * SQLException, and make getType return null.
 */
package com.teltario.mobilemanager.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;

/**
 * Content provider exposing seven SQLite tables, each at its own content URI, for firewall,
 * interface, network preference and usage-ignore data, and for the boost preferences, the boost
 * ignore list and the OptiFlex boost uids.
 */
public class MobileManagerProvider extends ContentProvider {
    public static final String TAG =
            MobileManagerProvider.class.getSimpleName();

    private final String databaseName = "MobileManager.db";
    private final int databaseVersion = 5;

    /**
     * Returned by getType for every matched URI; it is a directory type because every matched URI
     * addresses a whole table.
     */
    private final String CONTENT_TYPE =
            "vnd.android.cursor.dir/com.teltario.MOBILE_MANAGER_PROVIDER";

    /**
     * Returns NO_MATCH (-1) for any URI whose path was not registered in onCreate.
     */
    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * When a map is set on the query builder, a null projection selects the map's values, and a
     * requested name missing from the map makes the query throw.
     */
    private HashMap<String, String> firewallProjectionMap;
    /**
     * Final with a constant initializer, so it is a compile-time constant that the switch
     * statements can use as a case label. The nine codes, 1 to 9, must stay distinct.
     */
    private final int firewallCode = 1;
    /**
     * Whole-table URI. insert appends the new row id to it to build its return value.
     */
    public static final Uri firewallUri =
            Uri.parse("content://com.teltario.MOBILE_MANAGER_PROVIDER/FirewallTable");

    private HashMap<String, String> ifaceProjectionMap;
    private final int ifaceCode = 2;
    public static final Uri ifaceUri =
            Uri.parse("content://com.teltario.MOBILE_MANAGER_PROVIDER/IfaceTable");

    private HashMap<String, String> netPrefProjectionMap;
    private final int netPrefCode = 3;
    public static final Uri netPrefUri =
            Uri.parse("content://com.teltario.MOBILE_MANAGER_PROVIDER/NetPrefTable");

    private HashMap<String, String> netUsageIgnoreProjectionMap;
    private final int netUsageIgnoreCode = 4;
    public static final Uri netUsageIgnoreUri =
            Uri.parse("content://com.teltario.MOBILE_MANAGER_PROVIDER/NetUsageIgnoreTable");

    private HashMap<String, String> boostPrefProjectionMap;
    private final int boostPrefCode = 5;
    public static final Uri boostPrefUri =
            Uri.parse("content://com.teltario.MOBILE_MANAGER_PROVIDER/BoostPrefTable");

    private HashMap<String, String> boostIgnoreProjectionMap;
    private final int boostIgnoreCode = 6;
    public static final Uri boostIgnoreUri =
            Uri.parse("content://com.teltario.MOBILE_MANAGER_PROVIDER/BoostIgnoreTable");

    private HashMap<String, String> optiFlexBoostProjectionMap;
    private final int optiFlexBoostCode = 7;
    public static final Uri optiFlexBoostUri =
            Uri.parse("content://com.teltario.MOBILE_MANAGER_PROVIDER/OptiFlexBoostTable");

    /**
     * AppNetUsageTable and NetZScoreTable have no projection map, so query uses the caller's
     * projection as given, and a null projection returns every column.
     */
    private final int appNetUsageCode = 8;
    public static final Uri appNetUsageUri =
            Uri.parse("content://com.teltario.MOBILE_MANAGER_PROVIDER/AppNetUsageTable");

    private final int netZScoreCode = 9;
    public static final Uri netZScoreUri =
            Uri.parse("content://com.teltario.MOBILE_MANAGER_PROVIDER/NetZScoreTable");

    /**
     * Created in onCreate. Every operation opens the writable database through it.
     */
    private MobileManagerDbHelper dbHelper;

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        int count = 0;
        // Opening the writable database also runs the helper's onCreate or onUpgrade on first use.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case firewallCode:
                count = db.delete("FirewallTable", where, whereArgs);
                break;
            case ifaceCode:
                count = db.delete("IfaceTable", where, whereArgs);
                break;
            case netPrefCode:
                count = db.delete("NetPrefTable", where, whereArgs);
                break;
            case netUsageIgnoreCode:
                count = db.delete("NetUsageIgnoreTable", where, whereArgs);
                break;
            case boostPrefCode:
                count = db.delete("BoostPrefTable", where, whereArgs);
                break;
            case boostIgnoreCode:
                count = db.delete("BoostIgnoreTable", where, whereArgs);
                break;
            case optiFlexBoostCode:
                count = db.delete("OptiFlexBoostTable", where, whereArgs);
                break;
            case appNetUsageCode:
                count = db.delete("AppNetUsageTable", where, whereArgs);
                break;
            case netZScoreCode:
                count = db.delete("NetZScoreTable", where, whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknow URI:" + uri);
        }

        // Reached only after a successful match, and it notifies even when no row was deleted.
        this.getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        String type = null;
        switch (uriMatcher.match(uri)) {
            case firewallCode:
            case ifaceCode:
            case netPrefCode:
            case netUsageIgnoreCode:
            case boostPrefCode:
            case boostIgnoreCode:
            case optiFlexBoostCode:
            case appNetUsageCode:
            case netZScoreCode:
                type = CONTENT_TYPE;
                break;
        }

        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues content) {
        ContentValues values;
        if (content != null) {
            values = new ContentValues(content);
        }
        else {
            values = new ContentValues();
        }

        // SQLiteDatabase.insert returns -1 on failure, so only a positive id counts as success.
        long id = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case firewallCode:
                id = db.insert("FirewallTable", null, values);
                // For the first four tables the row URI is built from the static table URI, not
                // the incoming one.
                if (id > 0) {
                    Uri firewallUri = ContentUris.withAppendedId(
                            MobileManagerProvider.firewallUri, id);
                    this.getContext().getContentResolver().notifyChange(firewallUri, null);
                    return firewallUri;
                }
                break;
            case ifaceCode:
                id = db.insert("IfaceTable", null, values);
                if (id > 0) {
                    Uri ifaceUri = ContentUris.withAppendedId(MobileManagerProvider.ifaceUri, id);
                    this.getContext().getContentResolver().notifyChange(ifaceUri, null);
                    return ifaceUri;
                }
                break;
            case netPrefCode:
                id = db.insert("NetPrefTable", null, values);
                if (id > 0) {
                    Uri netPrefUri = ContentUris.withAppendedId(MobileManagerProvider.netPrefUri, id);
                    this.getContext().getContentResolver().notifyChange(netPrefUri, null);
                    return netPrefUri;
                }
                break;
            case netUsageIgnoreCode:
                id = db.insert("NetUsageIgnoreTable", null, values);
                if (id > 0) {
                    Uri netUsageIgnoreUri = ContentUris.withAppendedId(
                            MobileManagerProvider.netUsageIgnoreUri, id);
                    // This branch notifies the incoming table URI, while it returns the row URI.
                    this.getContext().getContentResolver().notifyChange(uri, null);
                    return netUsageIgnoreUri;
                }
                break;
            case boostPrefCode:
            case boostIgnoreCode:
            case optiFlexBoostCode:
            case appNetUsageCode:
            case netZScoreCode:
                // Matches the URI again to choose the table. Any code after the first four that is
                // not matched earlier lands on NetZScoreTable, so a new case needs its own branch
                // in this chain. For example, appNetUsageCode 8 fails the first three tests and
                // selects AppNetUsageTable.
                String table = uriMatcher.match(uri) == boostPrefCode ? "BoostPrefTable"
                        : uriMatcher.match(uri) == boostIgnoreCode ? "BoostIgnoreTable"
                        : uriMatcher.match(uri) == optiFlexBoostCode ? "OptiFlexBoostTable"
                        : uriMatcher.match(uri) == appNetUsageCode ? "AppNetUsageTable" : "NetZScoreTable";
                id = db.insert(table, null, values);
                if (id > 0) {
                    // Here the id is appended to the incoming URI: .../BoostPrefTable with id 12
                    // gives .../BoostPrefTable/12, which is both notified and returned.
                    Uri rowUri = ContentUris.withAppendedId(uri, id);
                    this.getContext().getContentResolver().notifyChange(rowUri, null);
                    return rowUri;
                }
                break;
        }

        // Reached for an unmatched URI and for a failed insert alike, so callers cannot tell the
        // two apart.
        throw new SQLException("Fail to insert into " + uri);
    }

    @Override
    public boolean onCreate() {
        // The authority here must equal the one in the static URIs above, or none of them will
        // match.
        uriMatcher.addURI("com.teltario.MOBILE_MANAGER_PROVIDER", "FirewallTable",
                firewallCode);
        uriMatcher.addURI("com.teltario.MOBILE_MANAGER_PROVIDER", "IfaceTable",
                ifaceCode);
        uriMatcher.addURI("com.teltario.MOBILE_MANAGER_PROVIDER", "NetPrefTable",
                netPrefCode);
        uriMatcher.addURI("com.teltario.MOBILE_MANAGER_PROVIDER", "NetUsageIgnoreTable",
                netUsageIgnoreCode);
        uriMatcher.addURI("com.teltario.MOBILE_MANAGER_PROVIDER", "BoostPrefTable",
                boostPrefCode);
        uriMatcher.addURI("com.teltario.MOBILE_MANAGER_PROVIDER", "BoostIgnoreTable",
                boostIgnoreCode);
        uriMatcher.addURI("com.teltario.MOBILE_MANAGER_PROVIDER", "OptiFlexBoostTable",
                optiFlexBoostCode);
        uriMatcher.addURI("com.teltario.MOBILE_MANAGER_PROVIDER", "AppNetUsageTable",
                appNetUsageCode);
        uriMatcher.addURI("com.teltario.MOBILE_MANAGER_PROVIDER", "NetZScoreTable",
                netZScoreCode);

        // Each map is an identity mapping of the columns declared in MobileManagerDbHelper. A
        // column added to one of these tables must also be added here before callers can name it
        // in a projection.
        this.firewallProjectionMap = new HashMap<String, String>();
        this.firewallProjectionMap.put("_ID", "_ID");
        this.firewallProjectionMap.put("APPUID", "APPUID");
        this.firewallProjectionMap.put("BLOCKED_INTERFACE", "BLOCKED_INTERFACE");

        this.ifaceProjectionMap = new HashMap<String, String>();
        this.ifaceProjectionMap.put("_ID", "_ID");
        this.ifaceProjectionMap.put("IFACE_NAME", "IFACE_NAME");
        this.ifaceProjectionMap.put("NET_ID", "NET_ID");

        this.netPrefProjectionMap = new HashMap<String, String>();
        this.netPrefProjectionMap.put("_ID", "_ID");
        this.netPrefProjectionMap.put("SUBSCRIBER_ID", "SUBSCRIBER_ID");
        this.netPrefProjectionMap.put("PREF_NAME", "PREF_NAME");
        this.netPrefProjectionMap.put("PREF_VALUE", "PREF_VALUE");

        this.netUsageIgnoreProjectionMap = new HashMap<String, String>();
        this.netUsageIgnoreProjectionMap.put("_ID", "_ID");
        this.netUsageIgnoreProjectionMap.put("APPUID", "APPUID");

        this.boostPrefProjectionMap = new HashMap<String, String>();
        this.boostPrefProjectionMap.put("_ID", "_ID");
        this.boostPrefProjectionMap.put("PREF_NAME", "PREF_NAME");
        this.boostPrefProjectionMap.put("PREF_VALUE", "PREF_VALUE");

        this.boostIgnoreProjectionMap = new HashMap<String, String>();
        this.boostIgnoreProjectionMap.put("_ID", "_ID");
        this.boostIgnoreProjectionMap.put("APPPKG", "APPPKG");
        this.boostIgnoreProjectionMap.put("USERID", "USERID");

        this.optiFlexBoostProjectionMap = new HashMap<String, String>();
        this.optiFlexBoostProjectionMap.put("_ID", "_ID");
        this.optiFlexBoostProjectionMap.put("UID", "UID");

        // The helper only stores the context at this point; no database file is opened until an
        // operation calls getWritableDatabase.
        this.dbHelper = new MobileManagerDbHelper(this, getContext());

        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
            case firewallCode:
                queryBuilder.setTables("FirewallTable");
                queryBuilder.setProjectionMap(this.firewallProjectionMap);
                break;
            case ifaceCode:
                queryBuilder.setTables("IfaceTable");
                queryBuilder.setProjectionMap(this.ifaceProjectionMap);
                break;
            case netPrefCode:
                queryBuilder.setTables("NetPrefTable");
                queryBuilder.setProjectionMap(this.netPrefProjectionMap);
                break;
            case netUsageIgnoreCode:
                queryBuilder.setTables("NetUsageIgnoreTable");
                queryBuilder.setProjectionMap(this.netUsageIgnoreProjectionMap);
                break;
            case boostPrefCode:
                queryBuilder.setTables("BoostPrefTable");
                queryBuilder.setProjectionMap(this.boostPrefProjectionMap);
                break;
            case boostIgnoreCode:
                queryBuilder.setTables("BoostIgnoreTable");
                queryBuilder.setProjectionMap(this.boostIgnoreProjectionMap);
                break;
            case optiFlexBoostCode:
                queryBuilder.setTables("OptiFlexBoostTable");
                queryBuilder.setProjectionMap(this.optiFlexBoostProjectionMap);
                break;
            case appNetUsageCode:
                queryBuilder.setTables("AppNetUsageTable");
                break;
            case netZScoreCode:
                queryBuilder.setTables("NetZScoreTable");
                break;
            default:
                throw new IllegalArgumentException("Unknow URI: " + uri);
        }

        // A writable handle is used even for reads, which also triggers any pending create or
        // upgrade.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = queryBuilder.query(db, projection, selection,
                selectionArgs, null, null, sortOrder);

        // The caller owns the cursor and must close it. No notification URI is set on it, so it is
        // not told of later writes.
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentvalues, String selection,
                      String[] selectionArgs) {
        int count = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case firewallCode:
                count = db.update("FirewallTable", contentvalues,
                        selection, selectionArgs);
                break;
            case ifaceCode:
                count = db.update("IfaceTable", contentvalues,
                        selection, selectionArgs);
                break;
            case netPrefCode:
                count = db.update("NetPrefTable", contentvalues,
                        selection, selectionArgs);
                break;
            case netUsageIgnoreCode:
                count = db.update("NetUsageIgnoreTable", contentvalues,
                        selection, selectionArgs);
                break;
            case boostPrefCode:
                count = db.update("BoostPrefTable", contentvalues,
                        selection, selectionArgs);
                break;
            case boostIgnoreCode:
                count = db.update("BoostIgnoreTable", contentvalues,
                        selection, selectionArgs);
                break;
            case optiFlexBoostCode:
                count = db.update("OptiFlexBoostTable", contentvalues,
                        selection, selectionArgs);
                break;
            case appNetUsageCode:
                count = db.update("AppNetUsageTable", contentvalues,
                        selection, selectionArgs);
                break;
            case netZScoreCode:
                count = db.update("NetZScoreTable", contentvalues,
                        selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknow URI: " + uri);
        }

        this.getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
