package com.tallevex.activities;

import android.view.View;

/**
 * Runs the search with the criteria in the form.
 */
final class SearchButtonListener implements View.OnClickListener
{
    final SearchActivity activity;

    SearchButtonListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // The clicked view is ignored; the criteria come from the activity.
        activity.performSearch();
    }
}
