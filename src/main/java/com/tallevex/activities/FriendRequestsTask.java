package com.tallevex.activities;

import com.tallevex.R;
import com.tallevex.api.domain.FriendRequestUpdate;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.tasks.BackgroundTask;

import java.util.List;

/**
 * Sends the answer to a friend request, if there is one, then loads the requests still pending
 * into the list.
 */
final class FriendRequestsTask extends BackgroundTask {

	final FriendRequestsActivity activity;
	private final FriendRequestUpdate update;

	FriendRequestsTask(FriendRequestsActivity activity, FriendRequestUpdate update) {
		super(activity, R.string.loading);
		this.activity = activity;
		this.update = update;
	}

	@Override
	protected final Object runTask(Object... params) throws ApiException {
		// The answer is sent before loading, so the reload reflects it.
		if (update != null) {
			// If sending throws, the list is not reloaded.
			activity.friendService.updateFriendRequest(update);
		}
		return activity.friendService.getFriendRequests(AppPreferences.getUserId());
	}

	@Override
	protected final void onResult(Object result) {
		// A new adapter replaces the whole list on every run.
		activity.setListAdapter(new FriendRequestAdapter(activity, (List) result));
	}
}
