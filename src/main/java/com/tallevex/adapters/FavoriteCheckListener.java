/*
 * Writes a row's favorite checkbox changes to FavoritesStore: checking saves the whole drink,
 * unchecking removes it by id. It takes the context from the owning DrinkListAdapter's field each
 * time the box changes.
 */
package com.tallevex.adapters;

import android.widget.CompoundButton;

import com.tallevex.api.domain.Drink;
import com.tallevex.storage.FavoritesStore;

final class FavoriteCheckListener implements CompoundButton.OnCheckedChangeListener {
        final DrinkListAdapter adapter;
        final Drink drink;

        FavoriteCheckListener(DrinkListAdapter adapter, Drink drink) {
            this.adapter = adapter;
            this.drink = drink;
        }

        @Override
        public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            if (checked) {
                FavoritesStore.saveFavorite(adapter.context, this.drink);
            } else {
                FavoritesStore.removeFavorite(adapter.context, this.drink.getId());
            }
        }
    }
