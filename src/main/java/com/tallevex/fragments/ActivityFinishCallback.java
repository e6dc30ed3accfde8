package com.tallevex.fragments;

import com.tallevex.dialogs.DismissListener;

final class ActivityFinishCallback implements DismissListener {

    final CheckInFragment fragment;

    ActivityFinishCallback(CheckInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismissed() {

        // Closes the hosting activity once the dialog is dismissed. A dialog torn down with a
        // recreated screen leaves the new screen open; its new dialog has its own callback.
        if (fragment.getActivity() != null)
            fragment.getActivity().finish();
    }
}
