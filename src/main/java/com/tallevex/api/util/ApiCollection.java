package com.tallevex.api.util;

import com.tallevex.codec.CodecException;
import com.tallevex.codec.JsonArray;
import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.NodeFactory;
import com.tallevex.codec.TypeIdRegistry;

import java.util.ArrayList;
import java.util.Collection;

/**
 * List that encodes itself with a fixed type id, the type id of its
 * first element ("itype") and its elements ("l").
 */
public class ApiCollection<E> extends ArrayList<E> implements JsonSerializable {

    public ApiCollection() {
    }

    public ApiCollection(Collection c) {
        super(c);
    }

    public ApiCollection(Object... data) {
        int len = data.length;
        for (int i = 0; i < len; i++) {
            this.add((E) data[i]);
        }
    }

    @Override
    public final JsonObject toJson() {
        return toJson(false);
    }

    @Override
    public final JsonObject toJson(boolean includeType) {
        JsonObject root = new JsonObject();

        // fixed type id for collections
        root.put("type", 100);

        Class cls;
        Object o;
        JsonArray array = new JsonArray();

        int len = this.size();
        // An empty collection gets no "itype", and fromJson then adds nothing, so empty
        // round-trips as empty.
        if (len > 0) {
            o = this.get(0);
            // The first element alone sets the element type; a mixed list would be decoded
            // entirely as the first element's class.
            cls = o.getClass();

            root.put("itype", TypeIdRegistry.getInstance().getId(cls));

            JsonSerializable data;
            // When the first element is JsonSerializable, every element is cast to it, so a
            // non-JsonSerializable element later in the list throws ClassCastException.
            if (o instanceof JsonSerializable) {

                for (Object element : this) {
                    data = (JsonSerializable) element;
                    // Elements are encoded without their own type id; "itype" carries it for the
                    // whole list.
                    array.add(data.toJson(false));
                }

            } else {
                for (Object element : this) {
                    array.add(element);
                }
            }
        }

        root.put("l", array);

        return root;
    }

    @Override
    public final void fromJson(JsonObject jsonObj) throws CodecException {
        int type;

        // Without "itype" nothing is added, even if "l" holds entries.
        if (jsonObj.has("itype")) {
            type = jsonObj.getInt("itype");

            Class cls;

            cls = TypeIdRegistry.getInstance().getClassForId(type);

            JsonArray array = jsonObj.getJsonArray("l");
            Object o;

            // JsonSerializable element classes are rebuilt per element; other classes take the raw
            // JSON values.
            if (JsonSerializable.class.isAssignableFrom(cls)) {

                for (int i = 0; i < array.size(); i++) {
                    o = NodeFactory.instantiate(array.getJsonObject(i), cls);
                    this.add((E) o);
                }

            } else {
                // Small numbers come back as Integer; a Long list widens them.
                for (int i = 0; i < array.size(); i++) {
                    o = array.get(i);
                    this.add((E) (cls == Long.class && o instanceof Integer ? Long.valueOf((Integer) o) : o));
                }
            }
        }
    }
}
