/*
 * Opens the drink whose id the check-in screen holds. drinkId is read at click time, so it
 * reflects the value onActivityCreated set.
 */
package com.tallevex.fragments;

import android.view.View;

import com.tallevex.actions.DrinkActions;

final class OpenDrinkListener
    implements View.OnClickListener
{
    final CheckInFragment fragment;

    OpenDrinkListener(CheckInFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        DrinkActions.showDrinkById(this.fragment.getActivity(), this.fragment.drinkId);
    }
}
