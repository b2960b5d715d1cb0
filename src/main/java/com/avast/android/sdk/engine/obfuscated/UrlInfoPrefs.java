/*
 * Lazily creates one process-wide wrapper around a private preferences file and reads and writes a
 * GUID string in it.
 */
package com.avast.android.sdk.engine.obfuscated;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class UrlInfoPrefs {

    @SuppressLint("StaticFieldLeak")
    private static UrlInfoPrefs instance;

    private final SharedPreferences prefs;

    private UrlInfoPrefs(@NonNull Context c) {
        prefs = c.getSharedPreferences("urlinfo_settings", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls create only one instance; the context from the first
     * call is kept and later contexts are ignored.
     */
    public synchronized static UrlInfoPrefs getInstance(@NonNull Context c) {
        if (instance == null) {
            instance = new UrlInfoPrefs(c);
        }
        return instance;
    }

    public String getGuid() {
        // Returns an empty string, not null, when no GUID has been stored.
        return prefs.getString("guid", "");
    }

    public boolean setGuid(@Nullable String guid) {
        // commit writes synchronously and returns whether it succeeded; putting null removes the
        // key.
        return prefs.edit().putString("guid", guid).commit();
    }
}
