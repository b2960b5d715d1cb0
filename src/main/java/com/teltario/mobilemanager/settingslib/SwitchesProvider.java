package com.teltario.mobilemanager.settingslib;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers Settings' calls for the app's switches: the list of their keys, a switch's state, and
 * a change of it. The arg of isChecked and onCheckedChanged is the switch's key.
 */
public abstract class SwitchesProvider extends ContentProvider {
    public static final String METHOD_GET_SWITCH_DATA = "getSwitchData";
    public static final String METHOD_IS_CHECKED = "isChecked";
    public static final String METHOD_ON_CHECKED_CHANGED = "onCheckedChanged";
    public static final String EXTRA_SWITCH_KEYS = "switch_keys";
    public static final String EXTRA_CHECKED_STATE = "checked_state";
    public static final String EXTRA_SET_CHECKED_ERROR = "set_checked_error";

    private List<SwitchItem> items;

    protected abstract List<SwitchItem> createItems();

    @Override
    public boolean onCreate() {
        return true;
    }

    private List<SwitchItem> getItems() {
        if (items == null) {
            items = createItems();
        }
        return items;
    }

    private SwitchItem find(String key) {
        for (SwitchItem item : getItems()) {
            if (item.getKey().equals(key)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        if (METHOD_GET_SWITCH_DATA.equals(method)) {
            ArrayList<String> keys = new ArrayList<>();
            for (SwitchItem item : getItems()) {
                keys.add(item.getKey());
            }
            result.putStringArrayList(EXTRA_SWITCH_KEYS, keys);
            return result;
        }
        SwitchItem item = find(arg);
        if (item == null) {
            throw new IllegalArgumentException("Unknown switch: " + arg);
        }
        if (METHOD_IS_CHECKED.equals(method)) {
            result.putBoolean(EXTRA_CHECKED_STATE, item.isChecked(getContext()));
        } else if (METHOD_ON_CHECKED_CHANGED.equals(method)) {
            boolean checked = extras != null && extras.getBoolean(EXTRA_CHECKED_STATE);
            result.putBoolean(EXTRA_SET_CHECKED_ERROR, !item.setChecked(getContext(), checked));
        } else {
            throw new IllegalArgumentException("Unknown method: " + method);
        }
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
