/*
 * Stores boost settings through MobileManagerProvider content URIs: named string preferences, a
 * package ignore list, and a table of uids. Each query closes its cursor in a finally block, even
 * when the query fails. Read failures are logged and become an empty or partial list, an empty
 * string or false, not exceptions. Writes replace rows by deleting matching rows and then
 * inserting. Only the insert is guarded, so a failing delete reaches the caller.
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

public class BoostManager {
    private static final String TAG = "BoostIgnoreListManager";

    /**
     * Holds the application context, so a BoostManager never keeps an Activity alive.
     */
    private Context mContext;

    public BoostManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Stored as the string "true" or "false"; isSuperBoostEnabled parses it back.
     */
    public void enableSuperBoost(boolean enable) {
        setPreference("super_boost_enabled", Boolean.toString(enable));
    }

    /**
     * Collects every non-null APPPKG value in the ignore table. If the query fails partway, the
     * names gathered so far are still returned.
     */
    public List<String> getIgnoreApps() {
        List<String> result = new ArrayList<>();
        ContentResolver resolver = mContext.getContentResolver();
        String[] projection = new String[]{"APPPKG"};
        Cursor cursor = null;

        try {
            cursor = resolver.query(MobileManagerProvider.boostIgnoreUri,
                    projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int idxName = cursor.getColumnIndex("APPPKG");
                    String name = cursor.getString(idxName);
                    if (name != null) {
                        result.add(name);
                    }
                } while (cursor.moveToNext());
            }

        }
        catch (Exception e) {
            Log.w(TAG, "Get ignore apps failed, err: " + e.getMessage());
        }
        finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    // Do nothing
                }
            }
        }

        return result;
    }

    /**
     * Returns the PREF_VALUE of the first matching row, or an empty string when no row matches or
     * the query fails.
     */
    public String getPreference(String name) {
        String result = "";
        ContentResolver resolver = mContext.getContentResolver();
        String[] projection = new String[]{"PREF_VALUE"};
        String sel = "PREF_NAME" + "=?";
        String[] selValues = new String[]{name};
        Cursor cursor = null;

        try {
            cursor = resolver.query(MobileManagerProvider.boostPrefUri,
                    projection, sel, selValues, null);
            if (cursor != null && cursor.moveToFirst()) {
                int row = cursor.getColumnIndex("PREF_VALUE");
                result = cursor.getString(row);
            }

        } catch (Exception e) {
            Log.w(TAG, "Get preference " + name + " failed, err: " + e.getMessage());
        }
        finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    // Do nothing
                }
            }
        }

        return result;
    }

    /**
     * True only when the query returns at least one row for this uid; a null cursor or an error
     * counts as not listed.
     */
    public boolean isOptiFlexBoostUid(int uid) {
        ContentResolver resolver = mContext.getContentResolver();
        String[] projection = new String[]{"UID"};
        String sel = "UID" + "=?";
        String[] selValues = new String[]{Integer.toString(uid)};
        Cursor cursor = null;
        boolean result;

        try {
            cursor = resolver.query(MobileManagerProvider.optiFlexBoostUri, projection, sel, selValues, null);
            result = cursor != null && cursor.getCount() > 0;
        }
        catch (Exception e) {
            result = false;
            Log.w(TAG, "Query OPTIFLEX_BOOST table for " + uid + " failed, err: " + e.getMessage());
        }
        finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    // Do nothing
                }
            }
        }

        return result;
    }

    /**
     * Boolean.parseBoolean returns true only for "true" in any case, so a missing preference or a
     * failed read means disabled.
     */
    public boolean isSuperBoostEnabled() {
        String preference = getPreference("super_boost_enabled");
        return Boolean.parseBoolean(preference);
    }

    /**
     * Always deletes any existing row first. So ignore=false removes the package, and ignore=true
     * leaves exactly one row for it.
     */
    public void setIgnore(String packageName, boolean ignore) {
        ContentResolver resolver = mContext.getContentResolver();
        String sel = "APPPKG" + "=?";
        String selValues[] = new String[]{packageName};
        resolver.delete(MobileManagerProvider.boostIgnoreUri, sel, selValues);

        if (ignore) {
            ContentValues cv = new ContentValues();
            cv.put("APPPKG", packageName);
            try {
                resolver.insert(MobileManagerProvider.boostIgnoreUri, cv);
            }
            catch (Exception e) {
                Log.w(TAG, "Failed to set ignore for " + packageName + ", err: " + e.getMessage());
            }
        }
    }

    /**
     * Deleting first keeps one row per name. If the insert then fails, the old value is already
     * gone, and getPreference returns an empty string for that name.
     */
    public void setPreference(String name, String value) {
        ContentResolver resolver = mContext.getContentResolver();
        String sel = "PREF_NAME" + "=?";
        String selValues[] = new String[]{name};
        resolver.delete(MobileManagerProvider.boostPrefUri, sel, selValues);

        ContentValues cv = new ContentValues();
        cv.put("PREF_NAME", name);
        cv.put("PREF_VALUE", value);
        try {
            resolver.insert(MobileManagerProvider.boostPrefUri, cv);
        }
        catch(Exception e) {
            Log.w(TAG, "Failed to set preference [" + name +", " + value + "], err: " + e.getMessage());
        }
    }

    /**
     * Checks whether the package has any row in the ignore table. A query error counts as not
     * ignored, so the package is handled like any other.
     */
    public boolean shouldIgnore(String packageName) {
        ContentResolver resolver = mContext.getContentResolver();
        String[] projection = new String[]{"APPPKG"};
        String sel = "APPPKG" + "=?";
        String[] sel_value = new String[]{packageName};
        Cursor cursor = null;
        boolean result;
        try {
            cursor = resolver.query(MobileManagerProvider.boostIgnoreUri,
                    projection, sel, sel_value, null);
            result = cursor != null && cursor.getCount() > 0;
        }
        catch (Exception e) {
            result = false;
            Log.w(TAG, "Check should ignore " + packageName + " failed, err: " + e.getMessage());
        }
        finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    // Do nothing
                }
            }
        }
        return result;
    }

    /**
     * Replaces the whole uid table: all rows are deleted, then one row per array entry is inserted
     * in a single bulkInsert. An empty array leaves the table empty, and duplicate uids are passed
     * on as given.
     */
    public void updateOptiFlexBoostUid(int[] uids) {
        ContentResolver resolver = mContext.getContentResolver();
        resolver.delete(MobileManagerProvider.optiFlexBoostUri, null, null);
        ContentValues[] cvs = new ContentValues[uids.length];

        int idx = 0;
        for (int uid : uids) {
            ContentValues cv = new ContentValues();
            cv.put("UID", uid);
            cvs[idx++] = cv;
        }
        try {
            resolver.bulkInsert(MobileManagerProvider.optiFlexBoostUri, cvs);
        }
        catch (Exception e) {
            Log.w(TAG, "Failed to update OPTIFLEX_BOOST table, err: " + e.getMessage());
        }
    }
}
