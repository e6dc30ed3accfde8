package com.tallevex.fragments;

import android.view.View;

import com.tallevex.api.domain.Ingredient;

/**
 * Opens the details of the ingredient a row is tagged with.
 */
final class IngredientClickListener implements View.OnClickListener {
    private final DisplayDrinkFragment fragment;

    IngredientClickListener(DisplayDrinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The row's tag must hold an Ingredient. Any other tag type throws, and a null tag is
        // passed on as null.
        fragment.showIngredientDetails((Ingredient) v.getTag());
    }
}
