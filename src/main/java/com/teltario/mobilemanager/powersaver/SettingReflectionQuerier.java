/*
 * Reads public fields of android.provider.Settings by name through reflection. The constructor
 * fills the static class and field list, which hasField scans. querySetting reads a named field's
 * value as a String and returns null on any failure.
 */
package com.teltario.mobilemanager.powersaver;

import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Field;

public class SettingReflectionQuerier {

    private static Field[] settingFields;
    private Settings settings;

    /**
     * A linear scan over the cached public fields; it returns false until some instance has run
     * the constructor.
     */
    public static boolean hasField(String name) {
        if (settingFields != null) {
            for (int i = 0; i < settingFields.length; i++) {
                if (settingFields[i].getName().equals(name))
                    return true;
            }
        } else {
            Log.d("SettingReflectionQuerie", "[WARING] mField is null");
        }
        return false;
    }

    private static Class settingsClass;

    public SettingReflectionQuerier () {
        try {
            settingsClass = Class.forName("android.provider.Settings");
            // getFields() returns only public fields, including inherited ones.
            settingFields = settingsClass.getFields();
            if (settings == null)
                settings = new Settings();
        } catch (ClassNotFoundException e) {
            Log.d("SettingReflectionQuerie", "[ERROR] SettingReflectionQuerie init failed.");
            e.printStackTrace();
        }
    }

    public String querySetting(String name) {
        String ret = null;
        try {
            // An unknown name (NoSuchFieldException) or a non-String value (ClassCastException) is
            // caught below and leaves ret null.
            ret = (String) settingsClass.getField(name).get(settings);

        } catch (Exception e) {
            Log.d("SettingReflectionQuerie", "[ERROR] getQueryField failed.");
            e.printStackTrace();
        } catch (Throwable e) {
            // Other errors are ignored; null is returned
        }
        return ret;
    }
}
