/*
 * Single-method listener that receives an untyped result object.
 */
package com.tallevex.util;

public interface Callback {
	void onResult(Object result);
}
