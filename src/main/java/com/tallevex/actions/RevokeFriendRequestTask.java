/*
 * Revokes a pending friend request to the given user through the friend service, then marks that
 * User object with setPrivate(false). markRevoked is the override point that RevokeRequestTask
 * extends to run a callback.
 */
package com.tallevex.actions;

import android.content.Context;

import com.tallevex.R;
import com.tallevex.api.domain.User;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.tasks.BackgroundTask;
import com.tallevex.services.ServiceFactory;

class RevokeFriendRequestTask extends BackgroundTask {
	final FriendActions owner;
	private User user;
	
	public RevokeFriendRequestTask(FriendActions owner, Context context, User user) {
		super(context, Integer.valueOf(R.string.revoking_friend_request));
		this.owner = owner;
		this.user = user;
	}

	@Override
	protected final Object runTask(Object... params) throws ApiException {
		ServiceFactory.createFriendService(context).revokeFriendRequest(Long.valueOf(user.getId()));
		
		return null;
	}
	
	@Override
	protected void onResult(Object result) {
		// The result is always null, and casting null to Void succeeds.
		markRevoked((Void)result);
	}
	
	protected void markRevoked(Void result) {
		user.setPrivate(false);
	}
}
