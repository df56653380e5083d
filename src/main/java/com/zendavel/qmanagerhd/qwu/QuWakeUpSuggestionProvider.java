/*
 * Registers a recent-search suggestions store under AUTHORITY, saving only the query text
 * (DATABASE_MODE_QUERIES).
 */
package com.zendavel.qmanagerhd.qwu;

import android.content.SearchRecentSuggestionsProvider;

public class QuWakeUpSuggestionProvider extends SearchRecentSuggestionsProvider {
	public final static String AUTHORITY ="com.quwakeup.QuWakeUpSuggestionProvider";
	public final static int MODE = DATABASE_MODE_QUERIES;

	public QuWakeUpSuggestionProvider() {
		// The authority and mode given here must match those used when saving suggestions, or the
		// lookups fail.
		setupSuggestions(AUTHORITY, MODE);

	}
}
