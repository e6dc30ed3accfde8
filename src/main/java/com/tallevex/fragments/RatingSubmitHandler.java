/*
 * Handles the rating dialog's submit. It dismisses the dialog, copies the chosen rating and
 * comment onto the fragment's shown drink, and saves them by running SaveRatingTask with a Rating
 * built for that drink.
 */
package com.tallevex.fragments;

import com.tallevex.api.domain.Rating;
import com.tallevex.dialogs.RatingDialog;
import com.tallevex.util.Callback;

final class RatingSubmitHandler implements Callback {
    private final DisplayDrinkFragment fragment; 
    RatingSubmitHandler(DisplayDrinkFragment fragment) {
        this.fragment = fragment;
    }
    /*
     * (non-Javadoc)
     * @see com.tallevex.util.Callback#onResult(java.lang.Object)
     */
    @Override
    public void onResult(Object result) {
        // The result is the dialog itself, from which the rating and comments are read.
        RatingDialog dialog = (RatingDialog) result;
        dialog.dismiss();

        fragment.drink.setMyRating(dialog.getRating());
        fragment.drink.setMyRatingComment(dialog.getComments());

        Rating rating = new Rating();
        rating.setDrinkId(fragment.drink.getId());
        rating.setRating(fragment.drink.getMyRating());
        rating.setComment(fragment.drink.getMyRatingComment());

        (new SaveRatingTask(fragment, fragment.getActivity(), rating)).executeTask();
    }
}
