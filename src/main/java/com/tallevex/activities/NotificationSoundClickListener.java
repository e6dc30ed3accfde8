/*
 * Launches the system ringtone picker for notification sounds; the chosen sound is returned to
 * SettingsActivity as an activity result.
 */
package com.tallevex.activities;

import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;

/**
 * Opens the notification sound picker; the pick comes back under request code 101.
 */
final class NotificationSoundClickListener implements View.OnClickListener
{
    final SettingsActivity activity;

    NotificationSoundClickListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        // TYPE_NOTIFICATION limits the picker's list to notification sounds.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        // SettingsActivity.onActivityResult must match this request code to tell the pick apart
        // from other results.
        activity.startActivityForResult(intent, 101);
    }
}
