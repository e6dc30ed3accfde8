/*
 * Request envelope holding an optional auth section "a", version "v", request id "i" and a payload
 * "d" of any shape. toJson unwraps the auth section and the payload through NodeFactory. fromJson
 * rebuilds the auth section as AuthSection and turns the payload back into objects according to
 * its JSON shape.
 */
package com.tallevex.api;

import com.tallevex.codec.CodecException;
import com.tallevex.codec.JsonArray;
import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.NodeFactory;
import com.tallevex.codec.TypeIdRegistry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MobileRequest
    implements JsonSerializable, Serializable
{

    public MobileRequest()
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
        if(auth != null)
            jsonobject.put("a", NodeFactory.unwrap(auth));
        if(version != null)
            jsonobject.put("v", version);
        if(requestId != null)
            jsonobject.put("i", requestId);
        if(data != null)
            jsonobject.put("d", NodeFactory.unwrap(data));
        return jsonobject;
    }

    public final void setAuth(AuthSection auth)
    {
        this.auth = auth;
    }

    @Override
    public final void fromJson(JsonObject jsonobject)
        throws CodecException
    {
        if(jsonobject.has("a"))
            auth = (AuthSection)NodeFactory.instantiate(jsonobject.getNestedObject("a"), AuthSection.class);
        version = jsonobject.getString("v");
        requestId = jsonobject.getString("i");
        // The payload is decoded by shape: a JSON object becomes one object through
        // NodeFactory.create, an array becomes a List built element by element, and any other
        // value is stored unchanged.
        Object payload = jsonobject.get("d");
        if(payload instanceof JsonObject)
            data = NodeFactory.create((JsonObject)payload);
        else
        if(payload instanceof JsonArray)
        {
            JsonArray jsonarray = (JsonArray)payload;
            int size = jsonarray.size();
            List list = new ArrayList();
            int i = 0;
            // Walks indices 0 to size-1 and leaves through the break, so an empty array gives an
            // empty list. Object elements are rebuilt with NodeFactory.create and other elements,
            // such as strings or numbers, are added as they are, so a mixed array keeps its order.
            do
            {
                if(i >= size)
                    break;
                Object element = jsonarray.get(i);
                if(element instanceof JsonObject)
                    list.add(NodeFactory.create((JsonObject)element));
                else
                    list.add(element);
                i++;
            } while(true);
            data = list;
        } else
        {
            data = payload;
        }
    }

    public final void setData(Object data)
    {
        this.data = data;
    }

    public final void setVersion(String version)
    {
        this.version = version;
    }

    public final void setRequestId(String requestId)
    {
        this.requestId = requestId;
    }

    private AuthSection auth;
    private String version;
    private String requestId;
    private Object data;

    public interface Json
    {
    }
}
