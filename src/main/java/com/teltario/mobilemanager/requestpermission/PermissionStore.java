/*
 * Holds an allowed flag for each tracked permission id as a process-wide singleton, seeded from a
 * private SharedPreferences file. When AppFeatures.CtaPolicy.ctaEnabled is false, every tracked id
 * starts allowed and both query methods return true. When it is true, each tracked id starts from
 * its stored flag, which defaults to false. A permission string maps to an id by its position in
 * PERMISSIONS, and the same position picks its label. Setting id 0 passes the new state to
 * NetworkManager and re-initialises VirusScanHelper.
 */
package com.teltario.mobilemanager.requestpermission;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Process;

import com.teltario.mobilemanager.AppFeatures;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.net.NetworkManager;
import com.teltario.mobilemanager.scanvirus.controller.VirusScanHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PermissionStore {
    
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static PermissionStore instance;
    private SharedPreferences prefs;
    // id 0 is the INTERNET permission
    private static final int[] trackedIds = {
        0
    };
    
    /**
     * A position in this array is the id used by stateMap and permissionLabelIds, so the arrays
     * must stay parallel; binarySearch also needs it kept sorted.
     */
    private static final String[] PERMISSIONS = {
        Manifest.permission.INTERNET
    };
    
    private static final int[] permissionLabelIds = {
        R.string.cta_security_internet
    };
    
    private static final String TAG = "a";
    private Map<Integer, Boolean> stateMap = new HashMap<Integer, Boolean>();
    private Resources resources;
    
    /**
     * Network and VirusScan shares the same permission - INTERNET. so both need to be updated when user changes this permission.
     */
    private NetworkManager networkManager;
    private VirusScanHelper scanManager;
    
    private PermissionStore(Context context) {
        prefs = context.getSharedPreferences("cta", Context.MODE_PRIVATE);
        resources = context.getResources();
        networkManager = NetworkManager.getInstance(context);
        scanManager = VirusScanHelper.getInstance(context);
        for (int i = 0; i < trackedIds.length; i++) {
            // The preference key is the id as text, e.g. id 0 is stored under "0".
            boolean allowed = AppFeatures.CtaPolicy.ctaEnabled ? prefs.getBoolean(String.valueOf(trackedIds[i]), false) : true;
            stateMap.put(trackedIds[i], allowed);
        }
    }
    
    public static PermissionStore getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionStore(context);
        }
        return instance;
    }
    
    public void setPermissionState(int id, boolean allowed, boolean persist) {
        // With persist false only this in-memory map changes; the stored flag still applies on the
        // next process start.
        stateMap.put(id, allowed);
        if (persist) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(String.valueOf(id), allowed);
            // apply writes asynchronously, so the call returns before the file is written.
            editor.apply();
        }
        if (id == 0) {
            // The inverted flag is passed: disallowing (false) passes true for this app's uid.
            networkManager.setUidModulesRule(Process.myUid(), !allowed);
            // Runs on every id-0 update, even if the state did not change.
            scanManager.init();
        }
    }
    
    public boolean isAllowedId(int id) {
        if (!AppFeatures.CtaPolicy.ctaEnabled) {
            return true;
        }
        Boolean allowed = stateMap.get(id);
        // Ids never put in the map count as allowed.
        return allowed != null ? allowed : true;
    }
    
    public boolean isPermissionAllowed(String permission) {
        if (!AppFeatures.CtaPolicy.ctaEnabled) {
            return true;
        }
        
        int index = indexOfPermission(permission);
        // For example, INTERNET gives index 0, so its answer is the flag for id 0; a permission
        // not in the array gives a negative index and is allowed.
        if (index >= 0) {
            return isAllowedId(index);
        }
        return true;
    }
    
    public int indexOfPermission(String permission) {
        return Arrays.binarySearch(PERMISSIONS, permission);
    }
    
    public String getLabel(int index) {
        // An index at or beyond the array length yields null; index 0 gives the
        // cta_security_internet string.
        if (index >= PERMISSIONS.length) {
            return null;
        }
        return resources.getString(permissionLabelIds[index]);
    }
}
