/*
 * Runs a check-in in the background: runTask builds a CheckIn from the fragment's current input
 * and sends it through the fragment's user service, and onResult hands the reply to
 * CheckInFragment.handleCheckInResult. The drink id, comment, location, checked providers and
 * photo are all read from the fragment's fields when the task runs, not when it is created.
 */
package com.tallevex.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.CheckBox;

import com.tallevex.R;
import com.tallevex.api.CheckInResult;
import com.tallevex.api.domain.CheckIn;
import com.tallevex.api.domain.Location;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.api.social.SocialProvider;
import com.tallevex.api.util.ApiCollection;
import android.util.Base64;
import com.tallevex.tasks.BackgroundTask;

import java.io.ByteArrayOutputStream;

final class CheckInTask extends BackgroundTask {

    final CheckInFragment fragment;

    public CheckInTask(CheckInFragment fragment, Context context) {
        super(context, Integer.valueOf(R.string.checking_in));
        this.fragment = fragment;
    }

    @Override
    protected final Object runTask(Object[] params) throws ApiException {

        CheckIn checkIn = new CheckIn();
        checkIn.setId(fragment.drinkId);

        // An empty comment box leaves the comment unset rather than sending an empty string.
        if (fragment.commentsInput.getText().length() > 0)
            checkIn.setComment(fragment.commentsInput.getText().toString());

        if (fragment.location != null) {

            Location location = new Location();
            // Only the location id is sent, wrapped in a fresh Location.
            location.setLocationId(fragment.location.getId());

            checkIn.setLocation(location);
        }

        // collect the keys of every checked social provider
        String providerKey;
        CheckBox checkBox;
        for (int i = 0; i < fragment.socialProvidersPanel.getChildCount(); i++) {

            // Every child of the providers panel is cast to CheckBox, and each box's tag must hold
            // its SocialProvider.
            checkBox = (CheckBox) fragment.socialProvidersPanel.getChildAt(i);
            if (checkBox.isChecked()) {

                // The collection is created at the first checked box, so with none checked the
                // pictures stay unset.
                if (checkIn.getPictures() == null)
                    checkIn.setPictures(new ApiCollection());

                providerKey = ((SocialProvider)checkBox.getTag()).getKey();
                checkIn.getPictures().add(providerKey);
            }
        }

        if (fragment.photo != null) {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            // The photo goes as a full-quality JPEG, Base64-encoded with no line breaks, in the
            // photo URL field.
            fragment.photo.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
            checkIn.setPhotoUrl(Base64.encodeToString(byteStream.toByteArray(), Base64.NO_WRAP));
        }

        return fragment.userService.checkIn(checkIn);
    }

    @Override
    protected final void onResult(Object resultObject) {

        // This is the value runTask returned from the user service's checkIn.
        CheckInResult result = (CheckInResult)resultObject;
        CheckInFragment.handleCheckInResult(fragment, result);
    }
}
