package com.tallevex.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Hides the purchases once ads are removed, and shows them again when ads are re-enabled.
 */
final class AdsChangeReceiver extends BroadcastReceiver
{
    final SettingsActivity activity;

    AdsChangeReceiver(SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // Any action other than the remove-ads one shows the panel again, so register this
        // receiver only for ads actions.
        activity.inAppPurchasesPanel.setVisibility("com.tallevex.remove.ads".equals(intent.getAction()) ? View.GONE : View.VISIBLE);
    }
}
