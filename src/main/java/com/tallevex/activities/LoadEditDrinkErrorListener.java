package com.tallevex.activities;

import android.content.DialogInterface;

/**
 * Closes the editor once the error about its missing data has been seen.
 */
final class LoadEditDrinkErrorListener implements DialogInterface.OnClickListener
{
    final LoadEditDrinkDataTask task;

    LoadEditDrinkErrorListener(LoadEditDrinkDataTask task)
    {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Any button closes the editor; which is not checked.
        task.activity.finish();
    }
}
