/*
 * Stores the ingredient picked in the selector into BarcodeNotFoundDialog and shows its name on
 * the select button.
 */
package com.tallevex.dialogs;

import com.tallevex.api.domain.Ingredient;

import java.util.List;

final class IngredientPickedListener implements ItemsListener
{
    final BarcodeNotFoundDialog dialog;

    IngredientPickedListener(BarcodeNotFoundDialog dialog)
    {
        this.dialog = dialog;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onItemsSelected(List items)
    {
        if (!items.isEmpty())
        {
            // A new Ingredient is built from the pick, so later changes such as the barcode text
            // go to this instance rather than the list entry; an empty selection changes nothing.
            dialog.ingredient = new Ingredient((Ingredient) items.get(0));
            dialog.selectIngredientButton.setText(dialog.ingredient.getName());
        }
    }
}
