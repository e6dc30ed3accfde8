package com.tallevex.activities;

import com.tallevex.dialogs.ItemsListener;

import java.util.List;

/**
 * Adds the ingredients picked from My Bar to the search.
 */
final class MyBarPickerOkListener implements ItemsListener
{
    final SearchActivity activity;

    MyBarPickerOkListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemsSelected(List items)
    {
        // Added before the refresh, so the redrawn list already shows the picked items.
        activity.selectedIngredients.addAll(items);
        activity.refreshIngredientList();
    }
}
