/*
 * On a shake, sends an analytics event through EasyTracker and then opens a random drink in the
 * fragment's list.
 */
package com.tallevex.fragments;

import com.tallevex.util.ShakeListener;

final class RandomShakeListener implements ShakeListener {
    RandomShakeListener(DrinkListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onShake() {
        // The exception is thrown before showRandomDrink, so no drink opens while the tracker has
        // no context.
        if (com.google.analytics.tracking.android.EasyTracker.getInstance().gaContext == null) {
            throw new IllegalStateException("You must call EasyTracker.getInstance().setContext(context) or startActivity(activity) before calling getTracker()");
        }
        com.google.analytics.tracking.android.EasyTracker.getInstance().tracker.sendEvent("shake_event", "random_drink");
        fragment.showRandomDrink();
    }

    final DrinkListFragment fragment;
}
