package com.tallevex.util;

import android.content.ContextWrapper;

/**
 * Marks a context as a test one: ApiClient flags the requests made with it as tests. It is a
 * ContextWrapper with no base context, so calls that need the base context will fail.
 */
public final class TestContext extends ContextWrapper {

	/**
	 * The class is final, so only code in this package can call this constructor.
	 */
	protected TestContext(){
		super(null);
	}
}
