package com.uservoice.uservoicesdk.cache;

import android.content.Context;

/**
 * Keeps the last reply of each knowledge-base request (URL plus parameters) so lists show at once
 * on the next visit, before the fresh reply arrives.
 */
public final class EKMCacheManager {

    private static final String PREFS = "uservoice_ekm_cache";

    private EKMCacheManager() {
    }

    public static String get(Context context, String key) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void saveCache(Context context, String key, String value) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
