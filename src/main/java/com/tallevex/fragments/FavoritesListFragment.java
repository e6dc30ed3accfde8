/*
 * A drink list for favorites that accepts its data at any time. setFavorites stores the list, and
 * onActivityCreated pushes the stored list to setDrinks and marks the fragment ready, so later
 * calls go straight through.
 */
package com.tallevex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallevex.R;

import java.util.List;

public class FavoritesListFragment extends DrinkListFragment
{
    private boolean ready;
    private List favorites;

    public FavoritesListFragment()
    {
        this.hideAds = true;
    }

    public final void setFavorites(List favorites)
    {
        this.favorites = favorites;
        // before onActivityCreated the list is only kept and shown later
        if (this.ready)
            setDrinks(favorites);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The stored list is null if setFavorites was never called, and setDrinks receives it as
        // is.
        setDrinks(this.favorites);
        this.ready = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_drinklist, null);
    }
}
