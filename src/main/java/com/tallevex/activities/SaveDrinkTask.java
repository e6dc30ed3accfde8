package com.tallevex.activities;

import com.tallevex.R;
import com.tallevex.actions.AppHelper;
import com.tallevex.api.domain.Drink;
import com.tallevex.api.drinks.SaveDrinkResult;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.tasks.BackgroundTask;

/**
 * Saves the edited drink. On success the saved drink is returned to the caller and shown;
 * otherwise the server's error is shown and the form stays open.
 */
final class SaveDrinkTask extends BackgroundTask {

	final EditDrinkActivity activity;

	SaveDrinkTask(EditDrinkActivity activity) {
		super(activity, R.string.saving_drink);
		this.activity = activity;
	}

	@Override
	protected final Object runTask(Object... params) throws ApiException {
		// params[0] is the drink passed when the task is executed.
		return activity.drinkService.saveDrink((Drink) params[0]);
	}

	@Override
	protected final void onResult(Object result) {
		SaveDrinkResult saveResult = (SaveDrinkResult) result;
		if (saveResult.isSuccess()) {
			// Stored on the activity first, because the listener below gets only the activity.
			activity.drink = saveResult.getDrink();
			// Called directly with a null view, so that listener must not use its view argument.
			new ViewDrinkClickListener(activity).onClick(null);
		} else {
			AppHelper.showMessage(activity, saveResult.getError());
		}
	}
}
