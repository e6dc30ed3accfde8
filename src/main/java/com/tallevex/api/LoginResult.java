/*
 * Login outcome in JSON: the success flag "s" is always written, while error text "e", a nested
 * User "u", a code "c" and the "mfr" id are written only when set. fromJson restores the user
 * through NodeFactory.instantiate and widens an Integer "mfr" to Long.
 */
package com.tallevex.api;

import com.tallevex.api.domain.User;
import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.NodeFactory;
import com.tallevex.codec.TypeIdRegistry;

import java.io.Serializable;

/**
 * Login outcome; "mfr" carries the id of the last friend request the user has had.
 */
public class LoginResult
    implements JsonSerializable, Serializable
{

    public LoginResult()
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
        jsonobject.put("s", success);
        // Here the error is plain text under "e", unlike CheckInResult and CreateUserResult, which
        // send an ErrorDetails code under "ec".
        if(error != null)
            jsonobject.put("e", error);
        if(user != null)
            jsonobject.put("u", NodeFactory.unwrap(user));
        if(code != null)
            jsonobject.put("c", code);
        if(lastFriendRequestId != null)
            jsonobject.put("mfr", lastFriendRequestId);
        return jsonobject;
    }

    @Override
    public final void fromJson(JsonObject jsonobject)
    {
        success = jsonobject.getBoolean("s");
        error = jsonobject.getString("e");
        if(jsonobject.has("u"))
            user = (User)NodeFactory.instantiate(jsonobject.getNestedObject("u"), User.class);
        code = jsonobject.getString("c");
        // The number may be parsed as Integer or Long. An Integer such as 42 becomes Long 42, a
        // Long is cast directly, a missing value leaves the field null, and any other numeric type
        // fails the Long cast.
        Object value = jsonobject.get("mfr");
        if(value != null)
            if(value instanceof Integer)
                lastFriendRequestId = Long.valueOf(((Integer)value).intValue());
            else
                lastFriendRequestId = (Long)value;
    }

    public final boolean isSuccess()
    {
        return success;
    }

    public final String getError()
    {
        return error;
    }

    public final User getUser()
    {
        return user;
    }

    public final Long getLastFriendRequestId()
    {
        return lastFriendRequestId;
    }

    private boolean success;
    private String error;
    private User user;
    /**
     * Written and read under "c" but not exposed by a getter.
     */
    private String code;
    private Long lastFriendRequestId;

    public interface Json
    {
    }
}
