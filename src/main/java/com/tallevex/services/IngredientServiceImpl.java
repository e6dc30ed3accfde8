/*
 * Wraps the "ingredient" API on the ApiClient base: each method sets an action, turns payload
 * encryption off, sends one argument or null through call and casts the reply to its declared
 * type. Lookups cover barcodes, drink counts, the full ingredient list, alcohol types and
 * measurements. saveIngredient sends an update and ignores any reply.
 */
package com.tallevex.services;

import android.content.Context;

import com.tallevex.api.IngredientService;
import com.tallevex.api.domain.Ingredient;
import com.tallevex.api.exceptions.ApiException;

import java.util.List;
import java.util.Map;

/**
 * Ingredient service implementation
 */
public final class IngredientServiceImpl extends ApiClient implements IngredientService {

    public IngredientServiceImpl(Context context) {
        super(context, "ingredient");
    }

    @Override
    public final Ingredient getIngredientByBarcode(String barcode) throws ApiException {
        super.setAction("processBarcode");
        encryptPayloads = false;

        // The raw barcode string is the whole payload, and the server's reply is cast straight to
        // Ingredient.
        return (Ingredient)super.call(barcode);
    }

    @Override
    public final Integer countDrinksWithIngredient(Long id) throws ApiException {
        super.setAction("getDrinkCountForIngredient");
        encryptPayloads = false;

        return (Integer)super.call(id);
    }

    @Override
    public final List getAllIngredients() throws ApiException {
        super.setAction("get");
        encryptPayloads = false;

        return (List)super.call(null);
    }

    @Override
    public final Map getDrinkCounts(List ids) throws ApiException {
        super.setAction("getDrinkCounts");
        encryptPayloads = false;

        // Takes a list of ids and returns all counts in one raw Map. countDrinksWithIngredient, by
        // contrast, takes a single id and returns an Integer.
        return (Map) super.call(ids);
    }

    @Override
    public final void saveIngredient(Ingredient ingredient) throws ApiException {
        super.setAction("updateIngredient");
        encryptPayloads = false;

        super.call(ingredient);
    }

    @Override
    public final List getAlcoholTypes() throws ApiException {
        super.setAction("alcoholTypes");
        encryptPayloads = false;

        return (List) super.call(null);
    }

    @Override
    public final List getMeasurements() throws ApiException {
        super.setAction("getMeasurements");
        encryptPayloads = false;

        return (List)super.call(null);
    }

}
