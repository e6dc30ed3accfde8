/*
 * Orders ingredients by name with String.compareTo, which is case-sensitive: Zest sorts before
 * apple because uppercase letters compare lower.
 */
package com.tallevex.dialogs;

import com.tallevex.api.domain.Ingredient;

import java.util.Comparator;

final class IngredientNameComparator implements Comparator
{
    final LoadIngredientsTask task;

    IngredientNameComparator(LoadIngredientsTask task)
    {
        this.task = task;
    }

    @Override
    public final int compare(Object object1, Object object2)
    {

        Ingredient ingredient1 = (Ingredient) object1;
        Ingredient ingredient2 = (Ingredient) object2;

        return ingredient1.getName().compareTo(ingredient2.getName());
    }
}
