/*
 * Rebuilds Glass objects from a Parcel through Glass's package-private constructor and makes Glass
 * arrays of the requested size.
 */
package com.tallevex.api.domain;

final class GlassCreator implements
		android.os.Parcelable.Creator {
	
	@Override
	final public Object createFromParcel(android.os.Parcel parcel) {
		return new Glass(parcel, (byte) 0);
	}

	@Override
	final public Object[] newArray(int size) {
		return new Glass[size];
	}
}
