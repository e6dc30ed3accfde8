/*
 * Login payload holding a username and a password. They are written to JSON under "u" and "p" with
 * an optional "type" id, and fromJson reads them back. Only setters are exposed.
 */
package com.tallevex.api;

import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.TypeIdRegistry;

import java.io.Serializable;

public class LoginRequest
    implements JsonSerializable, Serializable
{

    public LoginRequest()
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
        // Null fields are omitted, so a request with only a username set yields an object with no
        // "p" key.
        if(username != null)
            jsonobject.put("u", username);
        if(password != null)
            jsonobject.put("p", password);
        return jsonobject;
    }

    @Override
    public final void fromJson(JsonObject jsonobject)
    {
        username = jsonobject.getString("u");
        password = jsonobject.getString("p");
    }

    public final void setUsername(String username)
    {
        this.username = username;
    }

    public final void setPassword(String password)
    {
        this.password = password;
    }

    private String username;
    /**
     * Both fields also take part in Java serialization, since the class is Serializable and
     * neither field is transient.
     */
    private String password;

    public interface Json
    {
    }
}
