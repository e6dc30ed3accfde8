package com.tallevex.fragments;

import android.content.DialogInterface;

import com.tallevex.api.CheckInResult;

final class ResultDialogClickListener implements DialogInterface.OnClickListener {

    final CheckInFragment fragment;
    final CheckInResult result;

    ResultDialogClickListener(CheckInFragment fragment, CheckInResult result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // Shares the check-in with the friends returned in the check-in result.
        CheckInFragment.shareWithFriends(fragment, result.getFriends());
    }
}
