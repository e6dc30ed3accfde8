/*
 * Receives the ingredient chosen in BarcodeNotFoundDialog when OK is tapped.
 */
package com.tallevex.dialogs;

import com.tallevex.api.domain.Ingredient;

public interface IngredientListener
{
    void onIngredientSelected(Ingredient ingredient);
}
