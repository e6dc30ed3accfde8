/*
 * Shows the separator above the recipe while the scroll view is scrolled down and hides it again
 * back at the top, checking on each move event.
 */
package com.tallevex.fragments;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hide/show the scroll indicator above the recipe when the user scrolls.
 */
final class ScrollVisibilityListener implements View.OnTouchListener {
    private final DisplayDrinkFragment fragment;
    ScrollVisibilityListener(DisplayDrinkFragment fragment) {
        this.fragment = fragment;
    }
    
    /*
     * (non-Javadoc)
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Visibility is set only when it would change; for example, scrollY 120 with the
            // separator hidden makes it visible.
            if (fragment.scrollView.getScrollY() > 0 && fragment.separator.getVisibility() != View.VISIBLE) {
                fragment.separator.setVisibility(View.VISIBLE);
            } else if (fragment.scrollView.getScrollY() == 0 && fragment.separator.getVisibility() == View.VISIBLE) {
                fragment.separator.setVisibility(View.INVISIBLE);
            }
        }
        // Returning false lets the scroll view still receive the touch and scroll.
        return false;
    }
}
