/*
 * Holds a string location id and a region and carries them through a Parcel rebuilt by
 * LocationCreator, a JsonObject keyed "i" and "r", and Java serialization. It overrides neither
 * equals nor hashCode, so two instances with the same id are still distinct objects to
 * collections.
 */
package com.tallevex.api.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.TypeIdRegistry;

import java.io.Serializable;

public class Location implements Parcelable, JsonSerializable, Serializable {

	private String locationId;

	private String region;

	public static final Creator<Location> CREATOR = new LocationCreator();

	public Location() {
		// nothing
	}

	private Location(Parcel in) {
		this.locationId = in.readString();
		this.region = in.readString();
	}

	// Package-private entry point for LocationCreator.
	Location(Parcel in, byte unused) {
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
		// Null fields are left out of the JSON rather than written as null values.
		if (null != this.locationId) {
			jso.put("i", this.locationId);
		}
		if (null != this.region) {
			jso.put("r", this.region);
		}
		return jso;
	}

	@Override
	final public void fromJson(JsonObject node) {
		this.locationId = node.getString("i");
		this.region = node.getString("r");
	}

	final public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The order must match the private constructor, id before region; writeString accepts
		// null, and readString gives it back as null.
		out.writeString(this.locationId);
		out.writeString(this.region);
	}

	public interface Json {

	}
}
