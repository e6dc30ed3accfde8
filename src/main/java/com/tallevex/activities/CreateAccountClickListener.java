package com.tallevex.activities;

import android.view.View;

/**
 * Shows the licence agreement, which leads on to account creation.
 */
final class CreateAccountClickListener implements View.OnClickListener
{
    final SettingsActivity activity;

    CreateAccountClickListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        SettingsActivity.showLicenseAgreement(activity);
    }
}
