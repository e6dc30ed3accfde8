/*
 * Holds a glass's numeric id and name and moves them through three forms: an Android Parcel
 * rebuilt by GlassCreator, a JsonObject keyed "i" and "n", and Java serialization. The Parcel is
 * written and read in the same order, id then name, and equality rests on the id alone.
 */
package com.tallevex.api.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.TypeIdRegistry;

import java.io.Serializable;

public class Glass implements Parcelable, JsonSerializable, Serializable {

	private String name;

	public static final Parcelable.Creator<Glass> CREATOR = new GlassCreator();

	private long id;
	
	final public void setName(String name) {
		this.name = name;
	}

	final public long getId() {
		return this.id;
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
		// Glasses with the same id are equal even when their names differ, and hashCode keeps to
		// that by hashing only the id.
		return obj instanceof Glass && id == ((Glass) obj).id;
	}

	@Override
	public int hashCode() {
		int result = 0;
		// The long id is cut to its low 32 bits, so id 4294967297 hashes to 1; equal ids still
		// hash equal.
		result = (int) (result + id);
		return result;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(this.id);
		out.writeString(this.name);
	}

	public Glass() {
		// nada
	}

	private Glass(Parcel in) {
		this.id = in.readLong();
		this.name = in.readString();
	}

	// Package-private entry point for GlassCreator.
	Glass(Parcel in, byte unused) {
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
