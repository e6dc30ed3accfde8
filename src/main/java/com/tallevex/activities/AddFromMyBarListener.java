package com.tallevex.activities;

import android.view.View;

/**
 * Offers the ingredients of My Bar to add.
 */
final class AddFromMyBarListener implements View.OnClickListener
{
    final SearchActivity activity;

    AddFromMyBarListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // The clicked view is ignored; only the owning screen's state is used.
        SearchActivity.showMyBarPicker(activity);
    }
}
