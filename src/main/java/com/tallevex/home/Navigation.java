package com.tallevex.home;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.tallevex.R;
import com.tallevex.api.SearchParams;
import com.tallevex.api.domain.Ingredient;
import com.tallevex.api.drinks.IngredientFilterType;
import com.tallevex.api.util.ApiCollection;
import com.tallevex.storage.MyBarStore;

public final class Navigation {
    /**
     * Builds the intent for a home screen key, or returns null when the key
     * needs no extra intent data.
     */
    public static Intent createIntent(String key, Context context) {
        Intent result = null;

        if ("home.MyBarSearch".equals(key)) {
            result = new Intent();

            SearchParams searchParams = new SearchParams();

            ApiCollection includedIds = new ApiCollection();

            // Every ingredient currently stored in My Bar becomes an included id; an empty bar
            // yields an empty collection.
            for (Ingredient ingredient : MyBarStore.getIngredients(context)) {
                includedIds.add(ingredient.getId());
            }

            searchParams.setIncludedIngredients(includedIds);
            // IncludeAll means every ingredient of a result is among the listed ones, so the
            // results are what the bar can make.
            searchParams.setIngredientFilter(IngredientFilterType.IncludeAll);

            // The cast selects the Parcelable overload of putExtra; the receiver reads the params
            // back under this key.
            result.putExtra("SEARCH_PARAMS", (Parcelable) searchParams);
        }

        return result;
    }

    /**
     * Keys here must match the strings createIntent compares against, or the screen gets no extra
     * intent data.
     */
    public static Screen[] getScreens(Context context) {
        return new Screen[]{

        new Screen("home.default", context.getString(R.string.default_screen)),

        new Screen("home.BrowseDrinks", context.getString(R.string.browse_drinks)),

        new Screen("home.Favorites", context.getString(R.string.favorites)),

        new Screen("home.MyBar", context.getString(R.string.my_bar)),

        new Screen("home.MyBarSearch", context.getString(R.string.my_bar_search)),

        new Screen("home.Top10", context.getString(R.string.top_10_drinks)),

        new Screen("home.Newest", context.getString(R.string.newest_drinks))

        };
    }
}
