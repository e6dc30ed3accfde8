/*
 * Removes a deleted, hidden or unhidden drink from the fragment's list when the matching broadcast
 * arrives, then redraws the list or shows the empty view.
 */
package com.tallevex.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallevex.api.domain.Drink;

import java.util.List;

final class DrinkRemovedReceiver extends BroadcastReceiver {
    DrinkRemovedReceiver(DrinkListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final long drinkId = intent.getLongExtra("drinkId", 0);
        // An id of 0 is the default for a missing extra and is ignored.
        if (drinkId != 0) {
            final List list = fragment.getDrinkListView().getDrinks();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    final Drink drink = (Drink) list.get(i);
                    if (drink.getId() == drinkId) {
                        final List items = fragment.getDrinkListView().getItems();
                        // The index found in getDrinks is used to remove from getItems, so both
                        // must list the drinks in the same order.
                        items.remove(i);
                        if (items.isEmpty()) {
                            // A null list makes updateEmptyState show the empty message.
                            fragment.updateEmptyState(null);
                        } else {
                            fragment.getDrinkListView().invalidateViews();
                        }
                        // Only the first drink with a matching id is removed.
                        break;
                    }
                }
            }
        }
    }

    final DrinkListFragment fragment;
}
