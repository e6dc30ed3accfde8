/*
 * Confirms a check-in deletion: clicking the dialog starts a delete task for the check-in whose
 * context menu was opened.
 */
package com.tallevex.fragments;

import android.content.DialogInterface;
import android.widget.AdapterView;

import com.tallevex.R;

final class CheckInDeleteListener implements DialogInterface.OnClickListener {
    CheckInDeleteListener(ListCheckInsFragment fragment, AdapterView
            .AdapterContextMenuInfo menuInfo) {
        this.fragment = fragment;
        this.menuInfo = menuInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // menuInfo.id is the adapter row id of the long-pressed item, passed as the single Long
        // the task reads at index 0; which button was clicked is not checked.
        new CheckInDeleteTask(this, fragment.getActivity(),
                Integer.valueOf(R.string.deleting_checkin)).
                execute(new Long[] { Long.valueOf(menuInfo.id) });
    }

    final ListCheckInsFragment fragment;
    final AdapterView.AdapterContextMenuInfo menuInfo;
}
