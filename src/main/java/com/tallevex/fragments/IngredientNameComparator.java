/*
 * Orders ingredients by name with String.compareTo, which compares character codes, so upper case
 * sorts before lower case: "Rum" comes before "gin".
 */
package com.tallevex.fragments;

import com.tallevex.api.domain.Ingredient;

import java.util.Comparator;

final class IngredientNameComparator implements Comparator {
    IngredientNameComparator(MyBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        // Both arguments must be Ingredient objects, or the casts throw.
        final Ingredient leftIngredient = (Ingredient) lhs;
        final Ingredient rightIngredient = (Ingredient) rhs;

        return leftIngredient.getName().compareTo(rightIngredient.getName());
    }
    final MyBarFragment fragment;
}
