/*
 * Stores recent search queries as search suggestions for the app's search UI. Its authority and
 * mode are passed to the framework's recent-suggestions storage.
 */
package com.uservoice.uservoicesdk.provider;

import android.app.SearchManager;
import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.net.Uri;

/**
 * SearchSuggestionProvider for providing suggestions for uservoice searches
 */
public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {
	/**
	 * DATABASE_MODE_QUERIES records only the query text, with no second line of suggestion text.
	 */
	public static final int MODE = DATABASE_MODE_QUERIES;

	public static final String AUTHORITY = "com.uservoice.uservoicesdk.provider.SearchSuggestionProvider";
	public static final Uri SUGGESTIONS_URI = Uri.parse("content://"
		+ AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);

	public SearchSuggestionProvider() {
		// The framework requires setupSuggestions in the constructor. AUTHORITY must match the
		// authority declared for this provider.
		setupSuggestions(AUTHORITY, MODE);
	}


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        return super.query(uri, projection, selection, selectionArgs, sortOrder);
    }
}
