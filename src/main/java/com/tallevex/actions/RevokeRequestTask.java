/*
 * Revokes a friend request like its parent and then runs the dialog's onDone callback.
 */
package com.tallevex.actions;

import android.content.Context;

import com.tallevex.api.domain.User;

final class RevokeRequestTask extends RevokeFriendRequestTask {
	final RevokeRequestClickListener listener; 
	
	RevokeRequestTask(RevokeRequestClickListener listener, Context context, User user) {
		// The owner comes from the listener, so both refer to the same FriendActions.
		super(listener.owner, context, user);
		this.listener = listener;
	}

	@Override
	protected final void onResult(Object result) {
		// The result is always null here, because runTask returns null.
		markRevoked((Void)result);
		
	}
	
	@Override
	protected final void markRevoked(Void result) {
		// The parent runs first, so the User is already updated when onDone runs.
		super.markRevoked(result);

		if(listener.onDone != null) {
			listener.onDone.run();
		}
	}

}
