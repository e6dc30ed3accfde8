/*
 * Closes a SelectItemsDialog from its cancel button without passing any items to the listener.
 */
package com.tallevex.dialogs;

import android.view.View;

final class SelectItemsCancelListener implements View.OnClickListener
{
    final SelectItemsDialog dialog;

    SelectItemsCancelListener(SelectItemsDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
