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
            dialog.selectIngredientButton.setText(R.string.loading);
            new LoadIngredientsTask(dialog, dialog.getActivity()).executeTask(new Void[0]);
        }
        else
        {
            SelectItemsDialog search = new SelectItemsDialog();

            search.setItems(ReferenceData.getInstance().getIngredients());
            search.setTitle(dialog.getString(R.string.search_add_ingredients));
            search.setButtonMode(ButtonMode.OkCancel);
            search.setItemsListener(new IngredientPickedListener(dialog));

            AppHelper.getInstance().showFragment(search, dialog.getFragmentManager(), "ingredients");
        }
    }
}
