/*
 * Password check outcomes, listed in the order validate tests them, ending with Valid.
 */
package com.tallevex.util;

public enum ValidationError {
	Null,
	TooShort,
	TooLong,
	InvalidChars,
	Valid
}
