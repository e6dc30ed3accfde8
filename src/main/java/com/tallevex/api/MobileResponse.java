/*
 * Response envelope whose only content is the payload "d". toJson unwraps it through NodeFactory,
 * and fromJson rebuilds it by shape in the same way MobileRequest decodes its payload.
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

public class MobileResponse
    implements JsonSerializable, Serializable
{

    public MobileResponse()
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
        if(data != null)
            jsonobject.put("d", NodeFactory.unwrap(data));
        return jsonobject;
    }

    @Override
    public final void fromJson(JsonObject jsonobject)
        throws CodecException
    {
        Object payload = jsonobject.get("d");
        // A JSON object becomes one object through NodeFactory.create and an array becomes a List.
        // Any other value, such as a string or a number, is stored unchanged. getData returns
        // whichever of these resulted.
        if(payload instanceof JsonObject)
            data = NodeFactory.create((JsonObject)payload);
        else
        if(payload instanceof JsonArray)
        {
            JsonArray jsonarray = (JsonArray)payload;
            int size = jsonarray.size();
            List list = new ArrayList();
            int i = 0;
            // Index loop over the array that ends on the break at size. Object elements are
            // created through NodeFactory and the rest are added unchanged, so an empty array
            // yields an empty list.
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

    public final Object getData()
    {
        return data;
    }

    private Object data;

    public interface Json
    {
    }
}
