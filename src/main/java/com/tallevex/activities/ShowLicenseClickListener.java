package com.tallevex.activities;

import android.view.View;

/**
 * Shows the licence agreement, which leads on to account creation.
 */
final class ShowLicenseClickListener implements View.OnClickListener
{
    final SettingsActivity activity;

    ShowLicenseClickListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // The clicked view is ignored; only the activity is passed on.
        SettingsActivity.showLicenseAgreement(activity);
    }
}
