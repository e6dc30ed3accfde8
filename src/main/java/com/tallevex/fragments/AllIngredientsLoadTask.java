/*
 * Fetches the complete ingredient list from the ingredient service, then caches it and opens the
 * picker once the result arrives.
 */
package com.tallevex.fragments;

import android.content.Context;

import com.tallevex.api.domain.Ingredient;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.cache.ReferenceData;
import com.tallevex.tasks.BackgroundTask;

import java.util.List;

/**
 * Loads all ingredients into the shared ReferenceData cache before opening the picker that
 * reads from it.
 */
final class AllIngredientsLoadTask extends BackgroundTask {
    AllIngredientsLoadTask(MyBarFragment fragment, Context context, Integer messageResId) {
        super(context, messageResId);
        this.fragment = fragment;
    }

    @Override
    protected final Object runTask(Object[] params) throws ApiException {
        // The task's progress message is set from messageResId in the constructor, so the caller
        // decides what the user sees while this call runs.
        return fragment.ingredientService.getAllIngredients();
    }

    @Override
    protected final void onResult(Object result) {
        final List<Ingredient> ingredients = (List<Ingredient>) result;
        // This must run before showIngredientPicker, which reads the list from the cache.
        ReferenceData.getInstance().setIngredients(ingredients);
        fragment.showIngredientPicker();
    }
    final MyBarFragment fragment;
}
