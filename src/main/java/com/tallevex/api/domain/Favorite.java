/*
 * Records a user's favorite drink with an optional comment, and converts it between short-keyed
 * JSON and an Android Parcel in the same way as the other domain classes. The drink and the user
 * are kept both as primitive ids, which are always written, and as embedded objects, which are
 * written only when set. The private Parcel constructor must read fields in the order
 * writeToParcel writes them, and equality rests on the id alone.
 */
package com.tallevex.api.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.NodeFactory;
import com.tallevex.codec.TypeIdRegistry;

import java.io.Serializable;

public class Favorite implements Parcelable, JsonSerializable, Serializable {

	private long id;
	private long drinkId;
	private long userId;
	private String comment;
	private Drink drink;
	private User user;

	public Favorite() {
	}

	/**
	 * Mirrors writeToParcel field for field, and each side picks the encoding of both nested
	 * objects with the same isAssignableFrom test.
	 */
	private Favorite(Parcel parcel) {
		this.id = parcel.readLong();
		this.drinkId = parcel.readLong();
		this.userId = parcel.readLong();
		this.comment = parcel.readString();
		if (Parcelable.class.isAssignableFrom(Drink.class)) {
			this.drink = parcel.readParcelable(Favorite.class.getClassLoader());
		} else {
			this.drink = (Drink) parcel.readValue(Favorite.class.getClassLoader());
		}
		if (Parcelable.class.isAssignableFrom(User.class)) {
			this.user = parcel.readParcelable(Favorite.class.getClassLoader());
		} else {
			this.user = (User) parcel.readValue(Favorite.class.getClassLoader());
		}
	}

	@Override
	public final JsonObject toJson() {
		return toJson(true);
	}

	@Override
	public final JsonObject toJson(boolean typeHints) {
		JsonObject jsonObject = new JsonObject();
		if (typeHints) {
			jsonObject.put("type", TypeIdRegistry.getInstance().getId(this.getClass()));
		}
		jsonObject.put("i", id);
		jsonObject.put("did", drinkId);
		jsonObject.put("uid", userId);
		if (comment != null)
			jsonObject.put("c", comment);
		if (drink != null)
			jsonObject.put("d", NodeFactory.unwrap(drink));
		if (user != null)
			jsonObject.put("u", NodeFactory.unwrap(user));
		return jsonObject;
	}

	@Override
	public final void fromJson(JsonObject jsonObject) {
		// Keys match the ones toJson writes; the nested drink and user are replaced only when
		// their keys are present.
		this.id = jsonObject.optLong("i");
		this.drinkId = jsonObject.optLong("did");
		this.userId = jsonObject.optLong("uid");
		this.comment = jsonObject.optString("c");
		if (jsonObject.has("d")) {
			this.drink = NodeFactory.instantiate(jsonObject.get("d"), Drink.class);
		}
		if (jsonObject.has("u")) {
			this.user = NodeFactory.instantiate(jsonObject.get("u"), User.class);
		}
	}

	/**
	 * Sets only the id; an embedded drink stays unchanged.
	 */
	public final void setDrinkId(long drinkId) {
		this.drinkId = drinkId;
	}

	public final void setComment(String comment) {
		this.comment = comment;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeLong(id);
		parcel.writeLong(drinkId);
		parcel.writeLong(userId);
		parcel.writeString(comment);
		if (Parcelable.class.isAssignableFrom(Drink.class)) {
			parcel.writeParcelable(drink, flags);
		} else {
			parcel.writeValue(drink);
		}
		if (Parcelable.class.isAssignableFrom(User.class)) {
			parcel.writeParcelable(user, flags);
		} else {
			parcel.writeValue(user);
		}
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public final Object createFromParcel(Parcel source) {
			return new Favorite(source);
		}

		@Override
		public final Object[] newArray(int size) {
			return new Favorite[size];
		}
	};

	@Override
	public boolean equals(Object object) {
		// Favorites are equal when their ids match, so two unsaved ones at id 0 compare equal.
		return object instanceof Favorite && this.id == ((Favorite) object).id;
	}

	@Override
	public int hashCode() {
		int code = 0;
		// Narrows the long id to its low 32 bits.
		code += this.id;
		return code;
	}

	public interface Json {
	}
}
