/*
 * Holds the syncers keyed by type and makes sync passes. syncAll gathers each enabled syncer's
 * local changes into one SyncData and sends it through the user service. It then hands each
 * operation in the reply to the syncer of that type. run repeats passes, sleeping the configured
 * interval between them.
 */
package com.tallevex.services.sync;

import android.content.Context;
import android.util.Log;

import com.tallevex.api.exceptions.ApiException;
import com.tallevex.api.sync.SyncData;
import com.tallevex.api.sync.SyncOperation;
import com.tallevex.api.sync.SyncOperationType;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.services.ServiceFactory;

import java.util.HashMap;
import java.util.Map;

public final class SyncThread extends Thread {
    private Context context;
    private Map<SyncOperationType, Syncer> syncers = new HashMap<>();

    public SyncThread(Context context, Syncer... syncers) {
        for (Syncer syncer : syncers) {
            // One syncer per type: a later syncer of the same type replaces an earlier one, and
            // both loops in syncAll follow HashMap order, not argument order.
            this.syncers.put(syncer.getType(), syncer);
        }

        this.context = context;
    }

    public final void syncAll()
            throws ApiException {
        SyncData syncData = new SyncData();

        for (Map.Entry entry : syncers.entrySet()) {
            Syncer syncer = (Syncer) entry.getValue();
            if (syncer.isEnabled()) {
                SyncOperation operation = syncer.getLocalChanges();
                // A null operation, which SyncerBase returns after a failed read, leaves that type
                // out of the request.
                if (operation != null) {
                    syncData.setOperation((SyncOperationType) entry.getKey(), operation);
                }
            }
        }

        // An exception here ends the pass before any syncer's sync runs, so local rows stay
        // flagged.
        syncData = ServiceFactory.createUserService(this.context).sync(syncData);

        for (Map.Entry entry : syncers.entrySet()) {
            if (syncData.hasOperation((SyncOperationType) entry.getKey())) {
                ((Syncer) entry.getValue()).sync(syncData.getOperation((SyncOperationType) entry.getKey()));
            }
        }
    }

    @Override
    public final void run() {
        boolean running = true;

        while (running) {
            try {
                syncAll();
            } catch (Exception e) {
                Log.e("SyncerThread", "Something when very wrong", e);
            } finally {
                // Wait one interval between runs; a non-positive interval or an interrupt stops the loop
                try {
                    // The interval is read afresh each time, so a changed setting applies from the
                    // next wait. An interrupt that arrives during syncAll makes the next sleep
                    // throw at once.
                    if (AppPreferences.getSyncInterval() > 0L) {
                        Thread.sleep(AppPreferences.getSyncInterval());
                    } else {
                        running = false;
                    }
                } catch (InterruptedException e) {
                    running = false;
                }
            }
        }
    }
}
