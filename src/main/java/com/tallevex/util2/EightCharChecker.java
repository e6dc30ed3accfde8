package com.tallevex.util2;

public final class EightCharChecker {
	
	public static boolean isEightChars(String word) {
		return word.length() == 8;
	}
}
