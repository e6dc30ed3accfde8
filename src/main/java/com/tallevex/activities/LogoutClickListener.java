/*
 * Click handler that passes the SettingsActivity it was built with to the static
 * SettingsActivity.logout.
 */
package com.tallevex.activities;

import android.view.View;

/**
 * Logs out.
 */
final class LogoutClickListener implements View.OnClickListener
{
    final SettingsActivity activity;

    LogoutClickListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        SettingsActivity.logout(activity);
    }
}
