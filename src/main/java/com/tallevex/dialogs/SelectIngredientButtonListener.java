/*
 * Opens the ingredient picker for BarcodeNotFoundDialog. When the ingredient cache is empty, it
 * starts LoadIngredientsTask instead, which opens the picker once loading finishes.
 */
package com.tallevex.dialogs;

import android.view.View;

import com.tallevex.R;
import com.tallevex.actions.AppHelper;
import com.tallevex.cache.ReferenceData;

final class SelectIngredientButtonListener implements View.OnClickListener
{
    final BarcodeNotFoundDialog dialog;

    SelectIngredientButtonListener(BarcodeNotFoundDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        if (ReferenceData.getInstance().getIngredients() == null)
        {
            // While loading, the button shows a loading label that LoadIngredientsTask later
            // restores.
            dialog.selectIngredientButton.setText(R.string.loading);
            new LoadIngredientsTask(dialog, dialog.getActivity()).executeTask(new Void[0]);
        }
        else
        {
            SelectItemsDialog selectItemsDialog = new SelectItemsDialog();

            selectItemsDialog.setItems(ReferenceData.getInstance().getIngredients());
            selectItemsDialog.setTitle(dialog.getString(R.string.search_add_ingredients));
            // The picker stays in single-choice mode, so tapping an item delivers it at once,
            // while OK delivers the list selection; either way IngredientPickedListener receives
            // it.
            selectItemsDialog.setButtonMode(ButtonMode.OkCancel);
            selectItemsDialog.setItemsListener(new IngredientPickedListener(dialog));

            AppHelper.getInstance().showFragment(selectItemsDialog, dialog.getFragmentManager(), "ingredients");
        }
    }
}
