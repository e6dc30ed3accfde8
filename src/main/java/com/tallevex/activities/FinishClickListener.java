/*
 * Click listener that closes the held location activity by calling finish on any click.
 */
package com.tallevex.activities;

import android.view.View;

final class FinishClickListener implements View.OnClickListener
{
    final CheckInAddLocationActivity activity;

    FinishClickListener(CheckInAddLocationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
