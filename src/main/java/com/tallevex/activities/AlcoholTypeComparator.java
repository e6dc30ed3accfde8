/*
 * Sorts alcohol types alphabetically by name, ignoring case. Both arguments are cast to
 * AlcoholType.
 */
package com.tallevex.activities;

import com.tallevex.api.domain.AlcoholType;

import java.util.Comparator;

/**
 * Orders alcohol types by name.
 */
final class AlcoholTypeComparator implements Comparator
{
    final SearchActivity activity;

    AlcoholTypeComparator(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final int compare(Object a, Object b)
    {
        // Because the comparison ignores case, "rum" and "Rum" compare as 0.
        return ((AlcoholType) a).getName().compareToIgnoreCase(((AlcoholType) b).getName());
    }
}
