package com.tallevex.storage;

import com.tallevex.util.ItemMapper;

/**
 * The SqlValueFormatter class formats a collection so that it can be used in a "where column in (<range>)" 
 * SQL query.
 */
final class SqlValueFormatter implements ItemMapper {
	/**
	 * Formats a value in SQL syntax.  For strings the value returned is surrounded in single quotes,
	 * with embedded single quotes escaped.
	 * For all other types, toString() is called.
	 * @param value The value to format.
	 * @return A formatted object.
	 */
	@Override
	public final Object transform(Object value) {
		// Strings and characters become quoted literals, with each single quote doubled. For
		// example, O'Neil becomes 'O''Neil'.
		if(value instanceof String || value instanceof Character) {
			return String.format("'%s'", value.toString().replace("'", "''"));
		}
		
		// Other values use toString(), so a null value throws NullPointerException.
		return value.toString();
	}
}
