package com.tallevex.views;

import android.view.View;

/**
 * Not called for nested changes made from inside a listener.
 */
public interface CheckedChangeListener {
	/**
	 * Reports the checked state change when the user checks or unchecks the view.
	 * @param view the related view
	 * @param checked the new checked state
	 */
	void onCheckedChanged(View view, boolean checked);
}
