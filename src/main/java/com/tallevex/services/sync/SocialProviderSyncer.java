/*
 * Makes the device's linked social providers match the server's list. getLocalChanges sends an
 * empty operation. sync compares the server's keys with AppPreferences, links missing keys and
 * unlinks extra ones, then broadcasts once if anything changed. It is always enabled and keeps no
 * table.
 */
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

public final class SocialProviderSyncer implements Syncer {
    static SocialProviderSyncer instance;
    private Context context;

    SocialProviderSyncer(Context context) {
        this.context = context;
    }

    @Override
    public final SyncResult sync(SyncOperation operation) {
        List serverKeys = operation.getState();
        List linkedProviders = AppPreferences.getLinkedProviders();
        // Keys are copied out so that server keys can be checked with contains on plain strings.
        ArrayList linkedKeys = new ArrayList(linkedProviders.size());
        boolean changed = false;
        Iterator it = linkedProviders.iterator();
        while (it.hasNext()) {
            linkedKeys.add(((SocialProvider) it.next()).getKey());
        }

        // Link providers the server knows but this device does not
        it = serverKeys.iterator();

        String key;
        while (it.hasNext()) {
            key = (String) it.next();
            if (!linkedKeys.contains(key)) {
                AppPreferences.setLinked(key);
                changed = true;
            }
        }

        // Unlink providers the server no longer reports
        it = linkedProviders.iterator();

        // This walks the list read before linking, so keys linked by the loop above are not
        // considered for removal.
        while (it.hasNext()) {
            key = ((SocialProvider) it.next()).getKey();
            if (!serverKeys.contains(key)) {
                AppPreferences.clearLinked(key);
                changed = true;
            }
        }

        if (changed) {
            // Only receivers holding the sync-notification permission get the broadcast.
            this.context.sendBroadcast(new Intent("com.tallevex.intent.SOCIAL_PROVIDER"), "com.tallevex.RECEIVE_SYNC_NOTIFICATIONS");
        }

        return null;
    }

    @Override
    public final SyncOperation getLocalChanges() {
        // An empty but non-null operation still puts this type in every request SyncThread builds.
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
