/*
 * Click listener that passes any click to the static EditDrinkActivity.save for the held activity,
 * whichever view was clicked.
 */
package com.tallevex.activities;

import android.view.View;

final class SaveDrinkClickListener implements View.OnClickListener
{
        final EditDrinkActivity activity;

        SaveDrinkClickListener(EditDrinkActivity activity)
        {
                this.activity = activity;
        }

        @Override
        public final void onClick(View view)
        {
                EditDrinkActivity.save(activity);
        }
}
