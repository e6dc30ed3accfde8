/*
 * Models a user account: numeric id, optional UUID, names, contact details, a password written
 * only by toJson, friend and private flags, and three ApiCollection lists for drinks, check-ins
 * and ratings. toJson omits null fields and nests each collection through NodeFactory, and
 * fromJson reads them back only when their keys exist. In a Parcel the UUID goes as a string via
 * UUIDConverter and the flags as "true"/"false" strings. The lists go as typed lists rebuilt with
 * the Drink, CheckInView and RatingView creators. Equality and hash depend only on the id.
 */
package com.tallevex.api.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallevex.api.converters.UUIDConverter;
import com.tallevex.api.util.ApiCollection;
import com.tallevex.codec.CodecException;
import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.NodeFactory;
import com.tallevex.codec.TypeIdRegistry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

public class User implements Parcelable, JsonSerializable, Serializable {

	private String firstName;

	private String lastName;

	private String username;

	private String phone;

	private String email;

	/** Only sent, for account creation; never read back. */
	private String password;

	private boolean isFriend;

	private boolean isPrivate;

	private ApiCollection drinks;

	private ApiCollection checkIns;

	private ApiCollection ratings;

	public static final Parcelable.Creator<User> CREATOR = new UserCreator();

	private UUID uuid;

	private long id;

	public User() {
		// nothing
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
		if (null != this.uuid) {
			// The UUID goes out as text from UUIDConverter, and fromJson parses it back with the
			// same converter's stringToUuid.
			jso.put("uid", UUIDConverter.getInstance().uuidToString(this.uuid));
		}
		if (null != this.firstName) {
			jso.put("fn", this.firstName);
		}
		if (null != this.lastName) {
			jso.put("ln", this.lastName);
		}
		if (null != this.username) {
			jso.put("u", this.username);
		}
		if (null != this.phone) {
			jso.put("p", this.phone);
		}
		if (null != this.email) {
			jso.put("e", this.email);
		}
		if (null != this.password) {
			jso.put("pw", this.password);
		}
		// Both flags are always written, so false values are sent explicitly.
		jso.put("if", this.isFriend);
		jso.put("pr", this.isPrivate);
		if (null != this.drinks) {
			jso.put("f", NodeFactory.unwrap(this.drinks));
		}
		if (null != this.checkIns) {
			jso.put("c", NodeFactory.unwrap(this.checkIns));
		}
		if (null != this.ratings) {
			jso.put("r", NodeFactory.unwrap(this.ratings));
		}
		return jso;
	}

	/**
	 * Scalar fields are overwritten on every call, but uuid and the three collections keep their
	 * old values when their keys are absent, so reusing one User for several payloads can mix
	 * data.
	 */
	@Override
	final public void fromJson(JsonObject node) throws CodecException {
		this.id = node.getLong("i");
		if (node.has("uid")) {
			this.uuid = UUIDConverter.getInstance().stringToUuid(
					node.getText("uid"));
		}
		this.firstName = node.getString("fn");
		this.lastName = node.getString("ln");
		this.username = node.getString("u");
		this.phone = node.getString("p");
		this.email = node.getString("e");
		this.isFriend = node.getBoolean("if");
		this.isPrivate = node.getBoolean("pr");
		if (node.has("f")) {
			this.drinks = NodeFactory.instantiate(node.getJsonObject("f"),
					ApiCollection.class);
		}
		if (node.has("c")) {
			this.checkIns = NodeFactory.instantiate(node.getJsonObject("c"),
					ApiCollection.class);
		}
		if (node.has("r")) {
			this.ratings = NodeFactory.instantiate(node.getJsonObject("r"),
					ApiCollection.class);
		}
	}

	final public void setPassword(String password) {
		this.password = password;
	}

	final public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	final public long getId() {
		return this.id;
	}

	final public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	final public void setPrivate(boolean isPrivate) {
		this.isPrivate = isPrivate;
	}

	final public String getFirstName() {
		return this.firstName;
	}

	final public void setUsername(String username) {
		this.username = username;
	}

	final public String getLastName() {
		return this.lastName;
	}

	final public void setPhone(String phone) {
		this.phone = phone;
	}

	final public String getUsername() {
		return this.username;
	}

	final public void setEmail(String email) {
		this.email = email;
	}

	final public boolean isFriend() {
		return this.isFriend;
	}

	/**
	 * Only clears the local flag; no setter sets it back to true, so true can come only from JSON,
	 * a Parcel or deserialization.
	 */
	final public void removeFriend() {
		this.isFriend = false;
	}

	final public boolean isPrivate() {
		return this.isPrivate;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof User && id == ((User) obj).id;
	}

	@Override
	public int hashCode() {
		int result = 0;
		// The long id is truncated to int, so id 4294967296 hashes to 0, the same as id 0.
		result = (int) (result + id);
		return result;
	}

	final public ApiCollection getDrinks() {
		return this.drinks;
	}

	final public ApiCollection getCheckIns() {
		return this.checkIns;
	}

	final public ApiCollection getRatings() {
		return this.ratings;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(this.id);
		// As in toJson, the uuid may be null; it then travels as a null string.
		out.writeString(null == this.uuid ? null : UUIDConverter.getInstance().uuidToString(this.uuid)
				.toString());
		out.writeString(this.firstName);
		out.writeString(this.lastName);
		out.writeString(this.username);
		out.writeString(this.phone);
		out.writeString(this.email);
		// Flags travel as strings: Boolean.valueOf maps "true" back to true and anything else,
		// null included, to false.
		out.writeString(Boolean.toString(this.isFriend));
		out.writeString(Boolean.toString(this.isPrivate));
		// writeTypedList writes a count and then each element's own parcel form, or -1 for a null
		// list. The collections must therefore hold Parcelable items that match the creators the
		// constructor reads them with.
		out.writeTypedList(this.drinks);
		out.writeTypedList(this.checkIns);
		out.writeTypedList(this.ratings);
	}

	private User(Parcel in) {
		this.id = in.readLong();
		String uuid = in.readString();
		// A null string means no UUID was written, so uuid stays null.
		if (null != uuid) {
			this.uuid = UUIDConverter.getInstance().stringToUuid(uuid);
		}
		this.firstName = in.readString();
		this.lastName = in.readString();
		this.username = in.readString();
		this.phone = in.readString();
		this.email = in.readString();
		this.isFriend = Boolean.valueOf(in.readString());
		this.isPrivate = Boolean.valueOf(in.readString());
		// Each list is rebuilt with a fixed creator: drinks as Drink, check-ins as CheckInView and
		// ratings as RatingView. A -1 count gives null and leaves the field null.
		ArrayList drinks = in.createTypedArrayList(Drink.CREATOR);
		if (null != drinks) {
			this.drinks = new ApiCollection(drinks);
		}
		ArrayList checkIns = in.createTypedArrayList(CheckInView.CREATOR);
		if (null != checkIns) {
			this.checkIns = new ApiCollection(checkIns);
		}
		ArrayList ratings = in.createTypedArrayList(RatingView.CREATOR);
		if (null != ratings) {
			this.ratings = new ApiCollection(ratings);
		}
	}

	// Package-private entry point for UserCreator.
	User(Parcel in, byte unused) {
		this(in);
	}

	public interface Json {

	}
}
