/*
 * Stores submitted search queries as recent suggestions under a fixed authority, the same one
 * SearchAddressMapActivity writes its queries to.
 */
package com.jaldavik.care.ui.support;

import android.content.SearchRecentSuggestionsProvider;

public class ReportIssueLocationSearchSuggestionProvider extends SearchRecentSuggestionsProvider {

    public ReportIssueLocationSearchSuggestionProvider(){
        setupSuggestions("com.jaldavik.care.ReportIssueSearchLocationSuggestionProvider", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
    }
}
