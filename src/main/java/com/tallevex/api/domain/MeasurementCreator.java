/*
 * Rebuilds Measurement objects from a Parcel via Measurement's package-private constructor and
 * makes Measurement arrays of the given size.
 */
package com.tallevex.api.domain;

final class MeasurementCreator implements
		android.os.Parcelable.Creator {
	
	@Override
	final public Object createFromParcel(android.os.Parcel parcel) {
		return new Measurement(parcel, (byte) 0);
	}

	@Override
	final public Object[] newArray(int size) {
		return new Measurement[size];
	}
}
