package com.tallevex.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tallevex.util.CollectionUtils;

import java.util.Collection;

/**
 * Contains helper functions for performing inserts, queries, updates, and deletions.
 */

public final class DatabaseHelper extends SQLiteOpenHelper {
	/*package*/ static final String TABLE_FAVORITES = "favorites";
	/*package*/ static final String TABLE_MYBAR = "mybar";
	/*package*/ static final String TABLE_DRINK = "drink";
	/*package*/ static final String ID = "id";
	/*package*/ static final String INGREDIENT_ID = "ingredient_id";
	/*package*/ static final String NAME = "name";
	/*package*/ static final String INGREDIENTS = "ingredients";
	/*package*/ static final String IS_DELETED = "is_deleted";
	/*package*/ static final String SYNC_NEEDED = "sync_needed";
	/*package*/ static final String TYPE = "type";
	/*package*/ static final String DRINK_ID = "drink_id";
	/*package*/ static final String JSON = "json";

    /**
     * Raising this version number triggers onUpgrade on existing installs.
     */
    private static final String DATABASE_NAME = "tallevex.db";
    private static final int DATABASE_VERSION = 4;
	
	/*package*/ DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * Each call makes a new helper, which callers close with closeQuietly.
	 */
	public static DatabaseHelper open(Context context) {
		return new DatabaseHelper(context);
	}
	
	/**
	 * Joins the values with commas, quoting strings as SQL literals, for use in an IN clause.
	 */
	public static String join(Collection<?> values) {
		return CollectionUtils.join(",", values, new SqlValueFormatter());
	}
	
	public static void closeQuietly(DatabaseHelper dbh) {
		if(dbh != null) {
			dbh.close();
		}
	}
	
	/**
	 * Gets a single column from a table and filters the results with a "where" clause.
	 * @param table The name of the table to query.
	 * @param column The column from the table to query.
	 * @param whereClause The SQL-language "where" clause (without specifying the "where" keyword.)
	 * @return A Cursor object specifying a resulting set.
	 */
	public final Cursor queryColumn(String table, String column, String whereClause) {
		return executeQuery(table, new String[] { column }, whereClause);
	}
	
    /**
     * Gets the specified columns from a table filtered by a specified "where" clause.
     * @param table The name of the table to query.
     * @param columns An array of columns.
     * @param whereClause The SQL-language "where" clause (without specifying the "where" keyword.)
     * @return A Cursor object of results.
     */
    public final Cursor queryColumns(String table, String[] columns, String whereClause) {
    	return executeQuery(table, columns, whereClause);
    }
	
	/**
	 * Inserts a new row into the specified table.
	 * @param table The name of the table to update.
	 * @param values The new values.
	 * @return The row ID of the new row, or -1 if an error occurred.
	 */
	public final long insertRow(String table, ContentValues values) {
		SQLiteDatabase db = getWritableDatabase();
		return db.insert(table, null, values);
	}
	
	/**
	 * Updates all rows in the table with the specified column and values.
	 * @param table The name of the table to update.
	 * @param values The new values.
	 * @return The number of affected rows.
	 */
	public final int updateAll(String table, ContentValues values) {
		return executeUpdate(table, values, null);
	}
	
	/**
	 * Updates rows that match the "where" clause in the table with the specified column and values.
	 * @param table The name of the table to update.
	 * @param values The new values.
	 * @param where The SQL-language "where" clause (without the "where" keyword.)
	 * @return The number of affected rows.
	 */
	public final int updateWhere(String table, ContentValues values, String where) {
		return executeUpdate(table, values, where);
	}
	
	/**
	 * Deletes from the table according to the specified "where" clause.
	 * @param table The name of the table.
	 * @param whereClause The raw SQL-language "where" clause (without the "where" keyword.)
	 * @return The number of rows affected.
	 */
	public final int deleteWhere(String table, String whereClause) {
		SQLiteDatabase db = getWritableDatabase();
		return db.delete(table, whereClause, null);
	}
	
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// The favorites table keys on drink_id. The comments column is created here but never read
		// in this package.
		db.execSQL("CREATE TABLE " + TABLE_FAVORITES + " (" +
    		DRINK_ID + " INTEGER PRIMARY KEY," +
    		NAME + " TEXT," +
    		TYPE + " INTEGER," +
    		INGREDIENTS + " TEXT," +
    		IS_DELETED + " INTEGER," +
    		SYNC_NEEDED + " INTEGER," +
    		"comments TEXT);"
		);
    	
        db.execSQL("CREATE TABLE " + TABLE_MYBAR + " (" +
        	INGREDIENT_ID + " INTEGER PRIMARY KEY," +
        	NAME + " TEXT," +
        	IS_DELETED + " INTEGER," +
        	SYNC_NEEDED + " INTEGER);");
        
        // onUpgrade makes this table for older installs, in its version 2 form, then adds the flags.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DRINK + " (" +
    		ID + " INTEGER PRIMARY KEY," +
			JSON + " TEXT," +
			IS_DELETED + " INTEGER," +
			SYNC_NEEDED + " INTEGER);"
		);
	}	
	
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each step runs for every install older than it, so a jump over several versions runs all
		// of them. Version 2 added the drink table without the flags that version 3 adds.
		if(oldVersion < 2) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DRINK + " (" +
				ID + " INTEGER PRIMARY KEY," +
				JSON + " TEXT);"
			);
		}
		
		// Version 3 added the drink table's flags and the favorites' ingredients.
		switch(oldVersion) {
			case 1:
			case 2:
				db.execSQL("ALTER TABLE " + TABLE_DRINK + " ADD COLUMN " + IS_DELETED + " INTEGER;");
				db.execSQL("ALTER TABLE " + TABLE_DRINK + " ADD COLUMN " + SYNC_NEEDED + " INTEGER;");
				// Fills the newly added columns on existing rows, so they match the is_deleted = 0
				// filter and are queued for sync.
				db.execSQL("UPDATE " + TABLE_DRINK + " SET " + SYNC_NEEDED + " = 1, " + IS_DELETED + " = 0;");
				db.execSQL("ALTER TABLE " + TABLE_FAVORITES + " ADD COLUMN " + INGREDIENTS + " TEXT;");
		}
	}
	
	private int executeUpdate(String table, ContentValues values, String where) {
		SQLiteDatabase db = getWritableDatabase();
		// The where text is passed in raw with no bind arguments, so callers build it themselves.
		return db.update(table, values, where, null);
	}
	
	private Cursor executeQuery(String table, String[] columns, String whereClause) {
		SQLiteDatabase db = getReadableDatabase();
		return db.query(table, columns, whereClause, null, null, null, null);
	}
}
