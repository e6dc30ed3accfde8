/*
 * Click handler that commits the ingredient edited in a dialog to the drink's ingredient list.
 * With no original ingredient it appends; otherwise it replaces the entry at the given position.
 * It then refreshes the list view.
 */
package com.tallevex.activities;

import android.view.View;

import com.tallevex.adapters.IngredientListAdapter;
import com.tallevex.api.domain.DrinkIngredient;
import com.tallevex.dialogs.EditDrinkIngredientDialog;

final class IngredientAddClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        IngredientListAdapter adapter = (IngredientListAdapter)activity.ingredientListView.getAdapter();
        // The original ingredient only chooses between add and replace; the value stored is always
        // the one the dialog holds at click time.
        if(ingredient == null)
            adapter.addItem(dialog.getIngredient());
        else
            adapter.replaceItem(position, dialog.getIngredient());
        adapter.notifyDataSetChanged();
        activity.ingredientListView.invalidateViews();
    }

    IngredientAddClickListener(EditDrinkActivity activity, DrinkIngredient ingredient, EditDrinkIngredientDialog dialog, int position)
    {
        this.activity = activity;
        this.ingredient = ingredient;
        this.dialog = dialog;
        this.position = position;
    }

    final EditDrinkIngredientDialog dialog;
    final int position;
    final DrinkIngredient ingredient;
    final EditDrinkActivity activity;
}
