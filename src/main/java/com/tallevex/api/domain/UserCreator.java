/*
 * Rebuilds User objects from a Parcel via User's package-private constructor and makes User arrays
 * of the given size.
 */
package com.tallevex.api.domain;

final class UserCreator implements
		android.os.Parcelable.Creator {
	
	@Override
	final public Object createFromParcel(android.os.Parcel parcel) {
		return new User(parcel, (byte) 0);
	}

	@Override
	final public Object[] newArray(int size) {
		return new User[size];
	}
}
