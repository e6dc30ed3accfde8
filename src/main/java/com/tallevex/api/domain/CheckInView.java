/*
 * Read-only view of a recorded check-in as the server sends it: the drink, an optional location, a
 * comment and the creation time. Both the JSON and the Parcel formats omit or mark missing values,
 * so those come back as null. The drink type travels as its integer code. The date travels as text
 * in JSON but as epoch milliseconds in a Parcel. Equality and hashing use only the id.
 */
package com.tallevex.api.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallevex.api.drinks.DrinkType;
import com.tallevex.codec.CodecException;
import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.TypeIdRegistry;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CheckInView implements Parcelable, JsonSerializable, Serializable
{

	private long id;
	private long drinkId;
	private Long locationId;
	private String drinkName;
	private DrinkType drinkType;
	private String locationName;
	private String address;
	private String comment;
	private Date createdAt;
	
	public CheckInView()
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

		json.put("i", this.id);
		json.put("did", this.drinkId);
		if (this.locationId != null)
		{
			json.put("lid", this.locationId);
		}
		if (this.drinkName != null)
		{
			json.put("dn", this.drinkName);
		}
		if (this.drinkType != null)
		{
			json.put("dt", this.drinkType.getCode());
		}
		if (this.locationName != null)
		{
			json.put("ln", this.locationName);
		}
		if (this.address != null)
		{
			json.put("a", this.address);
		}
		if (this.comment != null)
		{
			json.put("c", this.comment);
		}
		
		if (this.createdAt != null)
		{
			// The pattern has no milliseconds, and Z writes the zone as an offset such as +0200
			// for the default zone. Parsing therefore recovers the same instant, cut to whole
			// seconds. A new formatter is made on each call so no SimpleDateFormat is shared,
			// since that class is not thread-safe.
			String timeStamp =  new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(this.createdAt);
			json.put("d", timeStamp);
		}
		
		return json;
	}

	@Override
	public final void fromJson(final JsonObject json) throws CodecException
	{
		this.id = json.getLong("i");
		this.drinkId = json.getLong("did");
		
		Object locationIdTemp = json.opt("lid");
		// A null from opt leaves locationId null.
		if(locationIdTemp != null){
			// the parser may hand back either an Integer or a Long
			if(locationIdTemp instanceof Integer){
				locationId = ((Integer)locationIdTemp).longValue();
			}else{
				locationId = (Long)locationIdTemp;
			}
		}
		
		this.drinkName = json.optString("dn");
		if (json.has("dt"))
		{
			// The code written by toJson through getCode is passed to DrinkType.fromCode.
			this.drinkType = DrinkType.fromCode(json.getInt("dt"));
		}
		this.locationName = json.optString("ln");
		this.address = json.optString("a");
		this.comment = json.optString("c");
		
		if (json.has("d"))
		{
			try
			{
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
				this.createdAt = format.parse(json.getString("d"));
			}
			catch (ParseException e)
			{
				// A malformed date becomes an IllegalArgumentException that quotes the offending
				// text and keeps the ParseException as its cause.
				throw new IllegalArgumentException("Date field is in the wrong format. date: \"" + json.getString("d") + "\"", e);
			}
		}
	}

	public final long getId()
	{
		return id;
	}
	
	public final long getDrinkId()
	{
		return drinkId;
	}
	
	public final Long getLocationId()
	{
		return locationId;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public final String getDrinkName()
	{
		return drinkName;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		boolean isEqual = false;

		if (obj instanceof CheckInView)
		{
			CheckInView checkIn = (CheckInView)obj;
			isEqual = (this.id == checkIn.id);
		}

		return isEqual;
	}

	public final DrinkType getDrinkType() {
		return drinkType;
	}
	
	public final String getLocationName() {
		return locationName;
	}
	
	public final String getAddress()
	{
		return address;
	}
	
	@Override
	public int hashCode()
	{
		return (int)(0 + this.id);
	}

	public final String getComment()
	{
		return comment;
	}

	public final Date getCreatedAt()
	{
		// Returns a copy, so callers cannot change the stored date through the returned object.
		return this.createdAt == null ? null : new Date(this.createdAt.getTime());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(id);
		dest.writeLong(drinkId);
		// writeValue tags the value's type, so a null locationId survives the trip and is read
		// back with readValue.
		dest.writeValue(locationId);
		dest.writeString(drinkName);
		if (drinkType != null)
		{
			dest.writeInt(drinkType.getCode());
		}
		else
		{
			// -1 marks a missing drink type, so a type whose code is -1 would read back as null.
			dest.writeInt(-1);
		}
		dest.writeString(locationName);
		dest.writeString(address);
		dest.writeString(comment);
		// Long.MIN_VALUE marks a missing date
		dest.writeLong(createdAt != null ? createdAt.getTime() : Long.MIN_VALUE);
	}

	public static final Parcelable.Creator CREATOR = new CheckInViewCreator();

	private CheckInView(Parcel in)
	{
		id = in.readLong();
		drinkId = in.readLong();
		// A null class loader is enough here because Long is a platform class.
		locationId = (Long)in.readValue(null);
		drinkName = in.readString();
		int drinkTypeCode = in.readInt();
		if (drinkTypeCode != -1)
		{
			drinkType = DrinkType.fromCode(drinkTypeCode);
		}
		locationName = in.readString();
		address = in.readString();
		comment = in.readString();
		// Example: a date written as 1500 milliseconds reads back as 1500, while a null date was
		// written as Long.MIN_VALUE and stays null.
		long createdAtTime = in.readLong();
		if (createdAtTime != Long.MIN_VALUE)
		{
			createdAt = new Date(createdAtTime);
		}
	}

	// lets CheckInViewCreator reach the private constructor
	CheckInView(Parcel in, byte marker)
	{
		this(in);
	}

	public interface Json
	{
		// Empty body
	}
}
