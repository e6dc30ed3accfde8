/*
 * Redraws the drink list's rows when a favorites-updated broadcast arrives, so favorite markers
 * change without reloading the list.
 */
package com.tallevex.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FavoritesUpdateReceiver extends BroadcastReceiver {

    FavoritesUpdateReceiver(DrinkListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The list view may be unavailable, in which case nothing is redrawn.
        if (fragment.getDrinkListView() != null) {
            fragment.getDrinkListView().invalidateViews();
        }
    }

    final DrinkListFragment fragment;
}
