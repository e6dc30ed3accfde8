package com.tallevex.fragments;

import android.content.Context;

import com.tallevex.api.domain.Drink;
import com.tallevex.tasks.GetDrinkTask;

/**
 * Loads a drink by id and shows it in the fragment.
 */
final class LoadDrinkByIdTask extends GetDrinkTask {
    private final DisplayDrinkFragment fragment;

    LoadDrinkByIdTask(DisplayDrinkFragment fragment, Context context, long id) {
        // The id goes to GetDrinkTask. This class only handles the result.
        super(context, id);
        this.fragment = fragment;
    }

    @Override
    protected void onResult(Object result) {
        // The result must be a Drink. It is shown the same way as a random drink.
        fragment.showDrink((Drink) result);
    }
}
