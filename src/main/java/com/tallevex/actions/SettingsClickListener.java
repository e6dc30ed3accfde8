/*
 * Opens SettingsActivity from the login-required dialog. An intent given to the dialog travels as
 * an extra under the LOGIN_COMPLETE_ACTION key; a null one adds no extra.
 */
package com.tallevex.actions;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.tallevex.activities.SettingsActivity;

final class SettingsClickListener implements DialogInterface.OnClickListener {
	
	final AppHelper owner; 

	final Context context;
	final Intent intent;

	SettingsClickListener(AppHelper helper, Context context, Intent intent){
		this.owner = helper;
		this.context = context;
		this.intent = intent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		Intent settings = new Intent(this.context, SettingsActivity.class);
		
		if(intent != null){
			settings.putExtra("com.tallevex.intent.LOGIN_COMPLETE_ACTION", intent);
		}			
		
		context.startActivity(settings);
	}
	
}
