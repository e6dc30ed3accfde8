/*
 * Fetches all ingredients from the ingredient service, sorts them by name and caches them in
 * ReferenceData for BarcodeNotFoundDialog. When the result arrives, it restores the select
 * button's label. It then opens the same ingredient picker that SelectIngredientButtonListener
 * opens when the cache is already filled.
 */
package com.tallevex.dialogs;

import android.content.Context;

import com.tallevex.R;
import com.tallevex.actions.AppHelper;
import com.tallevex.api.domain.Ingredient;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.cache.ReferenceData;
import com.tallevex.services.ServiceFactory;
import com.tallevex.tasks.BackgroundTask;

import java.util.Collections;
import java.util.List;

final class LoadIngredientsTask extends BackgroundTask
{
    final BarcodeNotFoundDialog dialog;

    LoadIngredientsTask(BarcodeNotFoundDialog dialog, Context context)
    {
        super(context);

        this.dialog = dialog;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final Object runTask(Object[] values) throws ApiException
    {
        List<Ingredient> ingredients = ServiceFactory.createIngredientService(context).getAllIngredients();

        // Sorting happens before caching, so every picker built from ReferenceData lists
        // ingredients in name order.
        Collections.sort(ingredients, new IngredientNameComparator(this));

        return ingredients;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onResult(Object object)
    {
        List<Ingredient> ingredients = (List<Ingredient>) object;

        ReferenceData.getInstance().setIngredients(ingredients);

        // Replaces the loading label that SelectIngredientButtonListener set when it started this
        // task.
        dialog.selectIngredientButton.setText(R.string.select_ingredient);

        // If the cache is still null after the result is stored, the button shows loading again
        // and a fresh task starts; otherwise the picker opens.
        if (ReferenceData.getInstance().getIngredients() == null)
        {
            dialog.selectIngredientButton.setText(R.string.loading);
            new LoadIngredientsTask(dialog, dialog.getActivity()).executeTask(new Void[0]);
        }
        else
        {
            SelectItemsDialog selectItemsDialog = new SelectItemsDialog();

            selectItemsDialog.setItems(ReferenceData.getInstance().getIngredients());
            selectItemsDialog.setTitle(dialog.getString(R.string.search_add_ingredients));
            selectItemsDialog.setButtonMode(ButtonMode.OkCancel);
            selectItemsDialog.setItemsListener(new IngredientPickedListener(dialog));

            AppHelper.getInstance().showFragment(selectItemsDialog, dialog.getFragmentManager(), "ingredients");
        }
    }
}
