package com.tallevex.storage;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.provider.BaseColumns;

import com.tallevex.actions.AppHelper;
import com.tallevex.api.domain.Drink;
import com.tallevex.codec.CodecException;
import com.tallevex.preferences.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Static store over the drink table. Rows hold the drink as JSON text; the parsed list is cached
 * in memory until notifyDrinksUpdated clears it.
 */
public final class DrinkStore implements BaseColumns {
	static final String[] drinkColumns = new String[] { DatabaseHelper.ID, DatabaseHelper.JSON };
	
	/**
	 * Cache of non-deleted drinks. Null means it must be reloaded; only the synchronized methods
	 * assign it.
	 */
	private static List<Drink> drinks;
	
	/**
	 * Gets drinks from the local data store.
	 * @param context The application context.
	 * @return A list of drinks.
	 */
    public static List<Drink> getDrinks(Context context) {
    	return loadDrinks(context);
    }
	
	/**
	 * Determines whether a drink exists in the data store.
	 * @param context The application context.
	 * @param id The unique identifier of the drink.
	 * @return true if the drink exists locally, false otherwise.
	 */
	public static boolean hasDrink(Context context, long id) {
		// Linear scan of the cached list; the first call after a change rereads the whole table.
		for(Drink d : loadDrinks(context)) {
			if(d.getId() == id) {
				return true;
			}
		}
		
		return false;
	}
	
	public static boolean saveDrink(Context context, Drink drink) {
		return upsertDrink(context, drink);
	}
	
	/**
	 * Gets a drink from the local data store.
	 * @param context The application context.
	 * @param id The unique identifier of the drink.
	 * @return The drink, or null if the drink can't be found.
	 */
	public static Drink getDrink(Context context, long id) {
		for(Drink d : loadDrinks(context)) {
			if(d.getId() == id) {
				return d;
			}
		}
		
		return null;
	}
	
	/**
	 * Notifies that drinks in the data store have been updated.
	 * @param context The application context.
	 */
	public static synchronized void notifyDrinksUpdated(Context context) {
		// Clearing the cache first means receivers of the broadcast reload fresh rows when they
		// call back in.
		drinks = null;
		// Only receivers holding the named permission get this broadcast.
		context.sendBroadcast(new Intent("com.tallevex.action.OFFLINE_DRINKS_UPDATED"), "com.tallevex.RECEIVE_SYNC_NOTIFICATIONS");
	}
	
	/**
	 * Updates a drink in the data store.
	 * @param context The application context.
	 * @param drink The drink to update.
	 * @return A value indicating whether update succeeded.
	 */
	private static boolean upsertDrink(Context context, Drink drink) {
		Cursor c = null;
		DatabaseHelper dbh = null;
		boolean result = false;
		
		try {
			dbh = DatabaseHelper.open(context);
			ContentValues values = new ContentValues();
			values.put(DatabaseHelper.ID, drink.getId());
			values.put(DatabaseHelper.JSON, drink.toJson().toString());
			// Saving a drink that was soft-deleted brings it back, and marks it for the next sync.
			values.put(DatabaseHelper.IS_DELETED, 0);
			values.put(DatabaseHelper.SYNC_NEEDED, 1);
			// The update-or-insert choice depends on whether a row with this id exists, including
			// soft-deleted rows.
			c = dbh.queryColumn(DatabaseHelper.TABLE_DRINK, DatabaseHelper.ID, DatabaseHelper.ID + " = " + drink.getId());
			
			if(c.moveToNext()) {
				if(dbh.updateWhere(DatabaseHelper.TABLE_DRINK, values, DatabaseHelper.ID + " = " + drink.getId()) > 0) {
					result = true; // Updated.
				}
			} else {
				if(dbh.insertRow(DatabaseHelper.TABLE_DRINK, values) > 0) {
					result = true; // Inserted.
				}
			}
		} catch(IllegalArgumentException e) {
			// A serialization failure is reported and the method returns false, but
			// onDrinksChanged below still runs.
			AppHelper.getInstance().reportError(context, "Error serializing drink", e);
		} finally {
			if(c != null) {
				c.close();
			}
			
			DatabaseHelper.closeQuietly(dbh);
		}
		
		onDrinksChanged(context);
		return result;
	}
	
	/**
	 * Builds the cache from rows where is_deleted = 0. Column 1 of drinkColumns is the JSON text.
	 */
	private static synchronized List<Drink> loadDrinks(Context context) {
		Cursor c = null;
		DatabaseHelper dbh = null;

		if(drinks == null) {
			// The cache is assigned before the query runs. If the query or parsing throws, it is
			// cleared again, so later calls reload instead of returning a partly filled list.
			drinks = new ArrayList<Drink>();
			
			try {
				dbh = new DatabaseHelper(context);
				c = dbh.queryColumns(DatabaseHelper.TABLE_DRINK, drinkColumns, DatabaseHelper.IS_DELETED + " = 0");
				
				while(c.moveToNext()) {
					Drink d = Drink.parse(c.getString(1));
					drinks.add(d);
				}
			} catch(CodecException e) {
				drinks = null;
				// Turns the checked codec error into an unchecked SQLException, keeping the codec
				// error as the cause.
				SQLException sqlException = new SQLException();
				sqlException.initCause(e);
				throw sqlException;
			} catch(RuntimeException e) {
				drinks = null;
				throw e;
			} finally {
				if(c != null) {
					c.close();
				}
				
				DatabaseHelper.closeQuietly(dbh);
			}
		}
		
		return drinks;
	}
	
	/**
	 * Deletes a drink from the data store.
	 * @param context The application context.
	 * @param id The unique identifier of the drink.
	 * @return A value indicating whether deletion succeeded.
	 */
	public static boolean deleteDrink(Context context, long id) {
		DatabaseHelper dbh = null;
		boolean result = false;
		
		try {
			dbh = DatabaseHelper.open(context);
			ContentValues values = new ContentValues();
			// A soft delete: the row stays in the table and loadDrinks filters it out.
			values.put(DatabaseHelper.IS_DELETED, 1);
			
			if(dbh.updateWhere(DatabaseHelper.TABLE_DRINK, values, String.format("%s = %s", DatabaseHelper.ID, id)) > 0) {
				result = true;
			}
		} finally {
			DatabaseHelper.closeQuietly(dbh);
		}
		
		onDrinksChanged(context);
		return result;
	}
	
	/**
	 * Every write ends here. The cache is cleared, and a sync is scheduled only when a user id is
	 * set.
	 */
	private static void onDrinksChanged(Context context) {
		notifyDrinksUpdated(context);
		
		if(AppPreferences.getUserId() != null) {
			AppHelper.getInstance().scheduleSync(context);
		}
	}
}
