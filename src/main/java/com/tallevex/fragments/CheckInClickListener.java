/*
 * Starts a new background check-in for the held fragment on every click, using the clicked view's
 * context.
 */
package com.tallevex.fragments;

import android.view.View;

final class CheckInClickListener implements View.OnClickListener {

    final CheckInFragment fragment;

    CheckInClickListener(CheckInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        new CheckInTask(fragment, view.getContext()).executeTask();
    }
}
