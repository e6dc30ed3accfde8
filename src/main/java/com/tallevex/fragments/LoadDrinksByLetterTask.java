package com.tallevex.fragments;

import android.content.Context;

import com.tallevex.api.drinks.DrinksByNameRequest;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.tasks.BackgroundTask;

import java.util.List;

/**
 * Loads the drinks whose names match one letter and caches the list on the fragment under that
 * letter.
 */
final class LoadDrinksByLetterTask extends BackgroundTask
{
    final BrowseDrinksByLetterFragment fragment;

    private String letter;

    public LoadDrinksByLetterTask(BrowseDrinksByLetterFragment paramBrowseDrinksByLetterFragment, Context paramContext, String paramString)
    {
        super(paramContext);
        this.fragment = paramBrowseDrinksByLetterFragment;

        this.letter = paramString;
    }

    @Override
    protected final Object runTask(Object[] paramArrayOfObject)
        throws ApiException
    {
        DrinksByNameRequest localDrinksByNameRequest = new DrinksByNameRequest();
        // The request always goes out with index -1; only the name field carries the letter.
        localDrinksByNameRequest.setIndex(-1);
        localDrinksByNameRequest.setName(this.letter);
        // Runs off the main thread, so it only reaches the service and does not touch views.
        return this.fragment.drinkService.searchDrinksByName(localDrinksByNameRequest).getResults();
    }

    @Override
    protected final void onResult(Object paramObject)
    {
        List localList = (List)paramObject;
        // The cache is filled before showing, so the list for this letter is already stored when
        // showDrinks runs.
        this.fragment.drinksByLetter.put(this.letter, localList);
        this.fragment.setDrinks(localList);
    }
}
