/*
 * Shows the drink it was built with through the shared DrinkActions when its view is clicked,
 * using the check-in fragment's activity.
 */
package com.tallevex.fragments;

import android.view.View;

import com.tallevex.api.domain.Drink;
import com.tallevex.actions.DrinkActions;

final class DrinkClickListener implements View.OnClickListener {

    final CheckInFragment fragment;
    final Drink drink;

    DrinkClickListener(CheckInFragment fragment, Drink drink) {
        this.fragment = fragment;
        this.drink = drink;
    }

    @Override
    public final void onClick(View view) {

        DrinkActions.getInstance().showDrink(fragment.getActivity(), drink);
    }
}
