/*
 * Links a user to an ingredient in their bar, keeping both ids plus optional full User and
 * Ingredient objects. toJson nests the embedded objects through NodeFactory.unwrap, and fromJson
 * rebuilds them with NodeFactory.instantiate only when their keys are present, so a payload with
 * ids alone is accepted. The Parcel writer and the private Parcel constructor must stay in step
 * field by field.
 */
package com.tallevex.api.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.NodeFactory;
import com.tallevex.codec.TypeIdRegistry;

import java.io.Serializable;

public class BarItem implements Parcelable, JsonSerializable, Serializable
{

	private long id;
	private long userId;
	private long ingredientId;
	private Ingredient ingredient;
	private User user;
	
	public BarItem()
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
		json.put("uid", this.userId);
		json.put("iid", this.ingredientId);
		if (this.user != null)
		{
			json.put("u", NodeFactory.unwrap(this.user));
		}
		if (this.ingredient != null)
		{
			json.put("in", NodeFactory.unwrap(this.ingredient));
		}
		return json;
	}
	
	public final void setIngredientId(long ingredientId) {
		this.ingredientId = ingredientId;
	}
	
	@Override
	public final void fromJson(final JsonObject json)
	{
		this.id = json.getLong("i");
		this.userId = json.getLong("uid");
		this.ingredientId = json.getLong("iid");
		
		// Keys "u" and "in" are optional; when they are absent the embedded objects stay null,
		// while the three ids are still read.
		if (json.has("u"))
		{
			this.user = (User)NodeFactory.instantiate(json.getJsonObject("u"), User.class);
		}
		if (json.has("in"))
		{
			this.ingredient = (Ingredient)NodeFactory.instantiate(json.getJsonObject("in"), Ingredient.class);
		}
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

		if (obj instanceof BarItem)
		{
			BarItem barItem = (BarItem)obj;
			// Equality and hashCode use only the id, so two items with the same id but different
			// ingredients compare equal.
			isEqual = (this.id == barItem.id);
		}

		return isEqual;
	}

	@Override
	public int hashCode()
	{
		return (int)(0 + this.id);
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(id);
		dest.writeLong(userId);
		dest.writeLong(ingredientId);
		// The isAssignableFrom check depends only on the class hierarchy, so it gives the same
		// answer on every call. The constructor makes the same check, so each field is read back
		// with the method that wrote it.
		if (Parcelable.class.isAssignableFrom(User.class))
		{
			dest.writeParcelable(user, flags);
		}
		else
		{
			dest.writeValue(user);
		}
		if (Parcelable.class.isAssignableFrom(Ingredient.class))
		{
			dest.writeParcelable(ingredient, flags);
		}
		else
		{
			dest.writeValue(ingredient);
		}
	}

	public static final Parcelable.Creator CREATOR = new BarItemCreator();

	private BarItem(Parcel in)
	{
		id = in.readLong();
		userId = in.readLong();
		ingredientId = in.readLong();
		if (Parcelable.class.isAssignableFrom(User.class))
		{
			// Uses this class's loader so the Parcel can resolve the User class when it rebuilds
			// the nested object.
			user = (User)in.readParcelable(BarItem.class.getClassLoader());
		}
		else
		{
			user = (User)in.readValue(BarItem.class.getClassLoader());
		}
		if (Parcelable.class.isAssignableFrom(Ingredient.class))
		{
			ingredient = (Ingredient)in.readParcelable(BarItem.class.getClassLoader());
		}
		else
		{
			ingredient = (Ingredient)in.readValue(BarItem.class.getClassLoader());
		}
	}

	// lets BarItemCreator reach the private constructor
	BarItem(Parcel in, byte marker)
	{
		this(in);
	}

	public interface Json
	{
		// Empty body
	}
}
