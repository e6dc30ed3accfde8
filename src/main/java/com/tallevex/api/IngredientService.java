/*
 * Contract for ingredient operations: barcode lookup, per-ingredient and per-list drink counts,
 * the full lists of ingredients, alcohol types and measurements, and saving an ingredient. Each
 * call can throw ApiException.
 */
package com.tallevex.api;

import com.tallevex.api.domain.Ingredient;
import com.tallevex.api.exceptions.ApiException;

import java.util.List;
import java.util.Map;

/**
 * Ingredient lookups; LoadEditDrinkDataTask caches getAllIngredients and getMeasurements.
 */
public interface IngredientService
{

    public abstract Ingredient getIngredientByBarcode(String barcode)
        throws ApiException;

    public abstract Integer countDrinksWithIngredient(Long ingredientId)
        throws ApiException;

    public abstract List getAllIngredients()
        throws ApiException;

    /**
     * Takes a whole list of ids, where countDrinksWithIngredient takes one, and returns a raw Map.
     */
    public abstract Map getDrinkCounts(List ids)
        throws ApiException;

    public abstract void saveIngredient(Ingredient ingredient)
        throws ApiException;

    public abstract List getAlcoholTypes()
        throws ApiException;

    public abstract List getMeasurements()
        throws ApiException;
}
