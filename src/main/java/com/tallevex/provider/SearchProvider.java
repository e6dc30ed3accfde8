package com.tallevex.provider;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import com.tallevex.api.DrinkService;
import com.tallevex.api.SearchParams;
import com.tallevex.api.domain.Drink;
import com.tallevex.api.search.SearchResult;
import com.tallevex.services.ServiceFactory;

import java.util.List;

/**
 * Supplies search suggestions for the com.tallevex.search authority by querying the drink
 * service on every request.
 */
public class SearchProvider extends ContentProvider {

    // Maps for search suggestion terms
    private static final String[] suggestionColumns = new String[] {
            BaseColumns._ID,
            SearchManager.SUGGEST_COLUMN_TEXT_1,  // Drink name goes here
            SearchManager.SUGGEST_COLUMN_TEXT_2,  // Drink type
            SearchManager.SUGGEST_COLUMN_INTENT_DATA  // id
    };

    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Both the bare suggestion path and the path with a trailing term map to code 1, so query
        // treats them alike. Any other URI gets an empty cursor.
        uriMatcher.addURI("com.tallevex.search", SearchManager.SUGGEST_URI_PATH_QUERY, 1);
        uriMatcher.addURI("com.tallevex.search", SearchManager.SUGGEST_URI_PATH_QUERY + "/*", 1);
    }

    @Override
    public boolean onCreate() {
        // Not required
        return true;
    }

    /**
     * Only query does any work: it turns the last path segment into a name search, and each hit
     * becomes a row of position, drink name, drink type and drink id. The other ContentProvider
     * methods return null or 0, and onCreate returns true with no setup.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = uriMatcher.match(uri);
        MatrixCursor cursor = new MatrixCursor(suggestionColumns);
        if(match == 1) {
            try {
                SearchParams searchParams = new SearchParams();

                // For the bare suggestion path, the last segment is the suggestion path name
                // itself rather than a typed term, and that is what gets searched.
                String searchTerm = uri.getLastPathSegment();
                searchParams.setName(searchTerm);

                DrinkService drinkService = ServiceFactory.createDrinkService(getContext());
                List<SearchResult> results = drinkService.searchDrinks(searchParams);

                // The _ID values are positions in this result list starting at 0, so three hits
                // get 0, 1 and 2. The drink id goes in the intent-data column instead.
                int id = 0;
                for (SearchResult result : results) {
                    Drink drink = result.getDrink();

                    Object[] resultData = new Object[4];
                    resultData[0] = id++;
                    resultData[1] = drink.getName();
                    resultData[2] = drink.getType().toString();
                    resultData[3] = drink.getId();
                    cursor.addRow(resultData);
                }
            } catch(Exception ex) {
                // Any failure, whether in the service call or while building rows, is logged. Rows
                // added so far are kept, so the caller gets a partial or empty cursor rather than
                // an exception.
                Log.e("SearchProvider", "Error getting items from search provider", ex);
            }
        }

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Not required
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // Not required
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Not required
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        // Not required
        return 0;
    }
}
