package com.tallevex.api.location;

import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.TypeIdRegistry;

import java.io.Serializable;

@SuppressWarnings("serial")
public class LocationSearch implements JsonSerializable, Serializable
{
    /** the latitude point we should search around. */
    private double latitude;

    /** the longitude point we should search around. */
    private double longitude;

    /** search term. */
    private String searchTerm;

    /** the name of the place we searched for, if any. */
    private String name;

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

        // Longitude uses key "lg" here, unlike "ln" in Location, so the two formats are not
        // interchangeable.
        json.put("l", this.latitude);
        json.put("lg", this.longitude);
        // Search term and name are optional keys, omitted when null.
        if (this.searchTerm != null)
        {
            json.put("t", this.searchTerm);
        }
        if (this.name != null)
        {
            json.put("n", this.name);
        }

        return json;
    }

    @Override
    public final void fromJson(JsonObject json)
    {
        // Every field is reassigned, so no value from a previous decode survives.
        this.latitude = json.optDouble("l");
        this.longitude = json.optDouble("lg");
        this.searchTerm = json.optString("t");
        this.name = json.optString("n");
    }

    /**
     * sets the latitude.
     *
     * @param latitude the latitude value.
     */
    public final void setLatitude(final double latitude)
    {
        this.latitude = latitude;
    }

    /**
     * sets the longitude.
     *
     * @param longitude the longitude value.
     */
    public final void setLongitude(final double longitude)
    {
        this.longitude = longitude;
    }

    /**
     * sets the search term.
     *
     * @param searchTerm the search term.
     */
    public final void setSearchTerm(final String searchTerm)
    {
        this.searchTerm = searchTerm;
    }

    /**
     * sets the name of the place we are searching for.
     *
     * @param name the name to search for.
     */
    public final void setName(final String name)
    {
        this.name = name;
    }

    /**
     * Empty marker interface; it declares no members.
     */
    public interface Json
    {
    }
}
