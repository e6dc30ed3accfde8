/*
 * Lists a user's drinks loaded from the server by a LoadDrinksTask. The task starts only on a
 * fresh create, not after a restore. onCreateContent builds the user service first. showDrinks and
 * hideListProgress are package-visible ways to pass in the loaded list or end the loading text.
 */
package com.tallevex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallevex.R;
import com.tallevex.api.UserService;
import com.tallevex.services.ServiceFactory;

import java.util.List;

/**
 * The drinks the user created, loaded from the server.
 */
public class MyDrinksFragment extends DrinkListFragment {
    UserService userService;
    int userId;
    int drinkCount;

    /**
     * Replaces the loading text by the text for an empty list.
     */
    static void hideListProgress(MyDrinksFragment fragment) {
        // This fragment never assigns emptyTextResId, so the text shown is whatever the base class
        // set.
        fragment.setEmptyText(fragment.emptyTextResId);
    }

    void showDrinks(List drinks) {
        setDrinks(drinks);
    }

    @Override
    protected void onCreateContent() {
        userService = ServiceFactory.createUserService(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drinklist, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A restored fragment keeps its list, so the server is asked only on a fresh create. The
        // loading text stays until the list is filled or replaced.
        if (!restored) {
            setEmptyText(R.string.loading_drinks);
            new LoadDrinksTask(this, getActivity()).executeTask();
        }
    }
}
