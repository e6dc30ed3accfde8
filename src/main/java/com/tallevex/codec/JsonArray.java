/*
 * Wraps org.json's JSONArray. add uses JsonObject.unwrap to store JsonObject and JsonArray values
 * in their org.json form, and get uses JsonObject.wrap to rebuild them and to turn JSONObject.NULL
 * into null.
 */
package com.tallevex.codec;

import org.json.JSONArray;

/** JSON array on the platform's org.json, with elements read as JsonObject.get reads values. */
public class JsonArray {
    final JSONArray json;

    public JsonArray() {
        this(new JSONArray());
    }

    JsonArray(JSONArray json) {
        this.json = json;
    }

    public void add(Object value) {
        json.put(JsonObject.unwrap(value));
    }

    public int size() {
        return json.length();
    }

    public Object get(int index) {
        // opt gives null for an index out of range, so get returns null there instead of throwing.
        return JsonObject.wrap(json.opt(index));
    }

    public JsonObject getJsonObject(int index) {
        // Throws ClassCastException when the element is not an object.
        return (JsonObject) get(index);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
