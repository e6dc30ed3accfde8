/*
 * Rebuilds AlcoholType objects from a Parcel through its package-private constructor, and
 * allocates typed AlcoholType arrays for Parcel reads.
 */
package com.tallevex.api.domain;

import android.os.Parcel;
import android.os.Parcelable;

final class AlcoholTypeCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(final Parcel parcel)
	{
		return new AlcoholType(parcel, (byte) 0);
	}

	@Override
	public final Object[] newArray(final int size)
	{
		return new AlcoholType[size];
	}
}
