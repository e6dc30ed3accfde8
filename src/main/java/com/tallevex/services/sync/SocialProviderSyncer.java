package com.tallevex.services.sync;

import android.content.Context;
import android.content.Intent;

import com.tallevex.api.social.SocialProvider;
import com.tallevex.api.sync.SyncOperation;
import com.tallevex.api.sync.SyncOperationType;
import com.tallevex.preferences.AppPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Mirrors the server's list of linked social provider keys into preferences; the device sends
 * nothing.
 */
public final class SocialProviderSyncer implements Syncer {
    static SocialProviderSyncer instance;
    private Context context;

    SocialProviderSyncer(Context paramContext) {
        this.context = paramContext;
    }

    @Override
    public final SyncResult sync(SyncOperation paramSyncOperation) {
        // Server keys as Strings; local providers are compared by getKey.
        List localList1 = paramSyncOperation.getState();
        List localList2 = AppPreferences.getLinkedProviders();
        ArrayList localArrayList = new ArrayList(localList2.size());
        boolean changed = false;
        Iterator localIterator = localList2.iterator();
        while (localIterator.hasNext()) {
            localArrayList.add(((SocialProvider) localIterator.next()).getKey());
        }

        // Link providers the server knows but this device does not
        localIterator = localList1.iterator();

        String key;
        while (localIterator.hasNext()) {
            key = (String) localIterator.next();
            if (!localArrayList.contains(key)) {
                AppPreferences.setLinked(key);
                changed = true;
            }
        }

        // Unlink providers the server no longer reports
        localIterator = localList2.iterator();

        while (localIterator.hasNext()) {
            key = ((SocialProvider) localIterator.next()).getKey();
            if (!localList1.contains(key)) {
                AppPreferences.clearLinked(key);
                changed = true;
            }
        }

        if (changed) {
            // The broadcast is limited to receivers holding the sync notification permission.
            this.context.sendBroadcast(new Intent("com.tallevex.intent.SOCIAL_PROVIDER"), "com.tallevex.RECEIVE_SYNC_NOTIFICATIONS");
        }

        return null;
    }

    @Override
    public final SyncOperation getLocalChanges() {
        // An empty operation sends nothing, but it still asks the server for the current state.
        return new SyncOperation();
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final SyncOperationType getType() {
        return SyncOperationType.SocialProvider;
    }
}
