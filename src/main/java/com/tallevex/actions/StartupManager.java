/*
 * Tracks the app version across launches and runs one-off upgrade work. recordVersion must run
 * before syncOnUpgrade or hasVersionChanged, because both read currentVersion, which is null until
 * then. recordVersion keeps the previously stored version in memory and then overwrites the stored
 * value, so the change is visible only within this process.
 */
package com.tallevex.actions;

import android.content.Context;

import com.tallevex.api.domain.Drink;
import com.tallevex.api.util.ApiCollection;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.util.ApiVersion;
import com.tallevex.util.CollectionUtils;
import com.tallevex.storage.FavoritesStore;

import java.util.Collection;

public final class StartupManager {
	private static final StartupManager INSTANCE = new StartupManager();
	
	private static final ApiVersion VERSION_1_5 = new ApiVersion("1.5");
	private static final ApiVersion VERSION_1_6 = new ApiVersion("1.6");
	
	private ApiVersion knownVersion;
	private ApiVersion currentVersion;
	
	StartupManager() {
		
	}
	
	public static StartupManager getInstance() {
		return INSTANCE;
	}
	
	public final void recordVersion(Context context) {
		String knownVersionString = AppPreferences.getString("known_version", null);
		// No stored value gives null, and under the usual equals contract hasVersionChanged then
		// reports true.
		this.knownVersion = knownVersionString != null ? new ApiVersion(knownVersionString) : null;
		AppHelper helper = AppHelper.getInstance();
		
		String versionNumber = helper.getAppVersion(context);
		this.currentVersion = new ApiVersion(versionNumber);
		AppPreferences.setString("known_version", currentVersion.toString());
	}
	
	public final void syncOnUpgrade(Context context) {
		// Keyed on the running version equalling 1.5 or 1.6 exactly; this method does not consult
		// hasVersionChanged.
		if(currentVersion.equals(VERSION_1_5)) {
			Collection<Drink> favorites = FavoritesStore.getFavorites(context);
			if(favorites.size() > 0) {
				ApiCollection<Long> drinkIds = new ApiCollection<Long>();
				
				for(Drink favorite : FavoritesStore.getFavorites(context)) {
					// Only favorites without disliked ingredients are refetched.
					if(CollectionUtils.isEmpty(favorite.getDislikedIngredients())) {
						drinkIds.add(favorite.getId());
					}
				}
				
				if(drinkIds.isEmpty() == false) {
					new SyncOfflineDrinksTask(this, context).executeTask(new ApiCollection[]{drinkIds});
				}
			}
		}
		
		if(currentVersion.equals(VERSION_1_6)) {
			String registrationId = AppPreferences.getString("registration_id", null);
			// The 1.6 step runs only when a registration id is already stored.
			if(registrationId != null) {
				new RegisterGcmTask(this, context).executeTask(new Void[0]);
			}
		}
	}
	
	public final boolean hasVersionChanged() {
		return !currentVersion.equals(knownVersion);
	}
}
