package com.tallevex.tasks;

import android.content.Context;

import com.tallevex.api.exceptions.ApiException;
import com.tallevex.services.ServiceFactory;

/**
 * Task to get a drink async from the server. Displays a progress dialog during
 * the operation when a message is given.
 */
public class GetDrinkTask extends BackgroundTask {

    /**
     * This field shadows BackgroundTask.context. runTask reads this copy, which the constructor
     * sets once.
     */
    private Context context;
    private long drinkId;

    /**
     * Get a drink from the server without a progress dialog.
     * @param context The context used by the task
     * @param drinkId The drink id to get
     */
    public GetDrinkTask(Context context, long drinkId) {
        this(context, drinkId, null);
    }

    /**
     * Get a drink from the server and display a progress dialog during the operation.
     * @param context The context used to display the progress dialog
     * @param drinkId The drink id to get
     * @param messageResId The resource id for the progress dialog message
     */
    public GetDrinkTask(Context context, long drinkId, Integer messageResId) {
        // A null messageResId leaves both title and message null, so no progress dialog is shown.
        super(context, messageResId);
        this.context = context;
        this.drinkId = drinkId;

    }

    @Override
    protected final Object runTask(Object[] objects) throws ApiException {
        // The Drink returned here is passed to onResult.
        return ServiceFactory.createDrinkService(context).getDrink(drinkId);
    }
}
