package com.tallevex.activities;

import android.view.View;

/**
 * Offers the ingredients to add, loading them first when needed.
 */
final class AddIngredientsListener implements View.OnClickListener
{
    final SearchActivity activity;

    AddIngredientsListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // The clicked view is ignored; SearchActivity handles loading and opening the picker.
        SearchActivity.showIngredientPickerWhenLoaded(activity);
    }
}
