/*
 * Handles a tap in a list of AppInfo rows by reading the tapped entry from the adapter by position
 * and passing it, with the activity, to TalleVexApplication.launchAction.
 */
package com.tallevex.activities;

import android.view.View;
import android.widget.AdapterView;

import com.tallevex.TalleVexApplication;
import com.tallevex.apps.AppInfo;

final class ApplicationItemClickListener implements AdapterView.OnItemClickListener
{
    final TalleVexActivity activity;

    ApplicationItemClickListener(TalleVexActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view,
                                  int position, long id)
    {
        // The adapter's items must be AppInfo objects; the id argument is not used.
        AppInfo info = (AppInfo) adapterView.getItemAtPosition(position);
        TalleVexApplication.launchAction(activity, info);
    }
}
