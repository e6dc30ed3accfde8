/*
 * Handles OK in the barcode-not-found dialog: it forwards the picked ingredient and then closes
 * the dialog.
 */
package com.tallevex.dialogs;

import android.view.View;

final class BarcodeOkListener implements View.OnClickListener
{
    final BarcodeNotFoundDialog dialog;

    BarcodeOkListener(BarcodeNotFoundDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {

        // Nothing is forwarded unless both a listener and a picked ingredient exist; the dialog
        // closes in every case.
        if (dialog.ingredientListener != null && dialog.ingredient != null)
        {
            // A blank description leaves the ingredient's barcode data unchanged.
            if (dialog.descriptionInput.getText().length() > 0)
            {
                dialog.ingredient.setBarcodeData(dialog.descriptionInput.getText().toString());
            }

            dialog.ingredientListener.onIngredientSelected(dialog.ingredient);
        }

        dialog.dismiss();
    }
}
