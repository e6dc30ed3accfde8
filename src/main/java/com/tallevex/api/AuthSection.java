/*
 * Auth block written to JSON as "u" for the username and "uid" for the user id, with an optional
 * "type" id that TypeIdRegistry gives for the runtime class. fromJson reads both keys back.
 */
package com.tallevex.api;

import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.TypeIdRegistry;

import java.io.Serializable;

public class AuthSection
    implements JsonSerializable, Serializable
{

    public AuthSection()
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
        // Null fields are left out, so a section with neither field set yields only the type
        // entry, or an empty object without it.
        if(username != null)
            jsonobject.put("u", username);
        if(userId != null)
            jsonobject.put("uid", userId);
        return jsonobject;
    }

    @Override
    public final void fromJson(JsonObject jsonobject)
    {
        username = jsonobject.getString("u");
        userId = jsonobject.getString("uid");
    }

    public final void setUserId(String userId)
    {
        this.userId = userId;
    }

    private String username;
    private String userId;

    public interface Json
    {
    }
}
