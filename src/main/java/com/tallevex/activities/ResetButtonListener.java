/*
 * Click handler that passes its SearchActivity to the static SearchActivity.resetSearch; it does
 * not use the clicked view.
 */
package com.tallevex.activities;

import android.view.View;

/**
 * Clears every search criterion.
 */
final class ResetButtonListener implements View.OnClickListener
{
    final SearchActivity activity;

    ResetButtonListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        SearchActivity.resetSearch(activity);
    }
}
