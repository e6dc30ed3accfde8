/*
 * Holds Long keys with integer values and writes them as one flat JSON object, each key turned
 * into its decimal string alongside a "type" entry. fromJson reverses this by parsing every other
 * key as a long and reading its value with getInt, adding to any entries already present. For
 * example, {"42": 7} yields 42L mapped to 7.
 */
package com.tallevex.api.util;

import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.TypeIdRegistry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LongIntegerHashMap extends HashMap implements JsonSerializable {
    @Override
    public final JsonObject toJson() {
        return toJson(true);
    }

    @Override
    public final JsonObject toJson(boolean includeType) {
        JsonObject root = new JsonObject();

        // type information is always added
        Class cls = this.getClass();

        root.put("type", TypeIdRegistry.getInstance().getId(cls));

        String key;
        Object value;
        Iterator pairs = this.entrySet().iterator();
        Map.Entry pair;

        while (pairs.hasNext()) {
            pair = (Map.Entry) pairs.next();

            // Each key must be a Long, or this cast throws ClassCastException.
            key = ((Long) pair.getKey()).toString();
            value = pair.getValue();

            root.put(key, value);
        }

        return root;
    }

    @Override
    public final void fromJson(JsonObject jsonObj) {
        Iterator keys = jsonObj.keys();

        String key;
        Integer value;

        while (keys.hasNext()) {
            key = (String) keys.next();

            // skip the type id entry
            if (!key.equals("type")) {
                value = jsonObj.getInt(key);
                this.put(Long.parseLong(key), value);
            }
        }
    }
}
