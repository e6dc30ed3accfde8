package com.tallevex.activities;

import android.view.View;

/**
 * Offers the alcohol types to add, loading them first when needed.
 */
final class AddAlcoholTypesListener implements View.OnClickListener
{
    final SearchActivity activity;

    AddAlcoholTypesListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // SearchActivity decides whether to load first; the clicked view itself is never used.
        SearchActivity.showAlcoholTypePickerWhenLoaded(activity);
    }
}
