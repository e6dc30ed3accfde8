/*
 * Yes-button handler of the revoke-request dialog that ignores the button id and starts
 * RevokeRequestTask, which reads the owner and onDone back from this listener.
 */
package com.tallevex.actions;

import android.content.Context;
import android.content.DialogInterface;

import com.tallevex.api.domain.User;

final class RevokeRequestClickListener implements DialogInterface.OnClickListener {
	final FriendActions owner;
	final Context context;
	final User user;
	final Runnable onDone;
	
	RevokeRequestClickListener(FriendActions owner, Context context, User user, Runnable onDone) {
		this.owner = owner;
		this.context = context;
		this.user = user;
		this.onDone = onDone;
				
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new RevokeRequestTask(this, context, user).executeTask(new Void[0]);
	}
}
