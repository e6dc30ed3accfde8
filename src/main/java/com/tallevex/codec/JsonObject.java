/*
 * Wraps org.json's JSONObject so that callers never handle org.json types. On the way in, unwrap
 * strips JsonObject and JsonArray values to their inner objects; on the way out, wrap rebuilds
 * them and turns JSONObject.NULL into null. Parse errors become CodecException, put errors become
 * IllegalArgumentException, and a missing key in the required getters becomes
 * IllegalStateException.
 */
package com.tallevex.codec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * JSON object on the platform's org.json. Nested objects and arrays come back as JsonObject and
 * JsonArray; an absent key reads as null, except for the primitive getters, which fail.
 */
public class JsonObject {
    final JSONObject json;

    public JsonObject() {
        this(new JSONObject());
    }

    public JsonObject(String text) throws CodecException {
        try {
            json = new JSONObject(text);
        } catch (JSONException ex) {
            throw new CodecException(ex);
        }
    }

    JsonObject(JSONObject json) {
        this.json = json;
    }

    /**
     * Each call makes a new wrapper around the same org.json object, so a change made through one
     * wrapper shows in the other.
     */
    static Object wrap(Object value) {
        if (value instanceof JSONObject) {
            return new JsonObject((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return new JsonArray((JSONArray) value);
        }
        // With this mapping, an explicit JSON null and an absent key both read as null.
        return value == JSONObject.NULL ? null : value;
    }

    static Object unwrap(Object value) {
        if (value instanceof JsonObject) {
            return ((JsonObject) value).json;
        }
        if (value instanceof JsonArray) {
            return ((JsonArray) value).json;
        }
        return value;
    }

    public JsonObject put(String key, Object value) {
        try {
            // org.json rejects a NaN or infinite number here, and the error is rethrown unchecked.
            json.put(key, unwrap(value));
        } catch (JSONException ex) {
            throw new IllegalArgumentException(ex);
        }
        return this;
    }

    public boolean has(String key) {
        return json.has(key);
    }

    public Iterator keys() {
        return json.keys();
    }

    public Object get(String key) {
        return opt(key);
    }

    public Object opt(String key) {
        return wrap(json.opt(key));
    }

    public String getString(String key) {
        // isNull is true for an absent key or an explicit null, giving null; otherwise optString
        // returns the value as text, e.g. 5 reads as "5".
        return json.isNull(key) ? null : json.optString(key);
    }

    public String getText(String key) {
        return getString(key);
    }

    public String optString(String key) {
        return getString(key);
    }

    private Object required(String key) {
        try {
            // An absent key throws; a JSON null comes back as JSONObject.NULL and then fails the
            // caller's cast.
            return json.get(key);
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public int getInt(String key) {
        // A number stored as text, e.g. "5", throws ClassCastException here instead of being
        // parsed.
        return ((Number) required(key)).intValue();
    }

    public Integer getInteger(String key) {
        return getInt(key);
    }

    public long getLong(String key) {
        return ((Number) required(key)).longValue();
    }

    public double getDouble(String key) {
        return ((Number) required(key)).doubleValue();
    }

    public boolean getBoolean(String key) {
        return (Boolean) required(key);
    }

    public int optInt(String key) {
        // Unlike getInt, numeric text is converted here, and an absent or unparsable value gives
        // 0.
        return json.optInt(key);
    }

    public long optLong(String key) {
        return json.optLong(key);
    }

    public double optDouble(String key) {
        // The default of 0 is given explicitly because org.json's one-argument optDouble returns
        // NaN.
        return json.optDouble(key, 0);
    }

    public boolean optBoolean(String key) {
        return json.optBoolean(key);
    }

    public JsonObject getJsonObject(String key) {
        // Returns null for an absent key; a value that is not an object throws ClassCastException.
        return (JsonObject) opt(key);
    }

    public JsonObject getNestedObject(String key) {
        return getJsonObject(key);
    }

    public JsonArray getJsonArray(String key) {
        return (JsonArray) opt(key);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
