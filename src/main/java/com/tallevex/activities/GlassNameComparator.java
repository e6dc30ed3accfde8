/*
 * Orders Glass objects by name through String.compareTo, so the order is case-sensitive and a
 * glass with a null name makes compare throw.
 */
package com.tallevex.activities;

import com.tallevex.api.domain.Glass;

import java.util.Comparator;

final class GlassNameComparator implements Comparator
{
    GlassNameComparator(EditDrinkActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final int compare(Object a, Object b)
    {
        return ((Glass) a).getName().compareTo(((Glass) b).getName());
    }

    final EditDrinkActivity activity;
}
