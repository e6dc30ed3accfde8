package com.tallevex.activities;

import android.view.View;

/**
 * Logs in with the typed username and password.
 */
final class LoginClickListener implements View.OnClickListener
{
    final SettingsActivity activity;

    LoginClickListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // The clicked view is ignored; login works from the activity.
        SettingsActivity.login(activity);
    }
}
