/*
 * Broadcast receiver that rebuilds the held TalleVexActivity from scratch, by calling recreate,
 * whenever any broadcast it is registered for arrives.
 */
package com.tallevex.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ActivityRecreateReceiver extends BroadcastReceiver
{
    final TalleVexActivity activity;

    ActivityRecreateReceiver(TalleVexActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        activity.recreate();
    }
}
