/*
 * Maps friend request states to the integers 1 to 3 and back; fromValue scans every constant and
 * throws IllegalArgumentException for any other number, such as 0.
 */
package com.tallevex.api.domain;

public enum FriendRequestState {

	Pending(1), Accepted(2), Rejected(3);

	private int value;

	FriendRequestState(int value) {
		this.value = value;
	}

	public static FriendRequestState fromValue(int value) {
		for (FriendRequestState item : values()) {
			if (item.value == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("undefined value.");
	}

	public final int getValue() {
		return value;
	}
}
