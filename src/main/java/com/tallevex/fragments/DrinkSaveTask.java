/*
 * Fetches a drink by id, stores it through DrinkStore, then shows it in the display fragment.
 */
package com.tallevex.fragments;

import android.content.Context;

import com.tallevex.api.domain.Drink;
import com.tallevex.tasks.GetDrinkTask;
import com.tallevex.storage.DrinkStore;

final class DrinkSaveTask extends GetDrinkTask {
    DrinkSaveTask(DisplayDrinkFragment fragment, Context context, long id, Integer messageResId) {
        super(context, id, messageResId);
        this.fragment = fragment;
    }

    @Override
    protected final void onResult(Object result) {
        Drink drink = (Drink) result;
        // Stored before it is shown, so the local copy exists by the time the fragment displays
        // it.
        DrinkStore.saveDrink(fragment.getActivity(), drink);
        fragment.showDrink(drink);
    }

    final DisplayDrinkFragment fragment;
}
