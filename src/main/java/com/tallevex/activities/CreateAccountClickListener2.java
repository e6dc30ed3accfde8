package com.tallevex.activities;

import android.view.View;

/**
 * Starts account creation when its view is clicked.
 */
final class CreateAccountClickListener2 implements View.OnClickListener
{
    final CreateAccountActivity activity;

    CreateAccountClickListener2(
            CreateAccountActivity createAccountActivity)
    {
        activity = createAccountActivity;
    }

    @Override
    public final void onClick(View view)
    {
        CreateAccountActivity.createAccount(activity);
    }
}
