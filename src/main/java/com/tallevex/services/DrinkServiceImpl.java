/*
 * Implements the drink API as thin calls on the ApiClient base bound to the "drinks" service. Each
 * method sets an action name, turns payload encryption off, passes its single argument or null to
 * call, and casts the untyped reply to its declared return type. The action and the encryption
 * flag are instance state written just before each call, so every method sets both before calling.
 */
package com.tallevex.services;

import android.content.Context;

import com.tallevex.api.DrinkService;
import com.tallevex.api.SearchParams;
import com.tallevex.api.domain.Drink;
import com.tallevex.api.domain.Rating;
import com.tallevex.api.drinks.DrinksByNameRequest;
import com.tallevex.api.drinks.DrinksByNameResult;
import com.tallevex.api.drinks.SaveDrinkResult;
import com.tallevex.api.exceptions.ApiException;

import java.util.List;

/**
 * Drink service implementation
 */
public final class DrinkServiceImpl extends ApiClient implements DrinkService {

    public DrinkServiceImpl(Context context) {
        // The "drinks" name given to ApiClient is shared by every action this class sets.
        super(context, "drinks");
    }

    @Override
    public final Drink getDrink(Long id) throws ApiException {
        // getDrink, searchDrinksByName and getDrinksByIds all use the "get" action. They differ
        // only in what they send: an id, a request object or a list of ids.
        super.setAction("get");
        encryptPayloads = false;

        return (Drink)super.call(id);
    }

    @Override
    public final DrinksByNameResult searchDrinksByName(DrinksByNameRequest request) throws ApiException {
        super.setAction("get");
        encryptPayloads = false;

        return (DrinksByNameResult)super.call(request);
    }

    @Override
    public final SaveDrinkResult saveDrink(Drink drink) throws ApiException {
        super.setAction("saveDrink");
        encryptPayloads = false;

        return (SaveDrinkResult)super.call(drink);
    }

    @Override
    public final Double rateDrink(Rating rating) throws ApiException {
        super.setAction("saveRating");
        encryptPayloads = false;

        return (Double) super.call(rating);
    }

    @Override
    public final List searchDrinks(SearchParams params) throws ApiException {
        super.setAction("search");
        encryptPayloads = false;

        return (List)super.call(params);
    }

    @Override
    public final List getDrinksByIds(List ids) throws ApiException {
        super.setAction("get");
        encryptPayloads = false;

        return (List)super.call(ids);
    }

    @Override
    public final Drink getFeaturedDrink() throws ApiException {
        // The query string is carried inside the action name, so this call differs from
        // getDrinkOfTheDay only by widget=true.
        super.setAction("random?widget=true");
        encryptPayloads = false;

        // Calls with no input pass null as the payload.
        return (Drink)super.call(null);
    }

    @Override
    public final Drink customizeDrink(Long drinkId) throws ApiException {
        super.setAction("customize");
        encryptPayloads = false;

        return (Drink)super.call(drinkId);
    }

    @Override
    public final List getRecentDrinks() throws ApiException {
        super.setAction("getTop10NewestDrinks");
        encryptPayloads = false;

        return (List)super.call(null);
    }

    @Override
    public final List getTopRatedDrinks() throws ApiException {
        super.setAction("getTop10RatedDrinks");
        encryptPayloads = false;

        return (List)super.call(null);
    }

    @Override
    public final void deleteDrink(Long drinkId) throws ApiException {
        super.setAction("delete");
        encryptPayloads = false;

        // The reply is discarded; a failure reaches the caller only as an ApiException.
        super.call(drinkId);
    }

    @Override
    public final Drink getDrinkOfTheDay() throws ApiException {
        super.setAction("random");
        encryptPayloads = false;

        return (Drink) super.call(null);
    }

    @Override
    public final List getAllGlasses() throws ApiException {
        super.setAction("getAllGlasses");
        encryptPayloads = false;

        return (List)super.call(null);
    }

}
