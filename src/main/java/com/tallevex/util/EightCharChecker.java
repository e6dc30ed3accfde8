/*
 * Tells whether a string has exactly eight characters; a null string throws.
 */
package com.tallevex.util;

public final class EightCharChecker {
	
	public static boolean isEightChars(String word) {
		return word.length() == 8;
	}
}
