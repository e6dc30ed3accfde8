package com.tallevex.storage;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.tallevex.api.domain.Drink;
import com.tallevex.api.domain.DrinkIngredient;
import com.tallevex.api.drinks.DrinkType;
import com.tallevex.api.util.ApiCollection;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.actions.AppHelper;
import com.tallevex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Helper class for working with favorites.
 */
public final class FavoritesStore implements BaseColumns {	
	/**
	 * Maps drink id to a partial Drink holding only id, name, type and the stored ingredient list.
	 * Null means the map must be reloaded.
	 */
	private static Map<Long, Drink> favoriteCache;
	
	/**
	 * Gets all favorites from the local data store.
	 * @param context The application context.
	 * @return A collection of favorites.
	 */
	public static Collection<Drink> getFavorites(Context context) {
    	return loadFavorites(context);
    }
	
	/**
	 * Notifies that favorites in the data store have been updated.
	 * @param context The application context.
	 * @param affectedIds A set of IDs of affected favorites.
	 */
	public static synchronized void notifyFavoritesUpdated(Context context, Set<Long> affectedIds) {
		favoriteCache = null;
    	Intent intent = new Intent("com.tallevex.action.FAVORITES_UPDATED");
    	
    	// Copies the boxed ids into a long[] so they can go into the intent as an extra.
    	Long[] array = new Long[affectedIds.size()];
    	array = affectedIds.toArray(array);
    	long[] affectedLongs = CollectionUtils.toPrimitiveLongs(array);
    	
    	intent.putExtra("affected_ids", affectedLongs);
    	context.sendBroadcast(intent, "com.tallevex.RECEIVE_SYNC_NOTIFICATIONS");
	}
	
	public static synchronized boolean isFavorite(Context context, long drinkId) {
		// Called for its side effect of filling favoriteCache before it is read below.
		loadFavorites(context);
		return favoriteCache.containsKey(drinkId);
	}
	
	/**
	 * Saves a new favorite to the data store.
	 * @param context The application context.
	 * @param drink The drink that is to be saved.
	 * @return A value indicating whether saving succeeded.
	 */
	public static boolean saveFavorite(Context context, Drink drink) {
		return upsertFavorite(context, drink);
	}

	/**
	 * Loads favorites into the cache if needed and returns them.
	 * @param context The application context.
	 */
	private static synchronized Collection<Drink> loadFavorites(Context context) {
		Cursor c = null;
		DatabaseHelper dbh = null;
		// Column order matters: the cursor reads below use indices 0 to 3 of this array.
		String[] columns = new String[] { DatabaseHelper.DRINK_ID, DatabaseHelper.NAME, DatabaseHelper.TYPE, DatabaseHelper.INGREDIENTS };
		
		if(favoriteCache == null) {
			// The map is assigned before the query runs; a failed load clears it again, so the next
			// call reloads.
			favoriteCache = new Hashtable<Long, Drink>();
			
			try {
				dbh = DatabaseHelper.open(context);
				String selection = String.format("%s = 0", DatabaseHelper.IS_DELETED);
				c = dbh.queryColumns(DatabaseHelper.TABLE_FAVORITES, columns, selection);
				
				while(c.moveToNext()) {
					Drink drink = new Drink();
					drink.setId(c.getLong(0));
					drink.setName(c.getString(1));
					drink.setType(DrinkType.fromCode(c.getInt(2)));
					
					String ingredients = c.getString(3);
					
					if(ingredients != null) {
						// The stored text is comma-joined, so an ingredient name that contains a
						// comma splits into two entries on reload.
						drink.setDislikedIngredients(new ApiCollection<String>(ingredients.split(",")));
					}
					
					favoriteCache.put(drink.getId(), drink);
				}
			} catch(RuntimeException e) {
				favoriteCache = null;
				throw e;
			} finally {
				if(c != null) {
					c.close();
				}
				
				DatabaseHelper.closeQuietly(dbh);
			}
		}
		
		// This is a live view of the map. A later notify replaces the map instead of clearing it,
		// so callers keep the old values.
		return favoriteCache.values();
	}
	
	/**
	 * Removes a favorite from the data store.
	 * @param context The application context.
	 * @param id The unique identifier of the favorite.
	 * @return A value indicating whether removal succeeded.
	 */
	public static boolean removeFavorite(Context context, long id) {
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.IS_DELETED, 1);
		boolean result = false;
		
		DatabaseHelper dbh = null;
		
		try {
			dbh = DatabaseHelper.open(context);
			// The favorite is soft-deleted, and onFavoriteChanged runs whether or not a row
			// matched.
			String where = String.format("%s = %s", DatabaseHelper.DRINK_ID, id);
			result = dbh.updateWhere(DatabaseHelper.TABLE_FAVORITES, values, where) > 0;
		} finally {
			DatabaseHelper.closeQuietly(dbh);
		}
		
		onFavoriteChanged(context, id);
		return result;
	}

	/**
	 * Updates or inserts a new favorite drink.
	 * @param context The application context.
	 * @param drink The drink to either update or add.
	 * @return A value indicating whether the operation succeeded.
	 */
	private static boolean upsertFavorite(Context context, Drink drink) {
		Cursor c = null;
		DatabaseHelper dbh = null;
		boolean result = false;
		
		try {
			dbh = DatabaseHelper.open(context);
			ContentValues values = new ContentValues();
			values.put(DatabaseHelper.IS_DELETED, 0);
			values.put(DatabaseHelper.SYNC_NEEDED, 1);
			values.put(DatabaseHelper.DRINK_ID, drink.getId());
			values.put(DatabaseHelper.NAME, drink.getName());
			values.put(DatabaseHelper.TYPE, drink.getType().getCode());
			
			// Stash the ignored ingredients.
			Collection<String> ingredients = drink.getDislikedIngredients();
			
			// If there are no disliked ingredients, put in the whole list.
			if(CollectionUtils.isEmpty(ingredients)) {
				Collection<DrinkIngredient> drinkIngredients = drink.getIngredients();
				
				if(!CollectionUtils.isEmpty(drinkIngredients)) {
					List<String> drinkIngredientNames = new ArrayList<String>();
					
					for(DrinkIngredient di : drinkIngredients) {
						// Entries with no ingredient are skipped, so the stored list can be
						// shorter than the drink's ingredient list.
						if(di.getIngredient() != null) {
							drinkIngredientNames.add(di.getIngredient().getName());
						}
					}
					
					values.put(DatabaseHelper.INGREDIENTS, CollectionUtils.join(",", drinkIngredientNames));
				}
			} else {
				values.put(DatabaseHelper.INGREDIENTS, CollectionUtils.join(",", ingredients));
			}
			
			String where = String.format("%s = %s", DatabaseHelper.DRINK_ID, drink.getId());
			c = dbh.queryColumn(DatabaseHelper.TABLE_FAVORITES, DatabaseHelper.DRINK_ID, where);
			
			if(c.moveToNext()) {
				if(dbh.updateWhere(DatabaseHelper.TABLE_FAVORITES, values, where) > 0) {
					result = true; // Updated.
				}
			} else {
				if(dbh.insertRow(DatabaseHelper.TABLE_FAVORITES, values) > 0) {
					result = true; // Inserted.
				}
			}
			
			// Runs before the finally block closes the helper, and only if nothing above threw.
			onFavoriteChanged(context, drink.getId());
		} finally {
			if(c != null) {
				c.close();
			}
			
			DatabaseHelper.closeQuietly(dbh);
		}
		
		return result;
	}

	private static void onFavoriteChanged(Context context, long affectedId) {
		notifyFavoritesUpdated(context, Collections.singleton(affectedId));
		
		// Schedule a sync.
		if(AppPreferences.getUserId() != null) {
			AppHelper.getInstance().scheduleSync(context);
		}
	}
}
