/*
 * Shows a user's ratings and opens the rated drink on tap. setRatings can run before or after the
 * list view exists: it stores the list and swaps in a new adapter only once onActivityCreated has
 * run.
 */
package com.tallevex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tallevex.R;
import com.tallevex.actions.DrinkActions;
import com.tallevex.api.domain.RatingView;

import java.util.ArrayList;
import java.util.List;

public class RatingsListFragment extends BaseListFragment
{
    /**
     * Starts empty so the adapter created in onActivityCreated has a list even when setRatings
     * never runs.
     */
    private List ratings = new ArrayList();
    private boolean ready;

    public final void setRatings(List ratings)
    {
        this.ratings = ratings;
        if (this.ready)
            getListView().setAdapter(new RatingsAdapter(getActivity(), ratings));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The adapter is built from whatever list was set earlier, or an empty one. The ready
        // flag is set after this, so setRatings then updates directly.
        getListView().setAdapter(new RatingsAdapter(getActivity(), this.ratings));
        this.ready = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_list_ratings, null);
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id)
    {
        // The tap opens the drink by its drink id, not by the rating id that the adapter uses as
        // the row id.
        RatingView rating = (RatingView)listView.getItemAtPosition(position);
        DrinkActions.showDrinkById(getActivity(), rating.getDrinkId());
    }
}
