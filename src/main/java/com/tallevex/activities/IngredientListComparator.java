/*
 * Comparator that SearchActivity uses to sort selected Ingredient objects alphabetically by name,
 * ignoring case.
 */
package com.tallevex.activities;

import com.tallevex.api.domain.Ingredient;

import java.util.Comparator;

/**
 * Orders the selected ingredients by name.
 */
final class IngredientListComparator implements Comparator
{
    final SearchActivity activity;

    IngredientListComparator(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final int compare(Object a, Object b)
    {
        // Raw Comparator: a non-Ingredient argument throws ClassCastException, and a null name
        // throws NullPointerException.
        return ((Ingredient) a).getName().compareToIgnoreCase(((Ingredient) b).getName());
    }
}
