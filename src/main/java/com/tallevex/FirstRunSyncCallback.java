/*
 * Handles the first-run billing setup result: purchases are restored only if setup succeeded, and
 * the helper is disposed in both cases.
 */
package com.tallevex;

import com.tallevex.services.billing.BillingHelper;
import com.tallevex.services.billing.SetupListener;

final class FirstRunSyncCallback implements SetupListener {
    final TalleVexApplication application;
    final BillingHelper billingHelper;

    FirstRunSyncCallback(TalleVexApplication application, BillingHelper billingHelper) {
        this.application = application;
        this.billingHelper = billingHelper;
    }


    @Override
    public void onSetupFinished(boolean successful) {
        if (successful) {
            billingHelper.restorePurchases();
        }
        billingHelper.dispose();
    }
}
