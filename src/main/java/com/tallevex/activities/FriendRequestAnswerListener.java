/*
 * A single listener serves both dialog buttons for one request. The button pressed sets the new
 * state, and FriendRequestsTask sends it and then reloads the pending list.
 */
package com.tallevex.activities;

import android.content.DialogInterface;

import com.tallevex.api.domain.FriendRequest;
import com.tallevex.api.domain.FriendRequestState;
import com.tallevex.api.domain.FriendRequestUpdate;

/**
 * Accepts the request on the positive button and rejects it on the negative one.
 */
final class FriendRequestAnswerListener implements DialogInterface.OnClickListener {

	final FriendRequestsActivity activity;
	final FriendRequest request;

	FriendRequestAnswerListener(FriendRequestsActivity activity, FriendRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		FriendRequestUpdate update = new FriendRequestUpdate();
		update.setRequestId(request.getId());
		// Any button other than the positive one, including a neutral button if one were added,
		// counts as a rejection.
		update.setState(which == DialogInterface.BUTTON_POSITIVE ? FriendRequestState.Accepted : FriendRequestState.Rejected);
		new FriendRequestsTask(activity, update).executeTask();
	}
}
