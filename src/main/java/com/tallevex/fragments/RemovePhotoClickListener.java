/*
 * Drops the check-in fragment's attached photo on click, hides the photo view, then calls
 * updatePhotoView to refresh it.
 */
package com.tallevex.fragments;

import android.view.View;

final class RemovePhotoClickListener implements View.OnClickListener {

    final CheckInFragment fragment;

    RemovePhotoClickListener(CheckInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        CheckInFragment.clearPhoto(fragment);
        fragment.photoView.setVisibility(View.GONE);
        fragment.updatePhotoView();
    }
}
