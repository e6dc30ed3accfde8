/*
 * On any broadcast it receives, without checking the action, it asks AppHelper to start syncing if
 * needed.
 */
package com.tallevex.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallevex.actions.AppHelper;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppHelper.getInstance().startSyncIfNeeded(context);
    }

}
