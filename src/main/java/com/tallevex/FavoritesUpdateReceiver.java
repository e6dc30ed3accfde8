/*
 * Gathers drink ids from favorites-updated broadcasts into a set guarded by
 * TalleVexApplication.syncLock, then posts a DelayedSyncTask that drains it, unless the
 * favorite_offline preference is off.
 */
package com.tallevex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.tallevex.preferences.AppPreferences;

import java.util.HashSet;
import java.util.Set;

final class FavoritesUpdateReceiver extends BroadcastReceiver {

    private Handler handler = new Handler();
    Set<Long> favoriteIds = new HashSet<Long>();


    @Override
    public final void onReceive(Context context, Intent intent) {
        if (AppPreferences.getBoolean("favorite_offline", true)) {
            synchronized (TalleVexApplication.syncLock) {
                for (long id : intent.getLongArrayExtra("affected_ids")) {
                    favoriteIds.add(id);
                }
            }
            // Each broadcast posts its own task; tasks that find the set already drained fetch
            // nothing.
            handler.postDelayed(new DelayedSyncTask(this, context), 10000L);
        }
    }

}
