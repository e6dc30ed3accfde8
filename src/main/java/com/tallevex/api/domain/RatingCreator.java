/*
 * Rebuilds Rating objects from a Parcel via Rating's package-private constructor and makes Rating
 * arrays of the given size.
 */
package com.tallevex.api.domain;

final class RatingCreator implements
		android.os.Parcelable.Creator {
	
	@Override
	final public Object createFromParcel(android.os.Parcel parcel) {
		return new Rating(parcel, (byte) 0);
	}

	@Override
	final public Object[] newArray(int size) {
		return new Rating[size];
	}
}
