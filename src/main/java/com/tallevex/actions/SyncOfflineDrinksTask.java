/*
 * Fetches server copies of the drink ids passed as the first task parameter and saves each through
 * FavoritesStore.saveFavorite. StartupManager starts it with the 1.5 favorites; there is no
 * onResult override.
 */
package com.tallevex.actions;

import android.content.Context;

import com.tallevex.api.domain.Drink;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.api.util.ApiCollection;
import com.tallevex.tasks.BackgroundTask;
import com.tallevex.services.ServiceFactory;
import com.tallevex.storage.FavoritesStore;

import java.util.List;

final class SyncOfflineDrinksTask extends BackgroundTask {
	final StartupManager manager;
	
	SyncOfflineDrinksTask(StartupManager manager, Context context) {
		super(context);
		this.manager = manager;
	}

	@Override
	protected final Object runTask(Object... params) throws ApiException {
		@SuppressWarnings("unchecked")
		ApiCollection<Long> drinkIds = (ApiCollection<Long>)params[0];
		
		// If the fetch throws, nothing is saved; otherwise drinks are saved in list order.
		List<Drink> drinks = ServiceFactory.createDrinkService(context).getDrinksByIds(drinkIds);
		
		for(Drink drink : drinks) {
			FavoritesStore.saveFavorite(context, drink);
		}
		
		return null;
	}
}
