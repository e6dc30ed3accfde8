/*
 * Menu click handler bound to one ingredient. It asks its DisplayDrinkFragment to show that
 * ingredient's details.
 */
package com.tallevex.fragments;

import android.view.MenuItem;

import com.tallevex.api.domain.Ingredient;

/**
 * Context menu item that opens the ingredient's details.
 */
final class ViewIngredientListener implements MenuItem.OnMenuItemClickListener {
    private final DisplayDrinkFragment fragment;
    private final Ingredient ingredient;

    ViewIngredientListener(DisplayDrinkFragment fragment, Ingredient ingredient) {
        this.fragment = fragment;
        this.ingredient = ingredient;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        fragment.showIngredientDetails(ingredient);
        // Returning true marks the click as handled.
        return true;
    }
}
