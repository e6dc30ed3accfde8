/*
 * Turns the drink's rating bar into a button. Pressing highlights the bar, and releasing opens a
 * RatingDialog prefilled with the user's own rating and comment, whose submit goes to
 * RatingSubmitHandler; a cancelled touch only clears the highlight.
 */
package com.tallevex.fragments;

import android.view.MotionEvent;
import android.view.View;

import com.tallevex.dialogs.RatingDialog;

final class RatingTouchListener implements View.OnTouchListener {
    private final DisplayDrinkFragment fragment;
    RatingTouchListener(DisplayDrinkFragment fragment) {
        this.fragment = fragment;
    }
    /*
     * (non-Javadoc)
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                break;
                
            case MotionEvent.ACTION_UP:
                RatingDialog dialog = new RatingDialog();
                dialog.setRatingListener(new RatingSubmitHandler(fragment));
                dialog.setRating(fragment.drink.getMyRating());
                dialog.setInitialComments(fragment.drink.getMyRatingComment());
                dialog.show(fragment.getFragmentManager(), "rating");
                // falls through to clear the pressed state
                
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                break;
        }
        // Returning true consumes every touch, so the stars never change by dragging; only the
        // dialog changes the rating.
        return true;
    }
}
