/*
 * Opens the drink display screen for the drink being edited, passing the drink as a Parcelable
 * extra. REORDER_TO_FRONT brings an existing display screen forward rather than stacking a new
 * one. Result code 1, with the same intent, is set for the caller, and then the edit screen
 * finishes.
 */
package com.tallevex.activities;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

final class ViewDrinkClickListener implements View.OnClickListener
{
        final EditDrinkActivity activity;

        ViewDrinkClickListener(EditDrinkActivity activity)
        {
                this.activity = activity;
        }

        @Override
        public final void onClick(View v)
        {
                Intent intent = new Intent(activity, DisplayDrinkActivity.class);
                intent.putExtra("com.tallevex.drink", (Parcelable) activity.drink);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.setResult(1, intent);
                activity.startActivity(intent);
                activity.finish();
        }
}
