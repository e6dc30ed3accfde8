/*
 * Runnable that SyncService.run starts on a new thread to make one sync pass; any exception is
 * logged, not propagated.
 */
package com.tallevex.services.sync;

import android.util.Log;

final class SyncTask implements Runnable {
    final SyncService service;

    SyncTask(SyncService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            this.service.syncThread.syncAll();
            return;
        }
        catch (Exception exception) {
            Log.e("SyncService", "Error syncing", exception);
        }
    }
}
