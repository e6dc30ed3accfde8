/*
 * Fetches drink counts for a set of ingredient ids and writes the returned counts onto the stored
 * ingredients. The ids come in as the Long array passed to execute. When the result arrives, each
 * stored ingredient whose id the result contains gets its count in both the fragment's drinkCounts
 * map and its default count, and the list adapter is told to redraw.
 */
package com.tallevex.fragments;

import android.content.Context;
import android.widget.BaseAdapter;

import com.tallevex.api.domain.Ingredient;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.tasks.BackgroundTask;
import com.tallevex.storage.MyBarStore;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Fetches drink counts for the given ingredient ids and applies them to the locally stored
 * ingredients.
 */
final class DrinkCountsTask extends BackgroundTask {
    DrinkCountsTask(MyBarFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected final Object runTask(Object[] params) throws ApiException {
        final Long[] ingredientIds = (Long[]) params;
        return fragment.ingredientService.getDrinkCounts(Arrays.asList(ingredientIds));
    }

    @Override
    protected final void onResult(Object result) {
        final Map<Long, Integer> ingredientCounts = (Map<Long, Integer>) result;
        final List<Ingredient> ingredients = MyBarStore.getIngredients(fragment.getActivity());
        for (Ingredient ingredient : ingredients) {
            // Ids absent from the result keep their earlier values; for example, with result {5:
            // 12} and stored ids 5 and 7, only 5 changes to 12.
            final Integer count = ingredientCounts.get(ingredient.getId());
            if (count != null) {
                fragment.drinkCounts.put(ingredient.getId(), count);
                ingredient.setDefaultCount(count);
            }
        }

        // The list view's adapter must be a BaseAdapter, or this cast throws.
        final BaseAdapter adapter = (BaseAdapter) fragment.listView.getAdapter();
        adapter.notifyDataSetChanged();
    }

    final MyBarFragment fragment;
}
