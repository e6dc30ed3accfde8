package com.tallevex.fragments;

import android.content.DialogInterface;

import com.tallevex.api.CheckInResult;

/**
 * Dialog button that unlinks the providers in the check-in result. Which button was pressed is
 * ignored.
 */
final class UnlinkProvidersClickListener implements DialogInterface.OnClickListener {

    final CheckInFragment fragment;
    final CheckInResult result;

    UnlinkProvidersClickListener(CheckInFragment fragment, CheckInResult result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // Runs the unlink task with the result's failed providers; the activity finishes when it
        // completes.
        new UnlinkProvidersTask(this, fragment.getActivity(), result.getFriends()).executeTask();
    }
}
