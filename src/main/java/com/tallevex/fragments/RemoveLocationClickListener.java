/*
 * Clears the check-in fragment's chosen location on click, then refreshes its location view to
 * match the cleared state.
 */
package com.tallevex.fragments;

import android.view.View;

final class RemoveLocationClickListener implements View.OnClickListener {

    final CheckInFragment fragment;

    RemoveLocationClickListener(CheckInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        CheckInFragment.clearLocation(fragment);
        fragment.updateLocationView();
    }
}
