/*
 * Outcome of creating a user in JSON. The success flag "s" is always present, while a nested User
 * "u", an error code "ec" and an error message "e" appear only when set. fromJson restores the
 * user with NodeFactory.instantiate and the error with ErrorDetails.fromCode.
 */
package com.tallevex.api;

import com.tallevex.api.domain.User;
import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.NodeFactory;
import com.tallevex.codec.TypeIdRegistry;
import com.tallevex.util.ErrorDetails;

import java.io.Serializable;

public class CreateUserResult
    implements JsonSerializable, Serializable
{

    public CreateUserResult()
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
        if(user != null)
            jsonobject.put("u", NodeFactory.unwrap(user));
        jsonobject.put("s", success);
        if(error != null)
            jsonobject.put("ec", error.getCode());
        if(errorMessage != null)
            jsonobject.put("e", errorMessage);
        return jsonobject;
    }

    @Override
    public final void fromJson(JsonObject jsonobject)
    {
        // Guarded with has, so a response without "u" keeps user null, and getUser then returns
        // that null.
        if(jsonobject.has("u"))
            user = (User)NodeFactory.instantiate(jsonobject.getNestedObject("u"), User.class);
        success = jsonobject.getBoolean("s");
        if(jsonobject.has("ec"))
            error = ErrorDetails.fromCode(jsonobject.getInt("ec"));
        errorMessage = jsonobject.getString("e");
    }

    public final User getUser()
    {
        return user;
    }

    public final boolean isSuccess()
    {
        return success;
    }

    public final String getErrorMessage()
    {
        return errorMessage;
    }

    private User user;
    private boolean success;
    /**
     * Kept only as its numeric code in JSON and has no getter here; getErrorMessage exposes only
     * the text.
     */
    private ErrorDetails error;
    private String errorMessage;

    public interface Json
    {
    }
}
