/*
 * Fetches the alcohol types through SearchActivity's ingredientService in runTask; onResult then
 * stores the list in the ReferenceData singleton and opens the activity's alcohol type picker.
 */
package com.tallevex.activities;

import android.content.Context;

import com.tallevex.api.exceptions.ApiException;
import com.tallevex.cache.ReferenceData;
import com.tallevex.tasks.BackgroundTask;

import java.util.List;

/**
 * Loads the alcohol types into the reference data, then offers them.
 */
final class LoadAlcoholTypesTask extends BackgroundTask
{
    final SearchActivity activity;

    LoadAlcoholTypesTask(SearchActivity activity, Context context, int resId)
    {
        super(context, resId);
        this.activity = activity;
    }

    @Override
    protected final Object runTask(Object... params) throws ApiException
    {
        // An ApiException thrown here is left to BackgroundTask, and onResult is not reached by
        // this code.
        return activity.ingredientService.getAlcoholTypes();
    }

    @Override
    protected final void onResult(Object result)
    {
        // Stored before showAlcoholTypePicker is called, so the list is in ReferenceData by then.
        ReferenceData.getInstance().setAlcoholTypes((List) result);
        activity.showAlcoholTypePicker();
    }
}
