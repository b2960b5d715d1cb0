/*
 * Stand-in for Google Tag Manager's Container (see TagManager): the configuration values of one
 * container, read by key; an absent key reads as 0 or "" as in the real one.
 */
package com.google.android.gms.tagmanager;

import org.json.JSONObject;

public class Container {
    private final JSONObject values;

    Container(String containerId, JSONObject values) {
        this.values = values;
    }

    public long getLong(String key) {
        return values.optLong(key, 0);
    }

    public String getString(String key) {
        return values.optString(key, "");
    }
}
