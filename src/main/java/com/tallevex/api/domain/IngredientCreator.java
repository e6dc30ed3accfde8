/*
 * Rebuilds Ingredient objects from a Parcel via Ingredient's package-private constructor and makes
 * Ingredient arrays of the given size.
 */
package com.tallevex.api.domain;

final class IngredientCreator implements
		android.os.Parcelable.Creator {
	
	@Override
	final public Object createFromParcel(android.os.Parcel parcel) {
		return new Ingredient(parcel, (byte) 0);
	}

	@Override
	final public Object[] newArray(int size) {
		return new Ingredient[size];
	}
}
