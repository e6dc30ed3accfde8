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
    public final int compare(Object obj, Object obj1)
    {
        // Names are compared with String.compareTo, so the order is case-sensitive and a null name
        // on either glass throws.
        obj = (Glass)obj;
        obj1 = (Glass)obj1;
        return ((Glass) (obj)).getName().compareTo(((Glass) (obj1)).getName());
    }

    final EditDrinkActivity activity;
}
