/*
 * Looks up an ingredient by barcode through the ingredient service and passes the result, together
 * with the barcode, to the fragment's barcode handler.
 */
package com.tallevex.fragments;

import android.content.Context;

import com.tallevex.api.domain.Ingredient;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.tasks.BackgroundTask;

final class BarcodeIngredientTask extends BackgroundTask {
    BarcodeIngredientTask(MyBarFragment fragment, Context context, Integer messageResId, String
            barcode) {
        super(context, messageResId);
        this.fragment = fragment;
        this.barcode = barcode;
    }

    @Override
    protected final Object runTask(Object[] params) throws ApiException {
        final String[] upcs = (String[]) params;
        // The barcode is read from params here, while onResult uses the copy stored by the
        // constructor, so callers must pass the same value in both places.
        return fragment.ingredientService.getIngredientByBarcode(upcs[0]);
    }

    @Override
    protected final void onResult(Object result) {
        final Ingredient ingredient = (Ingredient) result;
        fragment.handleBarcodeResult(ingredient, barcode);
    }

    final String barcode;
    final MyBarFragment fragment;
}
