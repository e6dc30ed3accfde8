/*
 * Binds friend requests to Android's two-line list row, letting ArrayAdapter inflate or recycle
 * each row and then overwriting both lines.
 */
package com.tallevex.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tallevex.api.domain.FriendRequest;

import java.text.DateFormat;
import java.util.List;

/**
 * Shows each friend request as the sender's name over the date it was sent.
 */
final class FriendRequestAdapter extends ArrayAdapter {

	FriendRequestAdapter(Context context, List requests) {
		// text1 is passed so ArrayAdapter can bind a string to it, but getView replaces that text
		// right afterwards.
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, requests);
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		view = super.getView(position, view, parent);
		// The name goes on the first line. A null sent date leaves the second line empty;
		// otherwise the date is formatted in the device's default style.
		FriendRequest request = (FriendRequest) getItem(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(request.getFullName());
		((TextView) view.findViewById(android.R.id.text2)).setText(request.getSentDate() == null ? null
				: DateFormat.getDateInstance().format(request.getSentDate()));
		return view;
	}
}
