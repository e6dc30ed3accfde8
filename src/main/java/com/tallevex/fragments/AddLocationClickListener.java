/*
 * Opens the location picker screen when its view is clicked, on behalf of the check-in fragment it
 * holds.
 */
package com.tallevex.fragments;

import android.content.Intent;
import android.view.View;

import com.tallevex.activities.CheckInAddLocationActivity;

final class AddLocationClickListener implements View.OnClickListener {

    final CheckInFragment fragment;

    AddLocationClickListener(CheckInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        // Starting through the fragment sends the picked result back to the fragment's own
        // onActivityResult.
        Intent intent = new Intent(fragment.getActivity(), CheckInAddLocationActivity.class);
        // 3 is the request code for picking a location
        fragment.startActivityForResult(intent, 3);
    }
}
