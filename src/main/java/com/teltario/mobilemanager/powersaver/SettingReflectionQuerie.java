/*
 * Uses reflection to inspect the public fields of android.provider.Settings. The constructor must
 * run first: it loads the class and caches its public fields in static state. querySettingsField
 * searches that state by name, and getQueryField reads a named field's value as a String.
 */
package com.teltario.mobilemanager.powersaver;

import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Field;

public class SettingReflectionQuerie {
    // Instance
    private Settings mSetting;

    // Reflection
    private static Class mReflectionClass;

    private static Field[] mField;

    public SettingReflectionQuerie() {
        try {
            // ClassName Query: android.provider.Settings
            mReflectionClass = Class.forName("android.provider.Settings");
            mField = mReflectionClass.getFields();

            if (mSetting == null)
                mSetting = new Settings();
        } catch (ClassNotFoundException cnfEx) {
            Log.d("SettingReflectionQuerie", "[ERROR] SettingReflectionQuerie init failed.");
            cnfEx.printStackTrace();
        }
    }

    /**
     * Returns false both for an unknown name and when no instance has been constructed yet,
     * because mField is then null.
     */
    public static boolean querySettingsField(String fieldName) {
        if (mField != null) {
            for (int i = 0; i < mField.length; i++) {
                if (mField[i].getName().equals(fieldName)) {
                    return true;
                }
            }
        } else {
            Log.d("SettingReflectionQuerie", "[WARING] mField is null");
        }
        return false;
    };

    public String getQueryField(String fieldName) {
        Field field = null;
        String fieldValue = null;
        try {
            field = mReflectionClass.getField(fieldName);
            // For static fields the instance argument is ignored. A value that is not a String
            // fails the cast, and any failure makes the method return null.
            fieldValue = (String) field.get(mSetting);
        } catch (Exception e) {
            Log.d("SettingReflectionQuerie", "[ERROR] getQueryField failed.");
            e.printStackTrace();
        } finally {
            return fieldValue;
        }
    }
}
