package com.tallevex.api.util;

/**
 * Static holder only; not meant to be instantiated.
 */
public final class ApiUtils {

	/**
	 * This class cannot be instantiated.
	 */
	private ApiUtils() {
	}

}
