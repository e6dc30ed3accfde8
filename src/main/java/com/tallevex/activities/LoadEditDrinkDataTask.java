/*
 * Loads everything the drink editor needs: all ingredients, measurements and glasses go into the
 * shared ReferenceData cache, and the drink itself goes onto the activity. Each item is fetched
 * only if absent, so a later run with a filled cache makes no service calls for it. On success
 * control passes to activity.onDataLoaded, errors go to showError with a
 * LoadEditDrinkErrorListener, and cancellation finishes the activity.
 */
package com.tallevex.activities;

import android.content.Context;

import com.tallevex.R;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.cache.ReferenceData;
import com.tallevex.tasks.BackgroundTask;

final class LoadEditDrinkDataTask extends BackgroundTask
{

    @Override
    protected final Object runTask(Object[] params)
        throws ApiException
    {
        ReferenceData referenceData = ReferenceData.getInstance();
        if(referenceData.getIngredients() == null)
            referenceData.setIngredients(activity.ingredientService.getAllIngredients());
        // A drink already on the activity is kept, and a drinkId of 0 or below skips the fetch and
        // leaves drink null.
        if(activity.drink == null && activity.drinkId > 0L)
            activity.drink = activity.drinkService.getDrink(activity.drinkId);
        if(referenceData.getMeasurements() == null)
            referenceData.setMeasurements(activity.ingredientService.getMeasurements());
        if(referenceData.getGlasses() == null)
            referenceData.setGlasses(activity.drinkService.getAllGlasses());
        return null;
    }

    @Override
    protected final void onCancelled()
    {
        activity.finish();
    }

    @Override
    protected final void onError(Exception exception)
    {
        showError(exception, new LoadEditDrinkErrorListener(this));
    }

    @Override
    protected final void onResult(Object result)
    {
        activity.onDataLoaded();
    }

    // True while any of the data loaded in runTask is still missing.
    public final boolean needsInitialData()
    {
        ReferenceData referenceData = ReferenceData.getInstance();
        // Must stay in step with the checks in runTask, or the task may be skipped while
        // data is still missing.
        return referenceData.getIngredients() == null || activity.drink == null && activity.drinkId > 0L || referenceData.getMeasurements() == null || referenceData.getGlasses() == null;
    }

    final EditDrinkActivity activity;

    public LoadEditDrinkDataTask(EditDrinkActivity activity, Context context)
    {
        super(context, R.string.loading_necessary_information);
        this.activity = activity;
        // Clears the base task's cancelable flag for this load, after the super constructor has
        // run.
        cancelable = false;
    }
}
