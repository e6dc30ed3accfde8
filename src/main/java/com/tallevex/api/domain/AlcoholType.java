/*
 * Describes an alcohol type by id, name and description, and moves it three ways: through the JSON
 * codec with short keys, through an Android Parcel, and through Java serialization. Two instances
 * are equal when their ids match, whatever their names. The Parcel writer and the private Parcel
 * constructor must keep the same field order (id, name, description), or reads shift onto the
 * wrong fields.
 */
package com.tallevex.api.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.TypeIdRegistry;

import java.io.Serializable;

public class AlcoholType implements Parcelable, JsonSerializable, Serializable
{
	private long id;
	private String name;
	private String description;
	
	public AlcoholType()
	{
	}

	@Override
	public final JsonObject toJson()
	{
		return toJson(true);
	}
	
	@Override
	public final JsonObject toJson(final boolean typeField)
	{
		JsonObject json = new JsonObject();
	
		if (typeField)
		{
			json.put("type", TypeIdRegistry.getInstance().getId(this.getClass()));
		}
		// The id is always written; name and description are written only when non-null, and
		// fromJson reads them back with optString.
		json.put("i", this.id);
		if (this.name != null)
		{
			json.put("n", this.name);
		}
		if (this.description != null)
		{
			json.put("d", this.description);
		}

		return json;
	}
	
	@Override
	public final void fromJson(final JsonObject json)
	{
		this.id = json.getLong("i");
		this.name = json.optString("n");
		this.description = json.optString("d");
	}
	
	public final long getId()
	{
		return id;
	}
	
	public final String getName()
	{
		return name;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public boolean equals(Object obj)
	{
		boolean isEqual = false;

		if (obj instanceof AlcoholType)
		{
			AlcoholType alcoholType = (AlcoholType)obj;
			isEqual = (this.id == alcoholType.id);
		}

		return isEqual;
	}

	@Override
	public int hashCode()
	{
		// The cast keeps only the low 32 bits, so id 4294967297 hashes to 1; equal ids still give
		// equal hashes, which is what equals needs.
		return (int)(0 + this.id);
	}

	@Override
	public String toString()
	{
		// Returns null when no name is set.
		return name;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(id);
		dest.writeString(name);
		dest.writeString(description);
	}

	public static final Parcelable.Creator CREATOR = new AlcoholTypeCreator();

	private AlcoholType(Parcel in)
	{
		id = in.readLong();
		name = in.readString();
		description = in.readString();
	}

	// lets AlcoholTypeCreator reach the private constructor
	AlcoholType(Parcel in, byte marker)
	{
		this(in);
	}

	public interface Json
	{
		// Empty body
	}
}
