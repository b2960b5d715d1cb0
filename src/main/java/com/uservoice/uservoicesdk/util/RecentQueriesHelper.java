package com.uservoice.uservoicesdk.util;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.provider.SearchRecentSuggestions;

import com.uservoice.uservoicesdk.provider.SearchSuggestionProvider;

import java.util.ArrayList;

/**
 * The queries the user searched for, kept by SearchSuggestionProvider, newest first.
 */
public final class RecentQueriesHelper {

    private static final String TAG = "RecentQueriesHelper";

    private RecentQueriesHelper() {
    }

    public static void saveRecentQuery(Context context, String query) {
        if (context == null) {
            return;
        }
        new SearchRecentSuggestions(context, SearchSuggestionProvider.AUTHORITY, SearchSuggestionProvider.MODE)
                .saveRecentQuery(query, null);
    }

    public static ArrayList<String> getSavedRecentQueries(Context context) {
        ArrayList<String> queries = new ArrayList<String>();
        if (context == null) {
            return queries;
        }
        Cursor cursor = null;
        try {
            // An empty typed text asks the provider for every saved query, newest first.
            cursor = context.getContentResolver().query(SearchSuggestionProvider.SUGGESTIONS_URI,
                    null, null, new String[]{""}, null);
            if (cursor != null) {
                int column = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY);
                while (cursor.moveToNext()) {
                    queries.add(cursor.getString(column));
                }
            }
        } catch (RuntimeException e) {
            LogUtils.w(TAG, "Failed to read recent queries", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return queries;
    }
}
