/*
 * Collects a prompt's texts, whether it has a Cancel button, and its two click listeners, which
 * AppHelper.showPrompt reads straight from the fields. The labels start as OK and Cancel, and each
 * setter resolves its string resource at once and returns this for chaining.
 */
package com.tallevex.actions;

import android.content.Context;
import android.view.View;

import com.tallevex.R;

public final class DialogBuilder {

	Context context;
	
	String title;
	String message;
	String positiveLabel;
	String negativeLabel;
	
	public boolean cancelable;
	
	public View.OnClickListener positiveListener;
	public View.OnClickListener negativeListener;
	
	public DialogBuilder(Context context){
		this.context = context;
		
		this.positiveLabel = this.context.getString(R.string.ok);
		this.negativeLabel = this.context.getString(R.string.cancel);
	}
	
	public final DialogBuilder resetPositiveLabel(){
		this.positiveLabel = this.context.getString(R.string.ok);
		return this;
	}
	
	public final DialogBuilder setTitle(int title){
		this.title = this.context.getString(title);
		return this;
	}
	
	/**
	 * Turns on the Cancel button; without this call showPrompt shows only the positive one.
	 */
	public final DialogBuilder withCancelButton(){
		this.negativeLabel = this.context.getString(R.string.cancel);
		this.cancelable = true;
		
		return this;
	}
	
	public final DialogBuilder setMessage(int message){
		this.message = this.context.getString(message);
		return this;
	}
}
