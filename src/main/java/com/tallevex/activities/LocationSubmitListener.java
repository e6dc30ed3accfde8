package com.tallevex.activities;

import android.view.View;
import android.widget.EditText;

import com.tallevex.cache.ReferenceData;
import com.tallevex.actions.AppHelper;
import com.tallevex.actions.FinishOnClickListener;

/**
 * Handles a location typed into the text box: empty input shows a message that closes the screen,
 * otherwise the text is saved.
 */
final class LocationSubmitListener implements View.OnClickListener
{
    final CheckInAddLocationActivity activity;

    LocationSubmitListener(CheckInAddLocationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        if (((EditText) view).getText().toString().length() == 0)
        {
            AppHelper.showMessage(view.getContext(),
                    "You didn't provide a location", FinishOnClickListener.of(activity));
        }
        else
        {
            ReferenceData data = ReferenceData.getInstance();
            // A typed name is stored as a String location; the search task uses it as a place name
            // instead of coordinates.
            data.setLocation(((EditText) view).getText()
                    .toString());
            activity.searchLocations();
        }

    }
}
