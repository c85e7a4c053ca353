package com.jaldavik.care.ui.support;

import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchRecentSuggestions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportIssueLocationSearchSuggestionProviderTest {

    private static final String AUTHORITY = "com.jaldavik.care.ReportIssueSearchLocationSuggestionProvider";

    @Test
    public void servesTheRecentQueriesThatTheSearchScreenSaves() throws Exception {
        new SearchRecentSuggestions(RuntimeEnvironment.getApplication(), AUTHORITY,
                SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES).saveRecentQuery("500 Main St", null);

        Uri uri = Uri.parse("content://" + AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        String found = null;
        for (int i = 0; i < 100 && found == null; i++) {
            try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                    .query(uri, null, null, new String[] {"500"}, null)) {
                if (cursor.moveToFirst()) {
                    found = cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1));
                }
            }
            if (found == null) {
                Thread.sleep(20);
            }
        }
        assertEquals("500 Main St", found);
    }
}
