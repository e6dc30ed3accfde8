/*
 * Fetches the full drink through GetDrinkTask, saves the result in DrinkStore and reports true to
 * the callback, finishing toggleOfflineDrink when the given drink lacked ingredient details.
 */
package com.tallevex.actions;

import android.content.Context;

import com.tallevex.api.domain.Drink;
import com.tallevex.util.Callback;
import com.tallevex.tasks.GetDrinkTask;
import com.tallevex.storage.DrinkStore;

final class OfflineSaveTask extends GetDrinkTask {
	final DrinkActions owner;
	final Callback callback;
	final Context context;
	
	OfflineSaveTask(DrinkActions owner, Context context, long drinkId, Integer message, Callback callback) {
		super(context, drinkId, message);
		this.owner = owner;
		this.callback = callback;
		this.context = context;
	}

	@Override
	protected final void onResult(Object result) {
		Drink drink = (Drink)result;
		
		DrinkStore.saveDrink(context, drink);
		DrinkActions.notifyCallback(callback, true);
	}
}
