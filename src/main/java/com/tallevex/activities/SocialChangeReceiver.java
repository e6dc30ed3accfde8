/*
 * Broadcast receiver that redraws every visible row of the social providers list whenever a
 * registered broadcast arrives, so each row binds again from its provider.
 */
package com.tallevex.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SocialChangeReceiver extends BroadcastReceiver
{
    final SocialSettingsActivity activity;

    SocialChangeReceiver(SocialSettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        activity.providersList.invalidateViews();
    }
}
