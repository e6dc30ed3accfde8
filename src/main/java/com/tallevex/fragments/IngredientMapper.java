/*
 * Maps a drink's ingredient entry to its plain Ingredient, for code that takes an ItemMapper.
 */
package com.tallevex.fragments;

import com.tallevex.api.domain.DrinkIngredient;
import com.tallevex.util.ItemMapper;

final class IngredientMapper implements ItemMapper {
    IngredientMapper(DisplayDrinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object transform(Object item) {
        // Any item that is not a DrinkIngredient throws ClassCastException here.
        final DrinkIngredient ingredient = (DrinkIngredient) item;
        return ingredient.getIngredient();
    }

    final DisplayDrinkFragment fragment;
}
