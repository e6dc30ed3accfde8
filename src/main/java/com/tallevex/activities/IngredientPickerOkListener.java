/*
 * Picker callback that appends every chosen item to SearchActivity's selectedIngredients and then
 * redraws that list.
 */
package com.tallevex.activities;

import com.tallevex.dialogs.ItemsListener;

import java.util.List;

/**
 * Adds the picked ingredients to the search.
 */
final class IngredientPickerOkListener implements ItemsListener
{
    final SearchActivity activity;

    IngredientPickerOkListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemsSelected(List items)
    {
        activity.selectedIngredients.addAll(items);
        // Called after addAll so the redrawn list includes the new items.
        activity.refreshIngredientList();
    }
}
