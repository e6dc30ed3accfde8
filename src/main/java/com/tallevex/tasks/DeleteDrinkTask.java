/*
 * Deletes a drink on the server behind a "please wait" progress dialog, then drops it from the
 * local drink cache.
 */
package com.tallevex.tasks;

import android.content.Context;

import com.tallevex.R;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.cache.DrinkCache;
import com.tallevex.services.ServiceFactory;

/**
 * This task deletes a drink from the server
 */
public class DeleteDrinkTask extends BackgroundTask {

    private long drinkId;

    public DeleteDrinkTask(Context context, long drinkId) {
        super(context, R.string.please_wait, R.string.deleting_drink);
        this.drinkId = drinkId;
    }

    @Override
    protected final Object runTask(Object[] args) throws ApiException {
        ServiceFactory.createDrinkService(context).deleteDrink(drinkId);

        // The cache is cleared only after deleteDrink returns. If the server call throws, the
        // cached drink stays and BackgroundTask passes the error to onError.
        if(DrinkCache.getInstance().containsDrink(drinkId)) {
            DrinkCache.getInstance().removeDrink(drinkId);
        }

        return null;
    }
}
