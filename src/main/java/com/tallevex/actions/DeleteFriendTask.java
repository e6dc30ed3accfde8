/*
 * Removes a friend through the friend service, taking the id from the first task parameter, then
 * runs the listener's onDone callback if one was given.
 */
package com.tallevex.actions;

import android.content.Context;

import com.tallevex.api.exceptions.ApiException;
import com.tallevex.tasks.BackgroundTask;
import com.tallevex.services.ServiceFactory;

final class DeleteFriendTask extends BackgroundTask {
	final DeleteFriendClickListener listener;
	
	DeleteFriendTask(DeleteFriendClickListener listener, Context context, Integer message) {
		super(context, message);
		this.listener = listener;
	}

	@Override
	protected final Object runTask(Object... params) throws ApiException {
		Long friendId = (Long)params[0];
		
		ServiceFactory.createFriendService(context).removeFriend(friendId);
		
		// onResult ignores this value and only consults the listener.
		return friendId;
	}

	@Override
	protected final void onResult(Object result) {
		if(listener.onDone != null) {
			listener.onDone.run();
		}
	}
}
