/*
 * Closes the badges dialog when its close button is tapped, with no other effect.
 */
package com.tallevex.dialogs;

import android.view.View;

final class DismissClickListener implements View.OnClickListener
{
    final BadgesAwardedDialog dialog;

    DismissClickListener(BadgesAwardedDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();
    }
}
