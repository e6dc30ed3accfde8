/*
 * Rebuilds CheckIn objects from a Parcel through the package-private constructor, and allocates
 * typed CheckIn arrays.
 */
package com.tallevex.api.domain;

import android.os.Parcel;
import android.os.Parcelable;

final class CheckInCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(final Parcel parcel)
	{
		return new CheckIn(parcel, (byte) 0);
	}

	@Override
	public final Object[] newArray(final int size)
	{
		return new CheckIn[size];
	}
}
