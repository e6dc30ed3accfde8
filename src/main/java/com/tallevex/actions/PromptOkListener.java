/*
 * Passes the prompt's positive click to the builder's positiveListener with the EditText, from
 * which the typed text is read; with no listener the dialog just closes.
 */
package com.tallevex.actions;

import android.content.DialogInterface;
import android.widget.EditText;

final class PromptOkListener implements DialogInterface.OnClickListener {

	final AppHelper owner;

	final DialogBuilder prompt;
	final EditText input;

	PromptOkListener(AppHelper helper,DialogBuilder prompt, EditText input){
		this.owner = helper;
		this.prompt = prompt;
		this.input = input;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(prompt.positiveListener != null){
			prompt.positiveListener.onClick(input);
		}
	}

}
