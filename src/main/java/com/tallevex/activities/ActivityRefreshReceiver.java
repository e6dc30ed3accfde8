/*
 * Broadcast receiver that asks the held list activity to rebuild its options menu through
 * invalidateOptionsMenu whenever any broadcast it is registered for arrives.
 */
package com.tallevex.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ActivityRefreshReceiver extends BroadcastReceiver
{
    final BaseListActivity activity;

    ActivityRefreshReceiver(BaseListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        activity.invalidateOptionsMenu();
    }
}
