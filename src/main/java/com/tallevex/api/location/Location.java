/*
 * A deprecated coordinate pair that can travel as a JsonObject with keys "l" and "ln", as an
 * Android Parcel, or through Java serialization. A Parcel has no field names, so writeToParcel and
 * the Parcel constructor must keep the same order: latitude, then longitude. Android rebuilds
 * instances from a Parcel through CREATOR.
 */
package com.tallevex.api.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.TypeIdRegistry;

import java.io.Serializable;

@Deprecated
@SuppressWarnings("serial")
public class Location implements Parcelable, JsonSerializable, Serializable
{
    /** latitude of the location. */
    private double latitude;

    /** longitude of the location. */
    private double longitude;

    /** default constructor. */
    public Location()
    {
    }

    /**
     * Private, so instances come from a Parcel only through CREATOR. The reads must mirror the
     * write order in writeToParcel.
     */
    private Location(final Parcel in)
    {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    @Override
    public final JsonObject toJson()
    {
        return this.toJson(true);
    }

    @Override
    public final JsonObject toJson(final boolean includeTypeId)
    {
        JsonObject json = new JsonObject();
        if (includeTypeId)
        {
            json.put("type", TypeIdRegistry.getInstance().getId(this.getClass()));
        }

        json.put("l", this.latitude);
        // Longitude uses the key "ln" here but "lg" in LocationSearch, so the JSON of one class
        // cannot be read as the other.
        json.put("ln", this.longitude);

        return json;
    }

    @Override
    public final void fromJson(final JsonObject json)
    {
        this.latitude = json.optDouble("l");
        this.longitude = json.optDouble("ln");
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so the contents flag is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeDouble(this.latitude);
        out.writeDouble(this.longitude);
    }

    public static final Parcelable.Creator CREATOR = new Creator()
    {
        @Override
        public final Object createFromParcel(final Parcel in)
        {
            return new Location(in);
        }

        @Override
        public final Object[] newArray(final int size)
        {
            return new Location[size];
        }
    };

    public interface Json
    {
    }
}
