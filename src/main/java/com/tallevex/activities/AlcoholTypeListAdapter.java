package com.tallevex.activities;

import android.content.Context;

import com.tallevex.adapters.ObjectArrayAdapter;
import com.tallevex.api.domain.AlcoholType;

/**
 * Rows of the selected alcohol types, labelled by name; a tap removes one.
 */
final class AlcoholTypeListAdapter extends ObjectArrayAdapter
{
    final SearchActivity activity;

    AlcoholTypeListAdapter(SearchActivity activity, Context context, AlcoholType[] items)
    {
        super(context, items, (byte) 36);
        this.activity = activity;
    }

    @Override
    public final long getItemKey(Object o)
    {
        // Rows are identified by the alcohol type's id rather than by position.
        return ((AlcoholType) o).getId();
    }
}
