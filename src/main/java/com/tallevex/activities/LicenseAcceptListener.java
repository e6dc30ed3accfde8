package com.tallevex.activities;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Once the licence is accepted, opens account creation; its result comes back under request code 1.
 */
final class LicenseAcceptListener implements DialogInterface.OnClickListener
{
    final SettingsActivity activity;

    LicenseAcceptListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // This 1 must match the request code SettingsActivity checks when the account result comes
        // back.
        activity.startActivityForResult(new Intent(activity, CreateAccountActivity.class), 1);
    }
}
