/*
 * Creates and migrates the SQLite schema behind MobileManagerProvider, stored in MobileManager.db
 * at version 5. Each table's CREATE statement is kept in a field and reused by two callbacks.
 * onCreate builds all nine tables for a fresh database, and onUpgrade adds only the tables
 * introduced after the stored version. Every statement uses IF NOT EXISTS, so running one again
 * against an existing table creates nothing and raises no error.
 */
package com.teltario.mobilemanager.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class MobileManagerDbHelper extends SQLiteOpenHelper {
    final MobileManagerProvider provider;
    /**
     * Every table has an autoincrement _ID key, and the provider returns that value as the row id
     * after an insert.
     */
    final String firewallTableSql =
            "CREATE TABLE IF NOT EXISTS FirewallTable ( " +
                    "_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "APPUID INTEGER NOT NULL, " +
                    "BLOCKED_INTERFACE INTEGER NOT NULL );";
    final String ifaceTableSql =
            "CREATE TABLE IF NOT EXISTS IfaceTable ( " +
                    "_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "IFACE_NAME TEXT NOT NULL, " +
                    "NET_ID INTEGER NOT NULL );";
    /**
     * SUBSCRIBER_ID is the only nullable column in this table, so a preference row may omit it.
     */
    final String netPrefTableSql =
            "CREATE TABLE IF NOT EXISTS NetPrefTable ( " +
                    "_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "SUBSCRIBER_ID TEXT, " +
                    "PREF_NAME TEXT NOT NULL, " +
                    "PREF_VALUE TEXT NOT NULL );";
    final String netUsageIgnoreTableSql =
            "CREATE TABLE IF NOT EXISTS NetUsageIgnoreTable ( " +
                    "_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "APPUID INTEGER NOT NULL );";

    /**
     * PREF_VALUE here allows null, unlike NetPrefTable, where it is NOT NULL.
     */
    final String boostPrefTableSql =
            "CREATE TABLE IF NOT EXISTS BoostPrefTable ( " +
                    "_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "PREF_NAME TEXT NOT NULL, " +
                    "PREF_VALUE TEXT );";
    /**
     * USERID becomes 0 when an insert omits it.
     */
    final String boostIgnoreTableSql =
            "CREATE TABLE IF NOT EXISTS BoostIgnoreTable ( " +
                    "_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "APPPKG TEXT NOT NULL, " +
                    "USERID INTEGER NOT NULL DEFAULT 0 );";
    final String optiFlexBoostTableSql =
            "CREATE TABLE IF NOT EXISTS OptiFlexBoostTable ( " +
                    "_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "UID INTEGER NOT NULL );";

    /**
     * USAGE, IS_GAME and IS_VIDEO all allow null; only APPPKG must be supplied.
     */
    final String appNetUsageTableSql =
            "CREATE TABLE IF NOT EXISTS AppNetUsageTable ( " +
                    "_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "APPPKG TEXT NOT NULL, " +
                    "USAGE REAL, " +
                    "IS_GAME INTEGER, " +
                    "IS_VIDEO INTEGER );";
    final String netZScoreTableSql =
            "CREATE TABLE IF NOT EXISTS NetZScoreTable ( " +
                    "_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "APPPKG TEXT NOT NULL, " +
                    "AVG REAL, " +
                    "SD REAL );";

    MobileManagerDbHelper(MobileManagerProvider provider, Context context) {
        // Raising the version to 5 triggers onUpgrade on existing databases, which adds the tables
        // introduced in each version.
        super(context, "MobileManager.db", null, 5);
        this.provider = provider;
    }

    /**
     * Runs only when the database file does not exist yet. A new table must be added both here and
     * in onUpgrade, or fresh and upgraded databases will differ.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(firewallTableSql);
        db.execSQL(ifaceTableSql);
        db.execSQL(netPrefTableSql);
        db.execSQL(netUsageIgnoreTableSql);
        db.execSQL(boostPrefTableSql);
        db.execSQL(boostIgnoreTableSql);
        db.execSQL(optiFlexBoostTableSql);
        db.execSQL(appNetUsageTableSql);
        db.execSQL(netZScoreTableSql);
    }

    /**
     * Overriding the default, which throws on a downgrade, means a database with a higher stored
     * version opens with its schema and data untouched.
     */
    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // DO NOTHING!!!
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No step creates FirewallTable, so upgrades rely on it already existing.
        if (oldVersion < 2) {
            db.execSQL(ifaceTableSql);
        }
        if (oldVersion < 3) {
            db.execSQL(netPrefTableSql);
            db.execSQL(netUsageIgnoreTableSql);
        }
        if (oldVersion < 4) {
            db.execSQL(boostPrefTableSql);
            db.execSQL(boostIgnoreTableSql);
            db.execSQL(optiFlexBoostTableSql);
        }
        if (oldVersion < 5) {
            db.execSQL(appNetUsageTableSql);
            db.execSQL(netZScoreTableSql);
        }
    }
}
