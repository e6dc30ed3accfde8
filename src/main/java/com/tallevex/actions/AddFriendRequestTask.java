/*
 * Sends an AddFriendRequest fixed at construction through the friend service and shows a long
 * "sent" toast on success; the task's params are never read.
 */
package com.tallevex.actions;

import android.content.Context;
import android.widget.Toast;

import com.tallevex.R;
import com.tallevex.api.domain.AddFriendRequest;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.tasks.BackgroundTask;
import com.tallevex.services.ServiceFactory;

class AddFriendRequestTask extends BackgroundTask {
	private AddFriendRequest request;
	
	public AddFriendRequestTask(Context context, AddFriendRequest request) {
		super(context, Integer.valueOf(R.string.sending_friend_request));
		this.request = request;
	}

	@Override
	protected final Object runTask(Object... params) throws ApiException {
		ServiceFactory.createFriendService(context).addFriend(request);
		
		return null;
	}

	@Override
	protected void onResult(Object result) {
		showSentToast();
	}

	/**
	 * Separate hook so subclasses can replace the toast, as SendFriendRequestTask does with its
	 * callback.
	 */
	protected void showSentToast() {
		Toast.makeText(context, R.string.friend_request_sent, Toast.LENGTH_LONG).show();
	}
}
