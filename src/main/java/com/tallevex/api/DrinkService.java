/*
 * Contract for drink operations: lookup by id, drink of the day, featured, recent, top-rated and
 * id-list queries, and searches by name or by SearchParams. It also covers saving, customizing,
 * rating and deleting drinks, and listing glasses. Every method declares ApiException, which
 * callers must handle.
 */
package com.tallevex.api;

import com.tallevex.api.domain.Drink;
import com.tallevex.api.domain.Rating;
import com.tallevex.api.drinks.DrinksByNameRequest;
import com.tallevex.api.drinks.DrinksByNameResult;
import com.tallevex.api.drinks.SaveDrinkResult;
import com.tallevex.api.exceptions.ApiException;

import java.util.List;

public interface DrinkService
{

    public abstract DrinksByNameResult searchDrinksByName(DrinksByNameRequest request)
        throws ApiException;

    public abstract Drink getDrinkOfTheDay()
        throws ApiException;

    /**
     * LoadEditDrinkDataTask calls this only when the activity has no drink and its drinkId is
     * above 0.
     */
    public abstract Drink getDrink(Long drinkId)
        throws ApiException;

    public abstract Drink customizeDrink(Long drinkId)
        throws ApiException;

    public abstract SaveDrinkResult saveDrink(Drink drink)
        throws ApiException;

    public abstract List searchDrinks(SearchParams params)
        throws ApiException;

    public abstract List getRecentDrinks()
        throws ApiException;

    public abstract List getDrinksByIds(List ids)
        throws ApiException;

    public abstract List getTopRatedDrinks()
        throws ApiException;

    /**
     * LoadEditDrinkDataTask stores this list as the cached glasses.
     */
    public abstract List getAllGlasses()
        throws ApiException;

    public abstract Double rateDrink(Rating rating)
        throws ApiException;

    public abstract Drink getFeaturedDrink()
        throws ApiException;

    public abstract void deleteDrink(Long drinkId)
        throws ApiException;
}
