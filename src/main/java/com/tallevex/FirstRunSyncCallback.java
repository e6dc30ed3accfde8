package com.tallevex;

import com.tallevex.services.billing.BillingHelper;
import com.tallevex.services.billing.SetupListener;

/**
 * Runs once billing setup ends; restores purchases on success and disposes the helper either way.
 */
final class FirstRunSyncCallback implements SetupListener {
    final TalleVexApplication application;
    final BillingHelper syncRunner;

    FirstRunSyncCallback(TalleVexApplication application, BillingHelper syncRunner) {
        this.application = application;
        this.syncRunner = syncRunner;
    }


    @Override
    public void onSetupFinished(boolean successful) {
        if (successful) {
            syncRunner.restorePurchases();
        }
        // Disposed on failure too, so the helper is never left open.
        syncRunner.dispose();
    }
}
