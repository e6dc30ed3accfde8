/*
 * When run, starts a new thread with a FavoritesSyncTask, which drains the receiver's pending ids
 * and uses this context for storage calls.
 */
package com.tallevex;

import android.content.Context;

final class DelayedSyncTask implements Runnable {

    final FavoritesUpdateReceiver receiver;
    final Context context;

    DelayedSyncTask(FavoritesUpdateReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }


    @Override
    public final void run() {
        FavoritesSyncTask task = new FavoritesSyncTask(this);
        new Thread(task).start();
    }

}
