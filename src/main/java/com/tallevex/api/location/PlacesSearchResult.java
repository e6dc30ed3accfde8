/*
 * Describes one place found by a search: an id, a ResultType and optional text fields such as
 * name, address, city and phone. It is written and read as a JsonObject with short keys, and as an
 * Android Parcel through writeToParcel, the private Parcel constructor and CREATOR. The JSON form
 * leaves out each null field. The Parcel form writes every field in a fixed order and stores a
 * missing ResultType as -1. Each reader must match its writer in order and keys.
 */
package com.tallevex.api.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.TypeIdRegistry;

import java.io.Serializable;

@SuppressWarnings("serial")
public class PlacesSearchResult implements Parcelable, JsonSerializable, Serializable
{
    /** the id of the place. */
    private String id;

    /** the type of result. */
    private ResultType resultType;

    /** the name of the place. */
    private String name;

    /** the vicinity of the place. */
    private String vicinity;

    /** the address of the place. */
    private String address;

    /** the short name of the place. */
    private String shortName;

    /** the region of the place result. */
    private String region;

    /** the city of the place result. */
    private String city;

    /** the state of the place result. */
    private String state;

    /** the country of the place result. */
    private String country;

    /** the phone number of the place. */
    private String phone;

    /** the reference id for the place. */
    private String reference;

    /** the icon for the place. */
    private String icon;

    /** default constructor. */
    public PlacesSearchResult()
    {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must go at the same
     * position in both, or every string after it lands in the wrong field.
     */
    private PlacesSearchResult(Parcel in)
    {
        this.id = in.readString();
        int resultTypeId = in.readInt();
        // -1 is the value writeToParcel writes for a null resultType. Any other value goes to
        // ResultType.fromCode, so an unknown code such as 5 throws IllegalArgumentException.
        if (resultTypeId != -1)
        {
            this.resultType = ResultType.fromCode(resultTypeId);
        }
        this.name = in.readString();
        this.vicinity = in.readString();
        this.address = in.readString();
        this.shortName = in.readString();
        this.region = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.country = in.readString();
        this.phone = in.readString();
        this.reference = in.readString();
        this.icon = in.readString();
    }

    @Override
    public final JsonObject toJson()
    {
        return this.toJson(true);
    }

    @Override
    public final JsonObject toJson(boolean includeTypeId)
    {
        JsonObject json = new JsonObject();
        if (includeTypeId)
        {
            json.put("type", TypeIdRegistry.getInstance().getId(this.getClass()));
        }

        // Each field is written only when it is non-null, so an object with only a name yields
        // just "n", plus "type" when requested.
        if (this.id != null)
        {
            json.put("i", this.id);
        }
        if (this.resultType != null)
        {
            json.put("y", this.resultType.getCode());
        }
        if (this.name != null)
        {
            json.put("n", this.name);
        }
        if (this.vicinity != null)
        {
            json.put("v", this.vicinity);
        }
        if (this.address != null)
        {
            json.put("a", this.address);
        }
        if (this.shortName != null)
        {
            json.put("sn", this.shortName);
        }
        if (this.region != null)
        {
            json.put("r", this.region);
        }
        if (this.city != null)
        {
            json.put("c", this.city);
        }
        if (this.state != null)
        {
            json.put("s", this.state);
        }
        if (this.country != null)
        {
            // Country is keyed "ct", apart from "c" for city. The keys must stay distinct, or one
            // put would replace the other.
            json.put("ct", country);
        }
        if (this.phone != null)
        {
            json.put("p", this.phone);
        }
        if (this.reference != null)
        {
            json.put("ref", this.reference);
        }
        if (this.icon != null)
        {
            json.put("ic", this.icon);
        }

        return json;
    }

    @Override
    public final void fromJson(final JsonObject json)
    {
        this.id = json.optString("i");
        // As in the Parcel path, the result type is optional: it is decoded only when "y" exists,
        // and an unknown code throws from fromCode.
        if (json.has("y"))
        {
            this.resultType = ResultType.fromCode(json.getInt("y"));
        }
        this.name = json.optString("n");
        this.vicinity = json.optString("v");
        this.address = json.optString("a");
        this.shortName = json.optString("sn");
        this.region = json.optString("r");
        this.city = json.optString("c");
        this.state = json.optString("s");
        this.country = json.optString("ct");
        this.phone = json.optString("p");
        this.reference = json.optString("ref");
        this.icon = json.optString("ic");
    }

    public final String getId()
    {
        return this.id;
    }

    public final String getName()
    {
        return this.name;
    }

    public final String getAddress()
    {
        return this.address;
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so the contents flag is 0.
        return 0;
    }

    public final String getIcon()
    {
        return this.icon;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.id);
        // writeInt takes a primitive and cannot carry null, so a missing type is written as -1,
        // which is not one of ResultType's codes (1 and 2).
        if (this.resultType != null)
        {
            dest.writeInt(this.resultType.getCode());
        }
        else
        {
            dest.writeInt(-1);
        }
        dest.writeString(this.name);
        dest.writeString(this.vicinity);
        dest.writeString(this.address);
        dest.writeString(this.shortName);
        dest.writeString(this.region);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.country);
        dest.writeString(this.phone);
        dest.writeString(this.reference);
        dest.writeString(this.icon);
    }

    /**
     * The static field Android looks up to rebuild a PlacesSearchResult from a Parcel and to
     * allocate arrays of them.
     */
    public static final Parcelable.Creator CREATOR = new Creator()
    {
        @Override
        public final Object createFromParcel(Parcel source)
        {
            return new PlacesSearchResult(source);
        }

        @Override
        public final Object[] newArray(int size)
        {
            return new PlacesSearchResult[size];
        }
    };

    public interface Json
    {
    }
}
