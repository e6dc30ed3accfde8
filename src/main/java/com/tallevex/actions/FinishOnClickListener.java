/*
 * Dialog button listener that finishes the given activity, whichever button it is set on; of() is
 * the only way to create one.
 */
package com.tallevex.actions;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {

	private Activity activity;
	
	private FinishOnClickListener(Activity activity){
		this.activity = activity;
	}
	
	public static final FinishOnClickListener of(Activity activity){
		return new FinishOnClickListener(activity);
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
