/*
 * Fetches the user's hidden drinks through the user service and appends them to the fragment's
 * list.
 */
package com.tallevex.fragments;

import android.content.Context;

import com.tallevex.api.domain.Drink;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.tasks.BackgroundTask;

import java.util.List;

final class HiddenDrinksLoadTask extends BackgroundTask {
    public HiddenDrinksLoadTask(HiddenDrinksFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected final Object runTask(Object[] params) throws ApiException {
        return fragment.userService.getHiddenDrinks();
    }

    @Override
    protected final void onResult(Object result) {
        List<Drink> drinks = (List<Drink>) result;
        // appendDrinks sets the list outright when no adapter exists yet, so the first load goes
        // through setDrinks.
        fragment.appendDrinks(drinks);
    }

    final HiddenDrinksFragment fragment;
}
