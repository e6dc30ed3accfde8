package com.tallevex.activities;

import android.content.Context;

import com.tallevex.adapters.ObjectArrayAdapter;
import com.tallevex.api.domain.Ingredient;

/**
 * Rows of the selected ingredients, labelled by name; a tap removes one.
 */
final class SelectedIngredientListAdapter extends ObjectArrayAdapter
{
    final SearchActivity activity;

    SelectedIngredientListAdapter(SearchActivity activity, Context context, Ingredient[] items)
    {
        super(context, items, (byte) 36);
        this.activity = activity;
    }

    @Override
    public final long getItemKey(Object o)
    {
        // Rows are keyed by ingredient id, not by position.
        return ((Ingredient) o).getId();
    }
}
