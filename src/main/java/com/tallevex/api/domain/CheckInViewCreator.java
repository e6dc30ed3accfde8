/*
 * Rebuilds CheckInView objects from a Parcel through the package-private constructor, and
 * allocates typed CheckInView arrays.
 */
package com.tallevex.api.domain;

import android.os.Parcel;
import android.os.Parcelable;

final class CheckInViewCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(final Parcel parcel)
	{
		return new CheckInView(parcel, (byte) 0);
	}

	@Override
	public final Object[] newArray(final int size)
	{
		return new CheckInView[size];
	}
}
