/*
 * Takes the items chosen in the picker, appends them to the activity's selected alcohol types and
 * redraws that list.
 */
package com.tallevex.activities;

import com.tallevex.dialogs.ItemsListener;

import java.util.List;

/**
 * Adds the picked alcohol types to the search.
 */
final class AlcoholTypePickerOkListener implements ItemsListener
{
    final SearchActivity activity;

    AlcoholTypePickerOkListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemsSelected(List items)
    {
        activity.selectedAlcoholTypes.addAll(items);
        // The list view shows the added types only after this refresh.
        activity.refreshAlcoholTypeList();
    }
}
