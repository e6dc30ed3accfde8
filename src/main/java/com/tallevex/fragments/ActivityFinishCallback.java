package com.tallevex.fragments;

import com.tallevex.dialogs.DismissListener;

final class ActivityFinishCallback implements DismissListener {

    final CheckInFragment fragment;

    ActivityFinishCallback(CheckInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismissed() {

        // Closes the hosting activity once the dialog is dismissed.
        fragment.getActivity().finish();
    }
}
