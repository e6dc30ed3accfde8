/*
 * Holds a drink lookup by index, name and optional style, and converts it to and from a JsonObject
 * with short keys. The no-argument toJson() also adds a "type" id from TypeIdRegistry. fromJson
 * reads back the same keys that toJson(boolean) writes, so a key renamed in one method must be
 * renamed in the other.
 */
package com.tallevex.api.drinks;

import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.TypeIdRegistry;

import java.io.Serializable;

public class DrinksByNameRequest implements JsonSerializable, Serializable
{
    /** index of the request. */
    private int index;

    /** the name of the drink. */
    private String name;

    /** the drink type. */
    private DrinkType drinkType;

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
            // The id is looked up by the runtime class of this object.
            json.put("type", TypeIdRegistry.getInstance().getId(this.getClass()));
        }

        json.put("i", this.index);
        // Null fields are left out rather than written, so a request with only an index set
        // carries just "i", plus "type" when requested.
        if (name != null)
        {
            json.put("n", this.name);
        }
        if (drinkType != null)
        {
            json.put("t", this.drinkType.getCode());
        }

        return json;
    }

    @Override
    public final void fromJson(final JsonObject json)
    {
        this.index = json.optInt("i");
        this.name = json.optString("n");
        // The style is decoded only when "t" is present, so a missing key leaves drinkType as it
        // was. A code fromCode does not know throws IllegalArgumentException.
        if (json.has("t"))
        {
            this.drinkType = DrinkType.fromCode(json.getInt("t"));
        }
    }

    public final void setIndex(final int index)
    {
        this.index = index;
    }

    public final void setName(final String name)
    {
        this.name = name;
    }

    public final void setDrinkType(final DrinkType drinkType)
    {
        this.drinkType = drinkType;
    }

    public interface Json
    {
    }
}
