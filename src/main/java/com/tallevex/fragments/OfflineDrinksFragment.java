/*
 * Shows the drinks stored on the device for offline use, sorted with OfflineDrinkNameComparator.
 * reload copies the stored drinks, sorts the copy and passes it to setDrinks. It runs on a fresh
 * create. An OfflineDrinksReceiver holding this fragment is registered for the
 * offline-drinks-updated broadcast in onActivityCreated and unregistered in onDestroy.
 */
package com.tallevex.fragments;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallevex.R;
import com.tallevex.api.domain.Drink;
import com.tallevex.storage.DrinkStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The drinks saved for offline use, by name; reloaded whenever the stored drinks change.
 */
public class OfflineDrinksFragment extends DrinkListFragment {
    private OfflineDrinksReceiver receiver;

    void reload() {
        // A new ArrayList is built so that sorting reorders the copy, not the collection
        // DrinkStore returned.
        final List<Drink> drinks = new ArrayList<Drink>(DrinkStore.getDrinks(getActivity()));
        Collections.sort(drinks, new OfflineDrinkNameComparator(this));
        setDrinks(drinks);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drinklist, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        emptyTextResId = R.string.no_offline_drinks;

        receiver = new OfflineDrinksReceiver(this);
        // Passing a permission here means only senders holding the sync-notification permission
        // can deliver this broadcast.
        getActivity().registerReceiver(receiver,
                new IntentFilter("com.tallevex.action.OFFLINE_DRINKS_UPDATED"),
                "com.tallevex.SEND_SYNC_NOTIFICATIONS", null);

        if (!restored) {
            reload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // receiver stays null if the fragment is destroyed before onActivityCreated ran, and
        // unregistering a receiver that was never registered throws.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }
}
