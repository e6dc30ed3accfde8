/*
 * Rebuilds RatingView objects from a Parcel via RatingView's package-private constructor and makes
 * RatingView arrays of the given size.
 */
package com.tallevex.api.domain;

final class RatingViewCreator implements
		android.os.Parcelable.Creator {
	
	@Override
	final public Object createFromParcel(android.os.Parcel parcel) {
		return new RatingView(parcel, (byte) 0);
	}

	@Override
	final public Object[] newArray(int size) {
		return new RatingView[size];
	}
}
