package com.tallevex.util2;

public enum ValidationError {
	Null,
	TooShort,
	TooLong,
	InvalidChars,
	Valid
}
