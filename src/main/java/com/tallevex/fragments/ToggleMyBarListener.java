/*
 * Menu click handler for one ingredient shown by a DisplayDrinkFragment. The item's checked state
 * before the click decides whether the ingredient is removed from or added to My Bar. The state is
 * then flipped to match.
 */
package com.tallevex.fragments;

import android.view.MenuItem;

import com.tallevex.api.domain.Ingredient;
import com.tallevex.storage.MyBarStore;

import java.util.Collections;

/**
 * Context menu item that adds the ingredient to My Bar or removes it, following the item's checked
 * state.
 */
final class ToggleMyBarListener implements MenuItem.OnMenuItemClickListener {
    private final DisplayDrinkFragment fragment;
    private final Ingredient ingredient;

    ToggleMyBarListener(DisplayDrinkFragment fragment, Ingredient ingredient) {
        this.fragment = fragment;
        this.ingredient = ingredient;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Checked means the ingredient is currently in My Bar, so this click removes it, passing
        // its id as a one-element list.
        if (item.isChecked()) {
            MyBarStore.removeIngredients(fragment.getActivity(), Collections.singletonList(ingredient.getId()), true);
        } else {
            MyBarStore.addIngredient(fragment.getActivity(), ingredient);
        }
        // The check mark is flipped by hand after the store call. Returning true marks the click
        // as handled.
        item.setChecked(!item.isChecked());
        return true;
    }
}
