/*
 * Overrides only onResult of GetRandomDrinkTask: it casts the result to Drink and passes it to
 * DisplayDrinkFragment.showDrink to be displayed.
 */
package com.tallevex.fragments;

import android.content.Context;

import com.tallevex.api.domain.Drink;
import com.tallevex.tasks.GetRandomDrinkTask;

/**
 * Loads a random drink and shows it in the fragment.
 */
final class LoadRandomDrinkTask extends GetRandomDrinkTask {
    private final DisplayDrinkFragment fragment;

    LoadRandomDrinkTask(DisplayDrinkFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void onResult(Object result) {
        fragment.showDrink((Drink) result);
    }
}
