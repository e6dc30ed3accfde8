/*
 * Reports the outcome of saving a drink: the saved Drink if there is one, a success flag and an
 * error message, each under a one-letter JSON key. The Drink passes through NodeFactory on write
 * and on read, while the flag and the message are stored as plain values.
 */
package com.tallevex.api.drinks;

import com.tallevex.api.domain.Drink;
import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.NodeFactory;
import com.tallevex.codec.TypeIdRegistry;

import java.io.Serializable;

public class SaveDrinkResult implements JsonSerializable, Serializable
{
    /** The drink.  May be null. */
    private Drink drink;

    /** true if the save succeeded. */
    private boolean success;

    /** error message sent back to client if there was an error. */
    private String error;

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

        if (this.drink != null)
        {
            json.put("d", NodeFactory.unwrap(this.drink));
        }
        // The flag is written every time, while the drink and the error are left out when they are
        // null.
        json.put("s", this.success);
        if (this.error != null)
        {
            json.put("e", this.error);
        }

        return json;
    }

    @Override
    public final void fromJson(final JsonObject json)
    {
        // The drink is rebuilt as a Drink only when "d" exists; otherwise drink keeps its current
        // value.
        if (json.has("d"))
        {
            this.drink = (Drink) NodeFactory.instantiate(json.getJsonObject("d"), Drink.class);
        }
        // The flag and the message are read with the opt accessors, so a missing key does not stop
        // the rest of the read.
        this.success = json.optBoolean("s");
        this.error = json.optString("e");
    }

    public final Drink getDrink()
    {
        return this.drink;
    }

    public final boolean isSuccess()
    {
        return this.success;
    }

    public final String getError()
    {
        return this.error;
    }

    public interface Json
    {
    }
}
