package com.tallevex.activities;

import android.widget.CompoundButton;

/**
 * Turns push notifications on or off as the box is checked or unchecked.
 */
final class GcmCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingsActivity activity;

    GcmCheckedChangeListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked)
    {
        // Also fires when setChecked changes the state in code, so setting the box
        // programmatically enables or disables push too.
        if (checked)
        {
            SettingsActivity.enableGcm(activity);
        }
        else
        {
            SettingsActivity.disableGcm(activity);
        }
    }
}
