/*
 * No member has code 3, so fromCode(3) returns null, as it does for any unknown code.
 */
package com.tallevex.util;

/**
 * Error codes with their numeric values.
 */
public enum ErrorDetails {
	
	NotLoggedIn (1),
	
	InvalidCredentials(2),
	
	AllFieldRequired(4),
	
	UserAlreadyExists(5),
	
	PasswordsDontMatch(6),
	
	ErrorAddingFavorite(7),
	
	ErrorDeletingFavorite(8),
	
	InvalidEmail(9),
	
	ErrorSavingRating(10);

	private int code;
	
	private ErrorDetails(int code) {
		this.code = code;		
	}
	
	public int getCode() {
		return code;
	}
	
	public static ErrorDetails fromCode(int code) {
		// Scans every value in declaration order and returns the first match.
		for(ErrorDetails details : values())
			if (details.code == code)
				return details;
		
		return null;
	}
}
