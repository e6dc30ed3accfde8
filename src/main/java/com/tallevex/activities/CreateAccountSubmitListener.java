/*
 * Click listener that passes any click on its view to the static
 * CreateAccountActivity.createAccount for the held activity, whichever view was clicked.
 */
package com.tallevex.activities;

import android.view.View;

final class CreateAccountSubmitListener implements View.OnClickListener
{
    final CreateAccountActivity activity;

    CreateAccountSubmitListener(CreateAccountActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        CreateAccountActivity.createAccount(activity);
    }
}
