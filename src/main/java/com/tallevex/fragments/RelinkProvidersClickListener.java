package com.tallevex.fragments;

import android.content.DialogInterface;

import com.tallevex.api.CheckInResult;

/**
 * Dialog button that links the check-in result's friends again. Which button was pressed is
 * ignored.
 */
final class RelinkProvidersClickListener implements DialogInterface.OnClickListener {

    final CheckInFragment fragment;
    final CheckInResult result;

    RelinkProvidersClickListener(CheckInFragment fragment, CheckInResult result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // Links again, one by one, the providers that failed in the check-in result.
        CheckInFragment.linkNextProvider(fragment, result.getFriends());
    }
}
