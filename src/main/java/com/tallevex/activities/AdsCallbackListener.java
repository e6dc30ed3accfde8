/*
 * Serves as both the billing setup callback and the click listener it installs on the two purchase
 * buttons. It tells the buttons apart by comparing view references.
 */
package com.tallevex.activities;

import android.view.View;

import com.tallevex.services.billing.SetupListener;

/**
 * Once billing is set up, wires the remove-ads and donate buttons; without billing the purchases
 * are hidden.
 */
final class AdsCallbackListener implements SetupListener, View.OnClickListener
{
    final SettingsActivity activity;

    AdsCallbackListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onSetupFinished(boolean success)
    {
        if (success)
        {
            activity.removeAdsButton.setOnClickListener(this);
            activity.donateButton.setOnClickListener(this);
        }
        else
        {
            // When setup fails, the whole panel is hidden and neither button ever gets a listener.
            activity.inAppPurchasesPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onClick(View view)
    {
        // Any other view, which here can only be donateButton, loads the donation details instead.
        if (view == activity.removeAdsButton)
        {
            SettingsActivity.startPurchaseIntent(activity, activity.adsService.getUpgradePurchaseIntent());
        }
        else
        {
            SettingsActivity.loadDonateDetails(activity);
        }
    }
}
