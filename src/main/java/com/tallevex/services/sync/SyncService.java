/*
 * Android service that owns the sync machinery. onCreate builds the shared syncers and one
 * SyncThread loop. Start intents either schedule a single delayed pass, run one pass at once, or
 * start the repeating loop. Single passes run SyncTask on a new thread, which calls syncAll on the
 * current SyncThread object, while the loop runs syncAll on the thread itself. onDestroy
 * interrupts the loop and drops a pending scheduled pass.
 */
package com.tallevex.services.sync;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class SyncService extends Service implements Runnable {
    private Handler handler;
    SyncThread syncThread;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Syncers are shared singletons, created on first use with the application context, which
        // outlives this service
        if (FavoritesSyncer.instance == null) {
            FavoritesSyncer.instance = new FavoritesSyncer(getApplicationContext());
        }
        if (MyBarSyncer.instance == null) {
            MyBarSyncer.instance = new MyBarSyncer(getApplicationContext());
        }
        if (OfflineDrinkSyncer.instance == null) {
            OfflineDrinkSyncer.instance = new OfflineDrinkSyncer(getApplicationContext());
        }
        if (FriendRequestSyncer.instance == null) {
            FriendRequestSyncer.instance = new FriendRequestSyncer(getApplicationContext());
        }
        if (SocialProviderSyncer.instance == null) {
            SocialProviderSyncer.instance = new SocialProviderSyncer(getApplicationContext());
        }
        Syncer[] syncers = new Syncer[]{FavoritesSyncer.instance, MyBarSyncer.instance, OfflineDrinkSyncer.instance, FriendRequestSyncer.instance, SocialProviderSyncer.instance};
        this.syncThread = new SyncThread(this, syncers);
        // Created on the thread that runs onCreate, the main thread, so delayed passes are posted
        // to its looper.
        this.handler = new Handler();
    }

    @Override
    public void onDestroy() {
        this.syncThread.interrupt();
        // A scheduled run not yet started is dropped with the service; its changes stay flagged for
        // the next sync.
        this.handler.removeCallbacks(this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if ("com.tallevex.sync.INTENT_SCHEDULE".equals(intent.getAction())) {
                // Removing the pending pass first collapses repeated requests: schedule intents at
                // 0 s and 4 s give one pass at 14 s.
                this.handler.removeCallbacks(this);
                this.handler.postDelayed(this, 10000L);
            }
            else if ("com.tallevex.sync.RUN_ONCE".equals(intent.getAction())) {
                // Called directly, this starts a worker thread at once instead of waiting 10
                // seconds.
                run();
            }
            else if (!this.syncThread.isAlive()) {
                // A loop that has ended cannot be started again, so a fresh thread replaces it.
                if (this.syncThread.getState() == Thread.State.TERMINATED) {
                    this.syncThread = new SyncThread(this, FavoritesSyncer.instance, MyBarSyncer.instance, OfflineDrinkSyncer.instance, FriendRequestSyncer.instance, SocialProviderSyncer.instance);
                }
                // A thread still in the NEW state, such as the one built in onCreate, is started
                // as is.
                this.syncThread.start();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void run() {
        new Thread(new SyncTask(this)).start();
    }
}
