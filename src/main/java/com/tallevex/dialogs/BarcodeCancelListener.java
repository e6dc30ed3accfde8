/*
 * Closes the barcode-not-found dialog when its cancel button is tapped, without notifying any
 * listener.
 */
package com.tallevex.dialogs;

import android.view.View;

final class BarcodeCancelListener implements View.OnClickListener
{
    final BarcodeNotFoundDialog dialog;

    BarcodeCancelListener(BarcodeNotFoundDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();
    }
}
