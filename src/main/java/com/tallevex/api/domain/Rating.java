/*
 * Holds one rating: its id, the rated drink's id, the rater's user id, an int score and an
 * optional comment. It converts to a JsonObject, to a Parcel rebuilt by RatingCreator, and through
 * Java serialization. The ids and the score are always written to JSON, so zeros are sent
 * explicitly, and only a null comment is left out. Equality and hash use the id alone.
 */
package com.tallevex.api.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.TypeIdRegistry;

import java.io.Serializable;

public class Rating implements Parcelable, JsonSerializable, Serializable {

	private long drinkId;

	private long userId;

	/**
	 * No range check is made, so any int set through setRating passes through JSON and the Parcel
	 * unchanged.
	 */
	private int rating;

	private String comment;

	public static final Creator<Rating> CREATOR = new RatingCreator();

	private long id;

	public Rating() {
		// nothing
	}

	/**
	 * Reads follow writeToParcel's order: id, drinkId, userId, rating, comment. Changing one side
	 * alone shifts every later field.
	 */
	private Rating(Parcel in) {
		this.id = in.readLong();
		this.drinkId = in.readLong();
		this.userId = in.readLong();
		this.rating = in.readInt();
		this.comment = in.readString();
	}

	// Package-private entry point for RatingCreator.
	Rating(Parcel in, byte unused) {
		this(in);
	}

	@Override
	final public JsonObject toJson() {
		return toJson(true);
	}

	@Override
	final public JsonObject toJson(boolean includeType) {
		JsonObject jso = new JsonObject();
		if (includeType) {
			jso.put("type", TypeIdRegistry.getInstance().getId(getClass()));
		}
		jso.put("i", this.id);
		jso.put("did", this.drinkId);
		jso.put("uid", this.userId);
		jso.put("r", this.rating);
		if (null != this.comment) {
			jso.put("c", this.comment);
		}
		return jso;
	}

	public final void setRating(int rating) {
		this.rating = rating;
	}

	public final void setDrinkId(long drinkId) {
		this.drinkId = drinkId;
	}

	@Override
	final public void fromJson(JsonObject node) {
		this.id = node.getLong("i");
		this.drinkId = node.getLong("did");
		this.userId = node.getLong("uid");
		this.rating = node.getInt("r");
		this.comment = node.getString("c");
	}

	final public void setComment(String comment) {
		this.comment = comment;
	}

	final public int getRating() {
		return this.rating;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		// Two ratings with the same id are equal even if their scores or comments differ.
		return obj instanceof Rating && id == ((Rating) obj).id;
	}

	@Override
	public int hashCode() {
		int result = 0;
		result = (int) (result + id);
		return result;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(this.id);
		out.writeLong(this.drinkId);
		out.writeLong(this.userId);
		out.writeInt(this.rating);
		out.writeString(this.comment);
	}

	public interface Json {

	}
}
