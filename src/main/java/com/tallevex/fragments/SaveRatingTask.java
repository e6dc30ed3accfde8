/*
 * Sends the user's rating through the drink service and, with the Double it returns, updates the
 * rating bar and the drink's stored ratings.
 */
package com.tallevex.fragments;

import android.content.Context;

import com.tallevex.R;
import com.tallevex.api.domain.Rating;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.tasks.BackgroundTask;

final class SaveRatingTask extends BackgroundTask {
    public SaveRatingTask(DisplayDrinkFragment fragment, Context context, Rating rating) {
        super(context, R.string.saving_rating);
        this.fragment = fragment;
        this.rating = rating;
    }

    @Override
    protected final Object runTask(Object[] params) throws ApiException {
        // The rating comes from the constructor; params is not read.
        return fragment.drinkService.rateDrink(this.rating);
    }

    @Override
    protected final void onResult(Object result) {
        Double originalRating = (Double) result;

        // The bar shows the returned rating, not the one the user entered.
        fragment.ratingBar.setRating((float) originalRating.doubleValue());
        fragment.drink.setOriginalRating((double) originalRating);
        // The user's own rating is taken from the Rating that was sent.
        fragment.drink.setMyRating(rating.getRating());
    }

    final DisplayDrinkFragment fragment;
    private Rating rating;
}
