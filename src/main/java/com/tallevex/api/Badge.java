/*
 * JSON form of a badge with name "n", description "d", icon "i" and enabled flag "e". toJson and
 * fromJson mirror each other over these keys, and toJson(true) also adds a "type" id for the
 * runtime class.
 */
package com.tallevex.api;

import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.TypeIdRegistry;

import java.io.Serializable;

public class Badge
    implements JsonSerializable, Serializable
{

    public Badge()
    {
    }

    @Override
    public final JsonObject toJson()
    {
        return toJson(true);
    }

    @Override
    public final JsonObject toJson(boolean includeType)
    {
        JsonObject jsonobject = new JsonObject();
        if(includeType)
            jsonobject.put("type", TypeIdRegistry.getInstance().getId(getClass()));
        if(name != null)
            jsonobject.put("n", name);
        if(description != null)
            jsonobject.put("d", description);
        if(icon != null)
            jsonobject.put("i", icon);
        // Unlike the strings, the enabled flag is written even when false, so the "e" key is
        // always present for fromJson's getBoolean.
        jsonobject.put("e", enabled);
        return jsonobject;
    }

    @Override
    public final void fromJson(JsonObject jsonobject)
    {
        name = jsonobject.getString("n");
        description = jsonobject.getString("d");
        icon = jsonobject.getString("i");
        enabled = jsonobject.getBoolean("e");
    }

    public final String getName()
    {
        return name;
    }

    public final String getDescription()
    {
        return description;
    }

    public final String getIcon()
    {
        return icon;
    }

    private String name;
    private String description;
    private String icon;
    /**
     * Has no getter here and is visible only through the JSON form.
     */
    private boolean enabled;

    public interface Json
    {
    }
}
