/*
 * Background task that sends one Error record through the error service and, on failure, only logs
 * the stack trace, so a failed report never reaches the user.
 */
package com.tallevex.actions;

import android.content.Context;
import android.util.Log;

import com.tallevex.api.exceptions.ApiException;
import com.tallevex.services.ServiceFactory;
import com.tallevex.tasks.BackgroundTask;

final class ErrorReportTask extends BackgroundTask {

	final AppHelper owner;
	
	final Context context;
	
	ErrorReportTask(AppHelper owner, Context superContext, Context context){
		super(superContext);
		this.owner = owner;
		this.context = context;
	}
	
	@Override
	protected final Object runTask(Object[] params) throws ApiException {
		// Only the first element is sent; reportError passes a one-element array.
		com.tallevex.api.domain.Error[] errors = (com.tallevex.api.domain.Error[]) params;
		return ServiceFactory.createErrorService(context).reportError(errors[0]);
	}

	@Override
	protected final void onError(Exception e) {
		
		Log.e(context.getPackageName(), AppHelper.stackTraceToString(e));
	}
}
