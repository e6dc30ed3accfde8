/*
 * Asks the drink service to customize the drink whose id arrives as the first task parameter, then
 * opens the returned Drink in the editor or the display screen, depending on a preference.
 */
package com.tallevex.actions;

import android.content.Context;

import com.tallevex.api.domain.Drink;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.util.Callback;
import com.tallevex.tasks.BackgroundTask;
import com.tallevex.services.ServiceFactory;

final class CustomizeDrinkTask extends BackgroundTask {
	final DrinkActions owner;
	final Callback callback;
	
	CustomizeDrinkTask(DrinkActions owner, Context context, Integer message, Callback callback) {
		super(context, message);
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	protected final Object runTask(Object... params) throws ApiException {
		// params[0] must be a Long; DrinkActions.customizeDrink passes a one-element Long array.
		Long drinkId = (Long)params[0];
		return ServiceFactory.createDrinkService(context).customizeDrink(drinkId);
	}

	@Override
	protected final void onResult(Object result) {
		Drink drink = (Drink)result;
		
		// The preference defaults to true, so with nothing stored the editor opens and gets the
		// callback; the display path ignores the callback.
		if(AppPreferences.getBoolean("edit_customized_drink", true)) {
			DrinkActions.editDrink(context, drink, callback);
		}
		else {
			DrinkActions.showDrink(context, drink);
		}
	}
}
