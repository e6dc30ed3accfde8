/*
 * Orders drinks by name with String.compareTo, a case-sensitive character-code comparison, so
 * "Zebra" sorts before "apple".
 */
package com.tallevex.fragments;

import com.tallevex.api.domain.Drink;

import java.util.Comparator;

final class FavoriteDrinkNameComparator implements Comparator
{
    final ViewFavoritesFragment fragment;

    FavoriteDrinkNameComparator(ViewFavoritesFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final int compare(Object object1, Object object2)
    {
        Drink drink1 = (Drink)object1;
        Drink drink2 = (Drink)object2;
        return drink1.getName().compareTo(drink2.getName());
    }
}
