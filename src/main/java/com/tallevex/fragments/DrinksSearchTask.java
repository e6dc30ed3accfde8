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

    public DrinksSearchTask(BrowseDrinksFragment paramBrowseDrinksFragment, Context paramContext, DrinksByNameRequest paramDrinksByNameRequest, boolean paramBoolean)
    {
        super(paramContext);
        this.fragment = paramBrowseDrinksFragment;

        this.request = paramDrinksByNameRequest;
        this.isContinuing = paramBoolean;
    }

    @Override
    protected final Object runTask(Object[] paramArrayOfObject)
        throws ApiException
    {
        return this.fragment.drinkService.searchDrinksByName(this.request);
    }

    @Override
    protected final void onResult(Object paramObject)
    {
        DrinksByNameResult localDrinksByNameResult = (DrinksByNameResult)paramObject;
        // A null result shows nothing, but the search is still marked finished below.
        if (localDrinksByNameResult != null)
            this.fragment.onDrinksLoaded(localDrinksByNameResult, this.isContinuing);
        BrowseDrinksFragment.onSearchFinished(this.fragment);
    }
}
