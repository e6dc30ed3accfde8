package com.tallevex.storage;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.tallevex.actions.AppHelper;
import com.tallevex.api.domain.Ingredient;
import com.tallevex.preferences.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static store over the mybar table, with an in-memory list of the ingredients that are not
 * deleted.
 */
public final class MyBarStore implements BaseColumns {
	static final String[] ingredientColumns;
	
	private static List<Ingredient> ingredients;
	
	static {
		// Column order matters: loadIngredients reads index 0 as the id and index 1 as the name.
		ingredientColumns = new String[] { DatabaseHelper.INGREDIENT_ID, DatabaseHelper.NAME, DatabaseHelper.IS_DELETED, DatabaseHelper.SYNC_NEEDED };
	}
	
	/**
	 * Adds an ingredient to the user's bar.
	 * @param context The application context.
	 * @param ingredient The ingredient to add.
	 * @return 1 if the operation succeeded, 0 otherwise.
	 */
	public static int addIngredient(Context context, Ingredient ingredient) {
		// The notify flag is always true here, so single adds always broadcast.
		return upsertIngredients(context, Collections.singletonList(ingredient), true);
	}
	
	/**
	 * Adds list of ingredients to My Bar.
	 * @param context The application context.
	 * @param ingredients A list of all ingredients that are to be added.
	 * @param notify A value indicating whether to notify that My Bar was changed.
	 * @return The number of rows affected by the operation.
	 */
	public static int addIngredients(Context context, List<Ingredient> ingredients, boolean notify) {
		return upsertIngredients(context, ingredients, notify);
	}
	
	/**
	 * Gets all ingredients.
	 * @param context The application context.
	 * @return A list of all ingredients.
	 */
    public static List<Ingredient> getIngredients(Context context) {
    	return loadIngredients(context, false);
    }
	
	/**
	 * Loads the ingredients cache if it hasn't already been loaded and returns them all.
	 * @param context The application context.
	 * @return All ingredients from My Bar.
	 */
	public static synchronized List<Ingredient> loadIngredients(Context context, boolean force) {
		Cursor c = null;
		DatabaseHelper dbh = null;
		
		// When force is true, the table is reread even if the cache is already filled.
		if(ingredients == null || force) {
			ingredients = new ArrayList<Ingredient>();
			
			try {
				dbh = DatabaseHelper.open(context);
				String selection = String.format("%s = 0", DatabaseHelper.IS_DELETED);
				c = dbh.queryColumns(DatabaseHelper.TABLE_MYBAR, ingredientColumns, selection);
				
				while(c.moveToNext()) {
					Ingredient ingredient = new Ingredient();
					ingredient.setId(c.getLong(0));
					ingredient.setName(c.getString(1));
					ingredients.add(ingredient);
				}
			} catch(RuntimeException e) {
				// A failed load leaves no partial list behind, so the next call reloads.
				ingredients = null;
				throw e;
			} finally {
				if(c != null) {
					c.close();
				}
				
				DatabaseHelper.closeQuietly(dbh);
			}
		}
		
		return ingredients;
	}
	
	/**
	 * Determines whether an ingredient exists in My Bar.
	 * @param context The application context.
	 * @param id The ID of the item to check.
	 * @return true if the item exists, false otherwise.
	 */
	public static synchronized boolean hasIngredient(Context context, long id) {
		for(Ingredient ingredient : loadIngredients(context, false)) {
			if(ingredient.getId() == id) {
				return true;
			}
		}
		
		return false;
	}
	
	public static synchronized void notifyMyBarUpdated(Context context, boolean notify) {
		// Runs under the class lock, like the loader that fills this field.
		ingredients = null;
		
		if(notify) {
			context.sendBroadcast(new Intent("com.tallevex.action.MYBAR_UPDATED"), "com.tallevex.RECEIVE_SYNC_NOTIFICATIONS");
		}
	}
	
	/**
	 * Removes ingredients from My Bar.
	 * @param context The application context.
	 * @param ingredients A list of ingredient ids to remove.
	 * @param notify A value indicating whether to notify about the changes.
	 * @return A value indicating whether the operation succeeded.
	 */
	public static boolean removeIngredients(Context context, List<Long> ingredients, boolean notify) {
		boolean result = false;
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.IS_DELETED, 1);
		DatabaseHelper dbh = null;
		
		try {
			dbh = DatabaseHelper.open(context);
			// Builds an IN list with SqlValueFormatter. For example, ids 3 and 7 give
			// "ingredient_id IN (3,7)". An empty list gives "IN ()".
			String where = String.format("%s IN (%s)", DatabaseHelper.INGREDIENT_ID, DatabaseHelper.join(ingredients));
			
			// There is no user account, so completely remove them.
			if(AppPreferences.getUserId() == null) {
				if(dbh.deleteWhere(DatabaseHelper.TABLE_MYBAR, where) > 0) {
					result = true;
				}
			} else {
				if(dbh.updateWhere(DatabaseHelper.TABLE_MYBAR, values, where) > 0) {
					result = true;
				}
			}
		} finally {
			DatabaseHelper.closeQuietly(dbh);
		}
		
		onIngredientsChanged(context, notify);
		return result;
	}
	
	/**
	 * Performs an "upsert" on My Bar.  "Upsert" means updates an record if it 
	 * exists or inserts it if it doesn't.
	 * @param context The application context.
	 * @param ingredients A list of ingredients to upsert.
	 * @return The number of rows affected by the operation.
	 */
	private static int upsertIngredients(Context context, List<Ingredient> ingredients, boolean notify) {
		Cursor c = null;
		DatabaseHelper dbh = null;
		int rowsAffected = 0;
		SQLiteDatabase writableDb = null;
		
		try {
			// The cached list is extended in place, under the class lock that hasIngredient also
			// holds, before any row is written. If a write then fails, the cache is cleared below.
			List<Ingredient> cache = loadIngredients(context, false);
			
			synchronized(MyBarStore.class) {
				cache.addAll(ingredients);
			}
			dbh = DatabaseHelper.open(context);
			writableDb = dbh.getWritableDatabase();
			// The whole batch goes in one transaction. If any step throws,
			// setTransactionSuccessful is skipped, endTransaction rolls back, and none of the rows
			// are kept.
			writableDb.beginTransaction();
			
			for(Ingredient ingredient : ingredients) {
				ContentValues values = new ContentValues();
				values.put(DatabaseHelper.INGREDIENT_ID, ingredient.getId());
				values.put(DatabaseHelper.NAME, ingredient.getName());
				values.put(DatabaseHelper.IS_DELETED, 0);
				values.put(DatabaseHelper.SYNC_NEEDED, 1);
	
				c = dbh.queryColumn(DatabaseHelper.TABLE_MYBAR, DatabaseHelper.INGREDIENT_ID, DatabaseHelper.INGREDIENT_ID + " = " + ingredient.getId());
	
				if(c.moveToNext()) // Ingredient is already in the database, perform an update.
				{
					if(dbh.updateWhere(DatabaseHelper.TABLE_MYBAR, values, DatabaseHelper.INGREDIENT_ID + " = " + ingredient.getId()) > 0) {
						++rowsAffected; // Updated
					}
				} else {
					if(dbh.insertRow(DatabaseHelper.TABLE_MYBAR, values) > 0) {
						++rowsAffected; // Inserted
					}
				}
				
				// The cursor is closed on each pass, because c is reassigned and the finally block
				// does not close it.
				c.close();
			}
			
			writableDb.setTransactionSuccessful();
		} catch(RuntimeException e) {
			// Nothing of the batch was kept, so the cache must not list it either.
			notifyMyBarUpdated(context, false);
			throw e;
		} finally {			
			if(writableDb != null) {
				writableDb.endTransaction();
			}
			
			DatabaseHelper.closeQuietly(dbh);
		}
		
		// Clears the cache even when notify is false; notify only controls the broadcast.
		onIngredientsChanged(context, notify);
		return rowsAffected;
	}

	private static void onIngredientsChanged(Context context, boolean notify) {
		notifyMyBarUpdated(context, notify);
		
		if(AppPreferences.getUserId() != null) {
			AppHelper.getInstance().scheduleSync(context);
		}
	}
}
