package com.tallevex.fragments;

import com.tallevex.dialogs.ItemsListener;

import java.util.List;

/**
 * Adds the chosen ingredients with true, unlike the barcode path, which passes false.
 */
final class IngredientsListener implements ItemsListener {
    IngredientsListener(MyBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemsSelected(List items) {
        fragment.addIngredients(items, true);
    }
    final MyBarFragment fragment;
}
