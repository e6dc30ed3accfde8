package com.tallevex.tasks;

import android.content.Context;

import com.tallevex.api.exceptions.ApiException;
import com.tallevex.services.ServiceFactory;

/**
 * Task to get a random drink from the server. Shows no progress dialog.
 */
public class GetRandomDrinkTask extends BackgroundTask {

    private Context context;

    public GetRandomDrinkTask(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected final Object runTask(Object[] args) throws ApiException {
        // DrinkServiceImpl sends this as the "random" action. The single-argument constructor
        // means no progress dialog is shown.
        return ServiceFactory.createDrinkService(context).getDrinkOfTheDay();
    }
}
