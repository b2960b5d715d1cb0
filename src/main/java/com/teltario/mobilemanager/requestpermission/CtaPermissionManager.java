/*
 * Keeps one process-wide set of permission flags, keyed by small integer codes that index both
 * PERM_LIST and PERM_LABELS. When BuildVariables.CTA is off, every check passes. When it is on,
 * flags start from the private "cta" preferences, where a missing entry means denied.
 * grantPermission changes them, can persist them and, for the internet code, updates this app's
 * network rule.
 */
package com.teltario.mobilemanager.requestpermission;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.BuildVariables;
import com.teltario.mobilemanager.net.NetworkManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CtaPermissionManager {

    private static final String TAG = CtaPermissionManager.class.getSimpleName();

    /**
     * Each code must equal its position in PERM_LIST and PERM_LABELS, because lookups use the code
     * as an array index and permissionToCode returns a position.
     */
    private static final int[] CODE_LIST = new int[] {
        0,  // android.permission.INTERNET
        1   // android.permission.READ_CALL_LOG
    };

    private static final String[] PERM_LIST = new String[] {
        Manifest.permission.INTERNET,
        Manifest.permission.READ_CALL_LOG
    };

    private static final int[] PERM_LABELS = new int[] {
        R.string.cta_security_internet,
        R.string.call_log
    };

    private static CtaPermissionManager sInstance;

    private SharedPreferences mPreferences;
    private Resources mResources;
    private Map<Integer, Boolean> mPermissions = new HashMap<Integer, Boolean>();

    private NetworkManager mNetManager;

    private CtaPermissionManager(Context context) {
        mPreferences = context.getSharedPreferences("cta", Context.MODE_PRIVATE);
        mResources = context.getResources();

        mNetManager = NetworkManager.getInstance(context);

        for (int i = 0; i < CODE_LIST.length; i++) {
            boolean allow = true;

            if (BuildVariables.CTA) {
                allow = mPreferences.getBoolean(String.valueOf(CODE_LIST[i]), false);
            }

            mPermissions.put(CODE_LIST[i], allow);
        }
    }

    public static CtaPermissionManager getInstance(Context context) {
        // The first caller's context supplies the preferences and resources for the rest of the
        // process.
        if (sInstance == null)
            sInstance = new CtaPermissionManager(context);

        return sInstance;
    }

    public boolean checkPermission(int code) {
        boolean hasPerm = true;

        if (!BuildVariables.CTA)
            return hasPerm;

        // A code absent from the map counts as granted.
        Boolean permGranted = mPermissions.get(code);
        if (permGranted != null) {
            hasPerm = permGranted.booleanValue();
        }

        return hasPerm;
    }

    public boolean checkPermission(String name) {
        boolean hasPerm = true;

        if (!BuildVariables.CTA)
            return hasPerm;

        // binarySearch returns a negative value for names not found in PERM_LIST, and such names
        // are treated as granted.
        int code = permissionToCode(name);
        if (code >= 0) {
            hasPerm = checkPermission(code);
        }

        return hasPerm;
    }

    public String getPermissionLabel(int code) {
        // Codes at or past the list length have no label and yield null.
        if (code >= PERM_LIST.length) return null;

        return mResources.getString(PERM_LABELS[code]);
    }

    public void grantPermission(int code, boolean allow, boolean saveToPref) {
        mPermissions.put(code, allow);

        if (saveToPref) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putBoolean(String.valueOf(code), allow);
            // commit writes synchronously, so the value is stored before the network rule below
            // changes.
            editor.commit();
        }

        // Code 0 is the internet permission; denying it passes true to setUidModulesRule for this
        // process's uid, and granting it passes false.
        if (code == 0)
            mNetManager.setUidModulesRule(android.os.Process.myUid(), !allow);
    }

    public int permissionToCode(String permission) {
        return Arrays.binarySearch(PERM_LIST, permission);
    }
}
