/*
 * Yes-button handler of the delete-friend dialog that ignores the button id and starts
 * DeleteFriendTask with a "deleting friend" progress message.
 */
package com.tallevex.actions;

import android.content.Context;
import android.content.DialogInterface;

import com.tallevex.R;

final class DeleteFriendClickListener implements DialogInterface.OnClickListener {
	final FriendActions owner;
	final Context context;
	final Runnable onDone;
	final long friendId;
	
	DeleteFriendClickListener(FriendActions owner, Context context, Runnable onDone, long friendId) {
		this.owner = owner;
		this.context = context;
		this.onDone = onDone;
		this.friendId = friendId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DeleteFriendTask task = new DeleteFriendTask(this, context, R.string.deleting_friend);
		// The friend id travels as params[0], which DeleteFriendTask casts back to Long.
		task.executeTask(new Long[]{friendId});
	}
}
