/*
 * Carries a drink search response: a count and an optional ApiCollection of results, stored under
 * "c" and "d". The collection goes through NodeFactory, unwrapped on write and instantiated as
 * ApiCollection on read.
 */
package com.tallevex.api.drinks;

import com.tallevex.api.util.ApiCollection;
import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.NodeFactory;
import com.tallevex.codec.TypeIdRegistry;

import java.io.Serializable;

public class DrinksByNameResult implements JsonSerializable, Serializable
{
    /** a collection of the drinks.  Will be null if nothing is passed here. */
    private ApiCollection results;

    /** the number of drinks in the list. */
    private long count;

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

        // The count is always written, even when results is null, so a reader can get a count from
        // a payload that has no "d" entry.
        json.put("c", count);
        if (results != null)
        {
            json.put("d", NodeFactory.unwrap(results));
        }

        return json;
    }

    @Override
    public final void fromJson(final JsonObject json)
    {
        this.count = json.optLong("c");
        // Without "d", results keeps its prior value, which is null on a freshly built object.
        if (json.has("d"))
        {
            this.results = (ApiCollection) NodeFactory.instantiate(json.getJsonObject("d"), ApiCollection.class);
        }
    }

    public final ApiCollection getResults()
    {
        return this.results;
    }

    public interface Json
    {
    }
}
