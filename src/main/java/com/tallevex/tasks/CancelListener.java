/*
 * Passes a progress dialog's cancel event to the owning BackgroundTask by calling its
 * onCancelRequested hook.
 */
package com.tallevex.tasks;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {

    final BackgroundTask task;

    CancelListener(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        task.onCancelRequested();
    }
}
