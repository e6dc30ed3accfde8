/*
 * Checks a password's length and whitespace and an email's shape, and returns both verdicts
 * together in a ValidationResult.
 */
package com.tallevex.util;

import java.util.regex.Pattern;

public final class CredentialValidator {
	
	private static final Pattern usernamePattern = Pattern.compile("[a-zA-Z]{1}[a-zA-Z0-9_]{5,11}");
	
	/**
	 * Anchored at both ends; the last label must be 1 to 3 digits, two or three letters, or one of
	 * the five listed longer names.
	 */
	private static final Pattern emailPattern = Pattern.compile("^([_a-zA-Z0-9-]){1}([_a-zA-Z0-9-\\.']*)@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*" +
		            "\\.(([0-9]{1,3})|([a-zA-Z]{2,3})|(aero|coop|info|museum|name))$");
	
	private static final Pattern digitPattern = Pattern.compile("[0-9]");
	
	private static final Pattern symbolPattern = Pattern.compile("[,./;'#{}_+=-]");
	
	private static final Pattern uppercasePattern = Pattern.compile("[A-Z]");
	
	private static final Pattern lowercasePattern = Pattern.compile("[a-z]");
	
	private static final Pattern whitespacePattern = Pattern.compile("[ \t\n]");
	
	public static ValidationResult validate(String password, String email) {
		ValidationResult result = new ValidationResult();
		
		// Checks run in order and the first hit wins; for example "ab cd" is TooShort, not
		// InvalidChars, and a 6-character "ab\tcde" is InvalidChars.
		result.passwordStatus = password == null ? ValidationError.Null 
							: password.length() < 6 ? ValidationError.TooShort
							: password.length() > 12 ? ValidationError.TooLong
							: whitespacePattern.matcher(password).find() ? ValidationError.InvalidChars
							: ValidationError.Valid;
        // A null email is invalid instead of throwing.
        result.emailValid = email != null && emailPattern.matcher(email).find();
	
		return result;
	}
}
