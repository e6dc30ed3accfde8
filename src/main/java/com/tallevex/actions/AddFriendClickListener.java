/*
 * Turns the text of the clicked view into a friend request for the stored friend id and starts
 * SendFriendRequestTask, which runs the caller's onDone callback after success instead of showing
 * a toast.
 */
package com.tallevex.actions;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.tallevex.api.domain.AddFriendRequest;

final class AddFriendClickListener implements View.OnClickListener {
	final FriendActions owner;
	final long friendId;
	final Context context;
	final Runnable onDone;
	
	AddFriendClickListener(FriendActions owner, long friendId, Context context, Runnable onDone) {
		this.owner = owner;
		this.friendId = friendId;
		this.context = context;
		this.onDone = onDone;
	}

	@Override
	public final void onClick(View v) {
		AddFriendRequest request = new AddFriendRequest();
		request.setFriendId(friendId);
		// The clicked view must be an EditText, because the cast throws ClassCastException for any
		// other view.
		request.setMessage(((EditText)v).getText().toString());
		
		SendFriendRequestTask task = new SendFriendRequestTask(this, context, request);
		task.executeTask(new Void[0]);
	}
}
