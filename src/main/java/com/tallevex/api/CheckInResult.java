/*
 * Check-in outcome as JSON. The id "i" and success flag "s" are always written, while an error
 * code "ec", a message "e", a friend collection "fp" and a badge collection "be" are written only
 * when set. fromJson mirrors this, turning "ec" back into ErrorDetails through fromCode and the
 * nested objects back into ApiCollection through NodeFactory.instantiate.
 */
package com.tallevex.api;

import com.tallevex.api.util.ApiCollection;
import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.NodeFactory;
import com.tallevex.codec.TypeIdRegistry;
import com.tallevex.util.ErrorDetails;

import java.io.Serializable;

public class CheckInResult
    implements JsonSerializable, Serializable
{

    public CheckInResult()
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
        jsonobject.put("i", checkInId);
        jsonobject.put("s", success);
        // The error travels as its numeric code, not as the object, so only what
        // ErrorDetails.fromCode can rebuild from that code survives a round trip.
        if(error != null)
            jsonobject.put("ec", error.getCode());
        if(errorMessage != null)
            jsonobject.put("e", errorMessage);
        if(friends != null)
            jsonobject.put("fp", NodeFactory.unwrap(friends));
        if(badges != null)
            jsonobject.put("be", NodeFactory.unwrap(badges));
        return jsonobject;
    }

    @Override
    public final void fromJson(JsonObject jsonobject)
    {
        checkInId = jsonobject.getLong("i");
        success = jsonobject.getBoolean("s");
        // Absent optional keys leave error, friends and badges null, and the getters then return
        // null.
        if(jsonobject.has("ec"))
            error = ErrorDetails.fromCode(jsonobject.getInt("ec"));
        errorMessage = jsonobject.getString("e");
        if(jsonobject.has("fp"))
            friends = (ApiCollection)NodeFactory.instantiate(jsonobject.getNestedObject("fp"), ApiCollection.class);
        if(jsonobject.has("be"))
            badges = (ApiCollection)NodeFactory.instantiate(jsonobject.getNestedObject("be"), ApiCollection.class);
    }

    public final boolean isSuccess()
    {
        return success;
    }

    public final ApiCollection getFriends()
    {
        return friends;
    }

    public final ApiCollection getBadges()
    {
        return badges;
    }

    /**
     * Written and read under "i" but has no getter here.
     */
    private long checkInId;
    private boolean success;
    private ErrorDetails error;
    private String errorMessage;
    private ApiCollection friends;
    private ApiCollection badges;

    public interface Json
    {
    }
}
