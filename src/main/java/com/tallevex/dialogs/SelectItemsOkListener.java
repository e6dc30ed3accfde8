/*
 * Handles OK in a SelectItemsDialog: it delivers the current selection, if any, to the listener
 * and then always closes the dialog.
 */
package com.tallevex.dialogs;

import android.view.View;

import com.tallevex.util.CollectionUtils;

import java.util.List;

final class SelectItemsOkListener implements View.OnClickListener
{
    final SelectItemsDialog dialog;

    SelectItemsOkListener(SelectItemsDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        List selectedItems = dialog.list.getSelectedItems();

        // An empty selection closes the dialog without calling the listener.
        if (!CollectionUtils.isEmpty(selectedItems) && dialog.itemsListener != null)
        {
            dialog.itemsListener.onItemsSelected(selectedItems);
        }

        dialog.dismiss();
    }
}
