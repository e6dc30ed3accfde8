/*
 * Opens the friend dialogs: a greeting prompt whose positive button sends a friend request, and
 * yes/no confirmations for revoking a request or deleting a friend. Each dialog's listener carries
 * the context and onDone on to the task it starts, and that task runs onDone after success.
 */
package com.tallevex.actions;

import android.content.Context;

import com.tallevex.R;
import com.tallevex.api.domain.User;

public final class FriendActions {
	private static final FriendActions INSTANCE = new FriendActions();
	
	FriendActions() {
		
	}
	
	public static FriendActions getInstance() {
		return INSTANCE;
	}
	
	public final void promptForFriendRequest(Context context, long friendId, Runnable onDone) {
		DialogBuilder addFriendBuilder = new DialogBuilder(context)
						.setTitle(R.string.want_a_greeting)
						.setMessage(R.string.message)
						.resetPositiveLabel();
		// The positive listener is set on the field after resetPositiveLabel and before
		// withCancelButton, and the builder is then shown as a prompt.
		addFriendBuilder.positiveListener = new AddFriendClickListener(this, friendId, context, onDone);
		addFriendBuilder = addFriendBuilder.withCancelButton();
		
		AppHelper helper = AppHelper.getInstance();
		helper.showPrompt(addFriendBuilder);
	}
	
	public final void confirmRevokeRequest(Context context, User friend, Runnable onDone) {
		AppHelper helper = AppHelper.getInstance();
		helper.showYesNo(context, R.string.confirm_revoke_request, new RevokeRequestClickListener(this, context, friend, onDone), null);
	}
	
	public final void confirmDeleteFriend(Context context, long userId, Runnable onDone) {
		AppHelper helper = AppHelper.getInstance();
		helper.showYesNo(context, R.string.delete_friend, new DeleteFriendClickListener(this, context, onDone, userId), null);
	}
}
