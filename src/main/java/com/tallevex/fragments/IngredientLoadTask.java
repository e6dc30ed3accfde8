/*
 * Counts the drinks that use one ingredient, whose id is passed to execute, and gives the count to
 * the details fragment.
 */
package com.tallevex.fragments;

import android.content.Context;

import com.tallevex.api.exceptions.ApiException;
import com.tallevex.tasks.BackgroundTask;

final class IngredientLoadTask extends BackgroundTask {
    IngredientLoadTask(IngredientDetailsFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected final Object runTask(Object[] params) throws ApiException {
        final Long[] ingredientIds = (Long[]) params;
        // Only index 0 is read, so one ingredient is counted per execute.
        return fragment.ingredientService.countDrinksWithIngredient(ingredientIds[0]);
    }

    @Override
    protected final void onResult(Object result) {
        final Integer drinkCount = (Integer) result;
        // The result is cast to Integer.
        fragment.updateDrinkCount(drinkCount);
    }
    final IngredientDetailsFragment fragment;
}
