/*
 * Saves the first ingredient handed to execute through the owning bar fragment's ingredient
 * service. No onResult is overridden, so the fragment's list is left as it was.
 */
package com.tallevex.fragments;

import android.content.Context;

import com.tallevex.api.domain.Ingredient;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.tasks.BackgroundTask;

final class AddIngredientTask extends BackgroundTask {
    AddIngredientTask(MyBarFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected final Object runTask(Object[] params) throws ApiException {
        Ingredient[] ingredients = (Ingredient[]) params;
        // Only index 0 is read; any further ingredients passed to execute are ignored.
        fragment.ingredientService.saveIngredient(ingredients[0]);
        return null;
    }

    final MyBarFragment fragment;
}
