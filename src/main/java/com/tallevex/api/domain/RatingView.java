/*
 * Combines a rating with display data: drink id, name and DrinkType, user id and name, a showName
 * flag, the score and a comment. It travels through a JsonObject, a Parcel rebuilt by
 * RatingViewCreator, and Java serialization, and its fields are set only by fromJson or the Parcel
 * constructor. DrinkType travels as its int code in both formats and is rebuilt with
 * DrinkType.fromCode. Equality and hash use the id alone.
 */
package com.tallevex.api.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallevex.api.drinks.DrinkType;
import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.TypeIdRegistry;

import java.io.Serializable;

public class RatingView implements Parcelable, JsonSerializable, Serializable {

	private long drinkId;

	private String drinkName;

	private DrinkType drinkType;

	private long userId;

	private String userName;

	private boolean showName;

	private int rating;

	private String comment;

	public static final Creator<RatingView> CREATOR = new RatingViewCreator();

	private long id;

	public RatingView() {
		// noop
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
		if (null != this.drinkName) {
			jso.put("dn", this.drinkName);
		}
		if (null != this.drinkType) {
			// DrinkType is sent as its code rather than as a nested object, and fromJson maps it
			// back only when "dt" is present.
			jso.put("dt", this.drinkType.getCode());
		}
		jso.put("r", this.rating);
		if (null != this.comment) {
			jso.put("c", this.comment);
		}
		if (null != this.userName) {
			jso.put("un", this.userName);
		}
		// showName is always written, so a false value is sent explicitly.
		jso.put("sn", this.showName);
		return jso;
	}

	@Override
	final public void fromJson(JsonObject node) {
		this.id = node.getLong("i");
		this.drinkId = node.getLong("did");
		this.userId = node.getLong("uid");
		this.drinkName = node.getString("dn");
		if (node.has("dt")) {
			this.drinkType = DrinkType.fromCode(node.getInteger("dt"));
		}
		this.rating = node.getInt("r");
		this.comment = node.getString("c");
		this.userName = node.getString("un");
		this.showName = node.getBoolean("sn");
	}

	final public long getId() {
		return this.id;
	}

	final public long getDrinkId() {
		return this.drinkId;
	}

	final public String getDrinkName() {
		return this.drinkName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	final public DrinkType getDrinkType() {
		return this.drinkType;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof RatingView && id == ((RatingView) obj).id;
	}

	final public int getRating() {
		return this.rating;
	}

	final public String getComment() {
		return this.comment;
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
		out.writeString(this.drinkName);
		if (null != drinkType) {
			out.writeInt(this.drinkType.getCode());
		} else {
			// -1 marks a missing drinkType, and the constructor skips fromCode when it reads -1,
			// so a type whose code were -1 would come back as null.
			out.writeInt(-1);
		}
		out.writeInt(this.rating);
		out.writeString(this.comment);
		out.writeString(this.userName);
		// Sent as text: Boolean.valueOf turns "true" back into true and any other string, null
		// included, into false.
		out.writeString(Boolean.toString(this.showName));
	}

	/**
	 * Reads mirror writeToParcel field by field, and the drinkType int must be consumed even when
	 * it is -1 to keep the later fields aligned.
	 */
	private RatingView(Parcel in) {
		this.id = in.readLong();
		this.drinkId = in.readLong();
		this.userId = in.readLong();
		this.drinkName = in.readString();
		int drinkTypeCode = in.readInt();
		if (drinkTypeCode != -1) {
			this.drinkType = DrinkType.fromCode(drinkTypeCode);
		}
		this.rating = in.readInt();
		this.comment = in.readString();
		this.userName = in.readString();
		this.showName = Boolean.valueOf(in.readString());
	}

	// Package-private entry point for RatingViewCreator.
	RatingView(Parcel in, byte unused) {
		this(in);
	}

	public interface Json {

	}
}
