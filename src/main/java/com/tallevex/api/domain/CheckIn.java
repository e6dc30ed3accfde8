/*
 * Carries a check-in to be sent: an id, an optional location, a comment, a photo URL and a
 * collection of picture strings. toJson writes only the non-null fields, nesting location and
 * pictures through NodeFactory, and fromJson restores them when their keys are present. Unlike the
 * other domain types here, it overrides neither equals nor hashCode, so instances compare by
 * identity.
 */
package com.tallevex.api.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallevex.api.util.ApiCollection;
import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.NodeFactory;
import com.tallevex.codec.TypeIdRegistry;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckIn implements Parcelable, JsonSerializable, Serializable
{

	private long id;
	private Location location;
    private String photoUrl;
    private String comment;
    private ApiCollection pictures;
    
    public CheckIn()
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
    	
		// The keys do not match the field names: the id goes under "d" and the photo URL under
		// "i", and fromJson reads the same keys back.
		json.put("d", this.id);
		if (this.location != null)
		{
			json.put("l", NodeFactory.unwrap(this.location));
		}
		if (this.comment != null)
		{
			json.put("c", this.comment);
		}
		if (this.photoUrl != null)
		{
			json.put("i", this.photoUrl);
		}
		if (this.pictures != null)
		{
			json.put("p", NodeFactory.unwrap(this.pictures));
		}
		
		return json;
    }
    
    public final void setId(long id) {
		this.id = id;
	}
	
	public final void setLocation(Location location) {
		this.location = location;
	}
	
	public final void setPictures(ApiCollection pictures) {
		this.pictures = pictures;
	}
	
	@Override
	public final void fromJson(final JsonObject json)
	{
		this.id = json.getLong("d");
		
		if (json.has("l"))
		{
			this.location = (Location)NodeFactory.instantiate(json.getJsonObject("l"), Location.class);
		}
		this.comment = json.optString("c");
		this.photoUrl = json.optString("i");
		if (json.has("p"))
		{
			this.pictures = (ApiCollection)NodeFactory.instantiate(json.getJsonObject("p"), ApiCollection.class);
		}
	}
    
	public final void setComment(String comment) {
		this.comment = comment;
	}
	
	public final ApiCollection getPictures() {
		return pictures;
	}

	public final void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(id);
		// This takes the same branch as the Parcel constructor, so location is always written and
		// read by matching methods.
		if (Parcelable.class.isAssignableFrom(Location.class))
		{
			dest.writeParcelable(location, flags);
		}
		else
		{
			dest.writeValue(location);
		}
		// The strings go in the order comment, then photo URL, which is the same order the
		// constructor reads them.
		dest.writeString(comment);
		dest.writeString(photoUrl);
		// Passing pictures to writeStringList requires ApiCollection to be a List of strings; a
		// null collection is recorded as absent.
		dest.writeStringList(pictures);
	}

	public static final Parcelable.Creator CREATOR = new CheckInCreator();

	private CheckIn(Parcel in)
	{
		id = in.readLong();
		if (Parcelable.class.isAssignableFrom(Location.class))
		{
			location = (Location)in.readParcelable(CheckIn.class.getClassLoader());
		}
		else
		{
			location = (Location)in.readValue(CheckIn.class.getClassLoader());
		}

		comment = in.readString();
		photoUrl = in.readString();
		
		// createStringArrayList returns null when a null list was written, so pictures stays null
		// instead of becoming an empty collection.
		ArrayList<String> readPictures = in.createStringArrayList();
		if (readPictures != null) {
			pictures = new ApiCollection(readPictures);
		}
	}

	// lets CheckInCreator reach the private constructor
	CheckIn(Parcel in, byte marker)
	{
		this(in);
	}

	public interface Json
	{
		// Empty body
	}
}
