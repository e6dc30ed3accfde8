/*
 * Holds a measurement's numeric id and name in three forms: a Parcel rebuilt by
 * MeasurementCreator, a JsonObject with keys "i" and "n", and Java serialization. Equality and
 * hash rest on the id alone, and toString returns the name, which may be null.
 */
package com.tallevex.api.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.TypeIdRegistry;

import java.io.Serializable;

public class Measurement implements Parcelable, JsonSerializable, Serializable {

	private String name;

	public static final Creator<Measurement> CREATOR = new MeasurementCreator();

	private long id;

	public Measurement() {
		// nothing
	}

	final public void setName(String name) {
		this.name = name;
	}

	final public long getId() {
		return this.id;
	}

	/**
	 * Because equals and hashCode use the id, zeroing it changes the object's identity, so do it
	 * before the object becomes a hash set member or map key, not while it is inside one.
	 * Afterwards it equals every other measurement whose id is 0.
	 */
	final public void resetId() {
		this.id = 0L;
	}

	final public String getName() {
		return this.name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Measurement && id == ((Measurement) obj).id;
	}

	@Override
	public int hashCode() {
		int result = 0;
		// The long id is truncated to int, so id 4294967298 hashes to 2.
		result = (int) (result + id);
		return result;
	}

	@Override
	public String toString() {
		return this.name;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(this.id);
		out.writeString(this.name);
	}

	private Measurement(Parcel in) {
		this.id = in.readLong();
		this.name = in.readString();
	}

	// Package-private entry point for MeasurementCreator.
	Measurement(Parcel in, byte unused) {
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
		if (null != this.name) {
			jso.put("n", this.name);
		}
		return jso;
	}

	@Override
	final public void fromJson(JsonObject node) {
		this.id = node.getLong("i");
		this.name = node.getString("n");
	}

	public interface Json {

	}
}
