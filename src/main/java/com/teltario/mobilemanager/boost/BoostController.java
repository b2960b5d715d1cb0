package com.teltario.mobilemanager.boost;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.UserHandle;
import android.util.Log;

import com.teltario.mobilemanager.autostart.AutoStartFragment;
import com.teltario.mobilemanager.provider.MobileManagerProvider;

/**
 * Boost settings for the receivers and the super clean service, kept in MobileManagerProvider's
 * boost tables: the per-user whitelist (the ignore table, APPPKG and USERID), the OptiFlex uids
 * and the super boost preference. Clear memory is the auto start screen's setting.
 */
public class BoostController {
    private static final String TAG = "BoostController";

    private final Context context;
    private final BoostWhiteList whiteList;

    public BoostController(Context context) {
        this.context = context.getApplicationContext();
        this.whiteList = new BoostWhiteList(this.context);
    }

    /**
     * The uids OptiFlex boosts replace the previous ones; boosts then leave those apps running.
     */
    public void boostUids(int[] uids) {
        Log.d(TAG, "OptiFlex boost uids: " + uids.length);
        whiteList.replaceIgnoredUids(uids);
    }

    /**
     * Background clean is the super boost mode.
     */
    public boolean isBackgroundCleanEnabled() {
        return whiteList.isSuperBoostEnabled();
    }

    /**
     * Clear memory on suspend, switched in the auto start settings.
     */
    public boolean isMemoryCleanEnabled() {
        return context.getSharedPreferences("auto_start", Context.MODE_PRIVATE)
                .getBoolean("enable_clear_memory", AutoStartFragment.lowMemory);
    }

    /**
     * A package is locked when it is whitelisted for the user that the uid belongs to.
     */
    public boolean isPackageLocked(String pkg, int uid) {
        return isWhitelisted(pkg, UserHandle.getUserId(uid));
    }

    public boolean isWhitelisted(String pkg, int userId) {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = cr.query(MobileManagerProvider.boostIgnoreUri, new String[] {"APPPKG"},
                    "APPPKG=? AND USERID=?", new String[] {pkg, Integer.toString(userId)}, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            Log.w(TAG, "Query whitelist for " + pkg + " failed, err: " + e.getMessage());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void setWhitelisted(String pkg, int userId, boolean whitelisted) {
        ContentResolver cr = context.getContentResolver();
        try {
            cr.delete(MobileManagerProvider.boostIgnoreUri, "APPPKG=? AND USERID=?",
                    new String[] {pkg, Integer.toString(userId)});
            if (whitelisted) {
                ContentValues values = new ContentValues();
                values.put("APPPKG", pkg);
                values.put("USERID", userId);
                cr.insert(MobileManagerProvider.boostIgnoreUri, values);
            }
        } catch (Exception e) {
            Log.w(TAG, "Set whitelist for " + pkg + " failed, err: " + e.getMessage());
        }
    }
}
