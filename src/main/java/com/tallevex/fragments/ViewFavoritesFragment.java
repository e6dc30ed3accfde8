/*
 * Shows the locally stored favourite drinks, sorted with FavoriteDrinkNameComparator.
 * reloadFavorites copies the favourites, sorts the copy and passes it to setDrinks. It runs on a
 * fresh create. A FavoritesChangeReceiver holding this fragment is registered for the
 * favourites-updated broadcast and unregistered in onDestroy.
 */
package com.tallevex.fragments;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallevex.R;
import com.tallevex.storage.FavoritesStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The locally stored favourite drinks, by name; reloaded whenever the favourites change.
 */
public class ViewFavoritesFragment extends DrinkListFragment {
    private FavoritesChangeReceiver receiver;

    void reloadFavorites() {
        // The copy keeps the sort from reordering the collection FavoritesStore returned.
        final List drinks = new ArrayList(FavoritesStore.getFavorites(getActivity()));
        Collections.sort(drinks, new FavoriteDrinkNameComparator(this));
        setDrinks(drinks);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drinklist, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        emptyTextResId = R.string.no_favorites;

        receiver = new FavoritesChangeReceiver(this);
        // Only senders holding the sync-notification permission can deliver this broadcast.
        getActivity().registerReceiver(receiver,
                new IntentFilter("com.tallevex.action.FAVORITES_UPDATED"),
                "com.tallevex.SEND_SYNC_NOTIFICATIONS", null);

        if (!restored) {
            reloadFavorites();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // receiver is null if onActivityCreated never ran, and unregistering an unregistered
        // receiver throws.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }
}
