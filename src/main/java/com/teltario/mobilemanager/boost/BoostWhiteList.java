/*
 * Stores and reads boost settings through a content provider behind three URIs: name/value
 * preferences, a list of package names excluded from boosting, and a table of UIDs. Each read
 * opens a cursor, catches any exception, logs it and returns a default ("", an empty list or
 * false), then closes the cursor in a finally block. Writes replace rather than update: the
 * matching rows are deleted first and new rows inserted, so a key or package normally has at most
 * one row. The super boost flag is kept as the preference "super_boost_enabled" holding the text
 * "true" or "false".
 */
package com.teltario.mobilemanager.boost;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.teltario.mobilemanager.provider.MobileManagerProvider;

import java.util.ArrayList;
import java.util.List;

public class BoostWhiteList {
    private Context context;

    public BoostWhiteList(Context context) {
        // Holding the application context keeps a long-lived instance from retaining the Activity
        // passed in by callers.
        this.context = context.getApplicationContext();
    }

    public String getPreference(String key) {
        // Returned unchanged when no row matches or the query throws, so callers get "" rather
        // than null for a missing key.
        String value = "";
        final ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = cr.query(MobileManagerProvider.boostPrefUri,
                    new String[] {
                        "PREF_VALUE"
                    }, "PREF_NAME=?", new String[] {
                        key
                    }, null);
            // Only the first matching row is read; setPreference deletes before inserting, so
            // there is normally just one.
            if (cursor != null && cursor.moveToFirst()) {
                value = cursor.getString(cursor.getColumnIndex("PREF_VALUE"));
            }
        } catch (Exception e) {
            Log.w("BoostIgnoreListManager", "Get preference " + key + " failed, err: " + e.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
        }

        return value;
    }

    public List<String> getIgnoredPackages() {
        List<String> list = new ArrayList<String>();
        final ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;

        try {
            cursor = cr.query(MobileManagerProvider.boostIgnoreUri,
                    new String[] {
                        "APPPKG"
                    }, null, null, null);

            // moveToFirst before the do-while makes sure the first row is read and an empty cursor
            // adds nothing; null package names are skipped.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String item = cursor.getString(cursor.getColumnIndex("APPPKG"));
                    if (item != null) {
                        list.add(item);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.w("BoostIgnoreListManager", "Get ignore apps failed, err: " + e.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
        }

        return list;
    }

    public void setPreference(String key, String value) {
        ContentResolver cr = context.getContentResolver();

        try {
            // Delete then insert acts as an upsert. If the delete throws, the insert still runs.
            cr.delete(MobileManagerProvider.boostPrefUri, "PREF_NAME=?", new String[] {
                key
            });
        } catch (Exception e) {
            Log.w("BoostIgnoreListManager", "Delete data failed to set preference [" + key + ", " + value
                    + "], err: " + e.getMessage());
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("PREF_NAME", key);
        contentValues.put("PREF_VALUE", value);

        try {
            cr.insert(MobileManagerProvider.boostPrefUri, contentValues);
        } catch (Exception e) {
            Log.w("BoostIgnoreListManager", "Insert data failed to set preference [" + key + ", " + value
                    + "], err: " + e.getMessage());
        }
    }

    public void setIgnored(String pkgName, boolean isIgnored) {
        ContentResolver cr = context.getContentResolver();

        try {
            cr.delete(MobileManagerProvider.boostIgnoreUri, "APPPKG=?", new String[] {
                pkgName
            });
        } catch (Exception e) {
            Log.w("BoostIgnoreListManager", "Delete data failed to set ignore for " + pkgName + ", err: "
                    + e.getMessage());
        }

        // Un-ignoring needs only the delete above; a package is re-inserted just when isIgnored is
        // true.
        if (isIgnored) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("APPPKG", pkgName);

            try {
                cr.insert(MobileManagerProvider.boostIgnoreUri, contentValues);
            } catch (Exception e) {
                Log.w("BoostIgnoreListManager", "Insert data failed to set ignore for " + pkgName + ", err: "
                        + e.getMessage());
            }

        }
    }

    public void setSuperBoostEnabled(boolean enabled) {
        // Boolean.toString writes "true" or "false", which isSuperBoostEnabled parses back.
        setPreference("super_boost_enabled", Boolean.toString(enabled));
    }

    public void replaceIgnoredUids(int[] uids) {
        ContentResolver cr = context.getContentResolver();

        // Unlike the other writes here, this delete is outside a try block, so its exceptions
        // reach the caller and the bulk insert is skipped.
        cr.delete(MobileManagerProvider.optiFlexBoostUri, null, null); // remove previous

        // One row per UID: for {1000, 10012} two ContentValues are built, each holding only "UID".
        // An empty array inserts nothing, leaving the table cleared.
        ContentValues[] values = new ContentValues[uids.length];
        int i = 0;
        for (int uid : uids) {
            ContentValues temp = new ContentValues();
            temp.put("UID", uid);
            values[i++] = temp;
        }

        try {
            cr.bulkInsert(MobileManagerProvider.optiFlexBoostUri, values);
        } catch (Exception e) {
            Log.w("BoostIgnoreListManager", "BulkInsert failed to update OPTIFLEX_BOOST table, err: " + e.getMessage());
        }
    }

    public boolean isUidIgnored(int uid) {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        boolean isIgnored = false;
        try {
            cursor = cr.query(MobileManagerProvider.optiFlexBoostUri,
                    new String[] {
                        "UID"
                    }, "UID=?", new String[] {
                        Integer.toString(uid)
                    }, null);
            // Any matching row, even a duplicate, counts as ignored; the column values are never
            // read.
            if (cursor != null && cursor.getCount() > 0) {
                isIgnored = true;
            }
        } catch (Exception e) {
            Log.w("BoostIgnoreListManager", "Query OPTIFLEX_BOOST table for " + uid + " failed, err: "
                    + e.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
        }
        return isIgnored;
    }

    public boolean isSuperBoostEnabled() {
        // parseBoolean is true only for "true" in any letter case, so a missing preference ("") or
        // a failed read means disabled.
        return Boolean.parseBoolean(getPreference("super_boost_enabled"));
    }

    public boolean shouldIgnore(String packageName) {
        boolean isIgnored = false;

        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = cr.query(MobileManagerProvider.boostIgnoreUri,
                    new String[] {
                        "APPPKG"
                    }, "APPPKG=?", new String[] {
                        packageName
                    }, null);
            // Existence check only: one or more rows with this package name make it ignored.
            if (cursor != null && cursor.getCount() > 0) {
                isIgnored = true;
            }
        } catch (Exception e) {
            Log.w("BoostIgnoreListManager", "Query data failed to check should ignore " + packageName + ", err: "
                    + e.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
        }

        return isIgnored;
    }
}
