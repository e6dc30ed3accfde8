package com.tallevex.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.tallevex.R;
import com.tallevex.api.FriendService;
import com.tallevex.api.domain.FriendRequest;
import com.tallevex.services.ServiceFactory;

/**
 * Lists the friend requests waiting for the user, opened from the friend request notification. A
 * picked request is accepted or rejected, and the list is then reloaded.
 */
public class FriendRequestsActivity extends BaseListActivity {

	FriendService friendService;

	@Override
	public void initServices() {
		friendService = ServiceFactory.createFriendService(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No answer to send yet, so the task only loads the pending requests.
		new FriendRequestsTask(this, null).executeTask();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		FriendRequest request = (FriendRequest) l.getItemAtPosition(position);
		// One listener serves both buttons and tells them apart by which.
		FriendRequestAnswerListener listener = new FriendRequestAnswerListener(this, request);
		// There is no cancel button; dismissing the dialog leaves the request unanswered.
		new AlertDialog.Builder(this)
				.setTitle(request.getFullName())
				.setMessage(request.getMessage())
				.setPositiveButton(R.string.accept, listener)
				.setNegativeButton(R.string.reject, listener)
				.show();
	}

}
