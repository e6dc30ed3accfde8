package com.tallevex.util;

import android.content.ContextWrapper;

/**
 * ContextWrapper with no base context. Calls that need the base context will fail.
 */
public final class ContextHolder extends ContextWrapper {

	protected ContextHolder(){
		super(null);
	}
}
