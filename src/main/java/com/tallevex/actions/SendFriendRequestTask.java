/*
 * Sends a friend request like AddFriendRequestTask but replaces the sent toast with the listener's
 * onDone callback, so no toast appears.
 */
package com.tallevex.actions;

import android.content.Context;

import com.tallevex.api.domain.AddFriendRequest;

final class SendFriendRequestTask extends AddFriendRequestTask {
	final AddFriendClickListener listener;
	
	SendFriendRequestTask(AddFriendClickListener listener, Context context, AddFriendRequest request) {
		super(context, request);
		this.listener = listener;
	}
	
	@Override
	protected final void onResult(Object result) {
		showSentToast();
	}
	
	@Override
	protected final void showSentToast() {
		if(listener.onDone != null) {
			listener.onDone.run();
		}
	}
}
