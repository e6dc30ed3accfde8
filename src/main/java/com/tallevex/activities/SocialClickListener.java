/*
 * Click handler that starts SocialSettingsActivity from SettingsActivity with an explicit intent
 * and asks for no result.
 */
package com.tallevex.activities;

import android.content.Intent;
import android.view.View;

/**
 * Opens the social network settings.
 */
final class SocialClickListener implements View.OnClickListener
{
    final SettingsActivity activity;

    SocialClickListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.startActivity(new Intent(activity, SocialSettingsActivity.class));
    }
}
