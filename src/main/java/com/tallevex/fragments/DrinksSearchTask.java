/*
 * Performs a drink-name search through the owning fragment's drinkService and reports back to that
 * fragment.
 */
package com.tallevex.fragments;

import android.content.Context;

import com.tallevex.api.drinks.DrinksByNameRequest;
import com.tallevex.api.drinks.DrinksByNameResult;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.tasks.BackgroundTask;

/**
 * Runs one drink search. Results either replace the list or are added to it, depending on
 * isContinuing.
 */
final class DrinksSearchTask extends BackgroundTask
{
    private DrinksByNameRequest request;
    private boolean isContinuing;

    final BrowseDrinksFragment fragment;

    public DrinksSearchTask(BrowseDrinksFragment fragment, Context context, DrinksByNameRequest request, boolean isContinuing)
    {
        super(context);
        this.fragment = fragment;

        this.request = request;
        this.isContinuing = isContinuing;
    }

    @Override
    protected final Object runTask(Object[] params)
        throws ApiException
    {
        // drinkService is read from the fragment when the task runs, so the fragment must have
        // created it by then.
        return this.fragment.drinkService.searchDrinksByName(this.request);
    }

    @Override
    protected final void onResult(Object result)
    {
        DrinksByNameResult drinksResult = (DrinksByNameResult)result;
        if (drinksResult != null)
            this.fragment.onDrinksLoaded(drinksResult, this.isContinuing);
        // onSearchFinished runs for a null result as well, so the fragment's end-of-search
        // handling does not depend on receiving drinks.
        BrowseDrinksFragment.onSearchFinished(this.fragment);
    }
}
