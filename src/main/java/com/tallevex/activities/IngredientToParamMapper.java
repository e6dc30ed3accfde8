/*
 * ItemMapper that casts each item to Ingredient and returns its id boxed as a Long.
 */
package com.tallevex.activities;

import com.tallevex.api.domain.Ingredient;
import com.tallevex.util.ItemMapper;

/**
 * Maps a selected ingredient to the id SearchParams holds.
 */
final class IngredientToParamMapper implements ItemMapper
{
    final SearchActivity activity;

    IngredientToParamMapper(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final Object transform(Object item)
    {
        // A non-Ingredient item throws ClassCastException.
        return Long.valueOf(((Ingredient) item).getId());
    }
}
