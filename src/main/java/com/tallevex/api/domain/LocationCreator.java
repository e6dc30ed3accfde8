/*
 * Rebuilds Location objects from a Parcel via Location's package-private constructor and makes
 * Location arrays of the given size.
 */
package com.tallevex.api.domain;

final class LocationCreator implements
		android.os.Parcelable.Creator {
	
	@Override
	final public Object createFromParcel(android.os.Parcel parcel) {
		return new Location(parcel, (byte) 0);
	}

	@Override
	final public Object[] newArray(int size) {
		return new Location[size];
	}
}
