/*
 * Loads the drinks for one letter. runTask sends a name search with that letter and returns only
 * the result list. onResult caches the list in the fragment's drinksByLetter map under the letter
 * and then shows it.
 */
package com.tallevex.fragments;

import android.content.Context;

import com.tallevex.api.drinks.DrinksByNameRequest;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.tasks.BackgroundTask;

import java.util.List;

final class LoadDrinksByLetterTask extends BackgroundTask
{
    final BrowseDrinksByLetterFragment fragment;

    private String letter;

    public LoadDrinksByLetterTask(BrowseDrinksByLetterFragment fragment, Context context, String letter)
    {
        super(context);
        this.fragment = fragment;

        this.letter = letter;
    }

    @Override
    protected final Object runTask(Object[] params)
        throws ApiException
    {
        DrinksByNameRequest request = new DrinksByNameRequest();
        request.setIndex(-1);
        request.setName(this.letter);
        return this.fragment.drinkService.searchDrinksByName(request).getResults();
    }

    @Override
    protected final void onResult(Object result)
    {
        List drinks = (List)result;
        // A later load for the same letter replaces the cached list.
        this.fragment.drinksByLetter.put(this.letter, drinks);
        this.fragment.setDrinks(drinks);
    }
}
