/*
 * Unhides the drink whose id is the first task parameter through the user service. Success shows a
 * toast naming the drink; failure shows an error dialog and a toast. DrinkActions broadcasts
 * DRINK_UNHIDDEN before starting this task, so failures surface only here.
 */
package com.tallevex.actions;

import android.content.Context;
import android.widget.Toast;

import com.tallevex.R;
import com.tallevex.api.domain.Drink;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.tasks.BackgroundTask;
import com.tallevex.services.ServiceFactory;

final class UnhideDrinkTask extends BackgroundTask {
	final DrinkActions owner;
	final Drink drink;
	
	UnhideDrinkTask(DrinkActions owner, Context context, Drink drink) {
		super(context);
		this.owner = owner;
		this.drink = drink;
	}

	@Override
	protected final Object runTask(Object... params) throws ApiException {
		Long drinkId = (Long)params[0];
		
		ServiceFactory.createUserService(context).unhideDrink(drinkId);
		return null;
	}
	
	@Override
	protected final void onError(Exception e) {
		// Uses the stored drink's id, which matches params[0] because DrinkActions passes
		// drink.getId() as the parameter.
		String message = "Error unhiding drink " + drink.getId();
		showErrorDialog(message, e, false, null);
		Toast.makeText(context, R.string.error_unhiding_drink, Toast.LENGTH_LONG).show();
	}
	
	@Override
	protected final void onResult(Object result) {
		Toast.makeText(context, context.getString(R.string.drink_unhidden, drink.getName()), Toast.LENGTH_LONG).show();
	}
}
