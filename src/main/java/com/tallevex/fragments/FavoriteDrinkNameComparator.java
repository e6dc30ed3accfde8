package com.tallevex.fragments;

import com.tallevex.api.domain.Drink;

import java.util.Comparator;

/**
 * Orders favourite drinks by name, using case-sensitive String order.
 */
final class FavoriteDrinkNameComparator implements Comparator
{
    final ViewFavoritesFragment fragment;

    FavoriteDrinkNameComparator(ViewFavoritesFragment paramViewFavoritesFragment)
    {
        this.fragment = paramViewFavoritesFragment;
    }

    @Override
    public final int compare(Object paramObject1, Object paramObject2)
    {
        Drink localDrink1 = (Drink)paramObject1;
        Drink localDrink2 = (Drink)paramObject2;
        // Uppercase letters sort before lowercase ones. A drink with a null name throws here.
        return localDrink1.getName().compareTo(localDrink2.getName());
    }
}
