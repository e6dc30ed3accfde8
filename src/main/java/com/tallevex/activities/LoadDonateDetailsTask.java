/*
 * Asks SettingsActivity's adsService for the donation SKUs, keeps them in skus and lists them in a
 * dialog that uses this task as its item listener. A tap maps the row index back to the same
 * position in skus and passes that SKU's buy intent to SettingsActivity.startPurchaseIntent.
 * onResult must run before onClick, since onClick reads skus.
 */
package com.tallevex.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tallevex.R;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.services.billing.SkuDetails;
import com.tallevex.tasks.BackgroundTask;

import java.util.List;

/**
 * Loads the donation choices with their prices, offers them, and starts the purchase of the one
 * picked.
 */
final class LoadDonateDetailsTask extends BackgroundTask implements DialogInterface.OnClickListener
{
    final SettingsActivity activity;
    /**
     * Set by onResult; dialog rows share their indexes with this list.
     */
    private List skus;

    LoadDonateDetailsTask(SettingsActivity activity, Context context, int resId)
    {
        super(context, resId);
        this.activity = activity;
    }

    @Override
    protected final Object runTask(Object... params) throws ApiException
    {
        return activity.adsService.getDonateSkus();
    }

    @Override
    protected final void onResult(Object result)
    {
        skus = (List) result;
        // SkuDetails.toString is the price, so the choices read as amounts.
        CharSequence[] prices = new CharSequence[skus.size()];
        for (int i = 0; i < prices.length; i++)
        {
            prices[i] = skus.get(i).toString();
        }
        // Cancel has no listener, so it only closes the dialog.
        new AlertDialog.Builder(activity).setTitle(R.string.donate).setItems(prices, this).setNegativeButton(R.string.cancel, null).show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // which is the tapped row index, e.g. the second row (1) buys skus.get(1).
        SettingsActivity.startPurchaseIntent(activity, activity.adsService.getBuyIntent(((SkuDetails) skus.get(which)).productId));
    }
}
