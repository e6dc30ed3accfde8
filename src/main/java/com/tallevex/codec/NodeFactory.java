/*
 * Builds JsonSerializable objects from JSON and turns objects into JSON-ready values. create reads
 * the integer "type" field, looks up its class in TypeIdRegistry and passes it to instantiate.
 * instantiate calls the no-argument constructor and then fromJson. isActive reads a per-thread
 * Boolean flag.
 */
package com.tallevex.codec;

import com.tallevex.api.util.ApiCollection;

import java.util.Collection;

import lombok.SneakyThrows;

public final class NodeFactory {
    private static final ThreadLocal threadFlag = new ThreadLocal();

    /** Creates an instance of the class registered for the object's "type" id. */
    public static JsonSerializable create(JsonObject json) {
        Class type = TypeIdRegistry.getInstance().getClassForId(json.getInt("type"));
        return (JsonSerializable) instantiate(json, type);
    }

    @SneakyThrows
    public static <T> T instantiate(Object json, Class<T> clazz) {
        JsonSerializable object;
        try {
            // The class needs an accessible no-argument constructor; reflection failures are
            // wrapped in CodecException and thrown without a throws clause through @SneakyThrows.
            object = (JsonSerializable) clazz.newInstance();
            object.fromJson((JsonObject) json);
            return (T) object;
        } catch (IllegalAccessException ex) {
            throw new CodecException(ex);
        } catch (InstantiationException ex) {
            throw new CodecException(ex);
        }
    }

    /** Converts serializable objects and collections to their JSON form; other values pass through. */
    public static Object unwrap(Object value) {
        if (value != null) {
            if (value instanceof JsonSerializable) {
                value = ((JsonSerializable) value).toJson();
            } else if (value instanceof Collection) {
                value = new ApiCollection((Collection) value).toJson();
            }
        }

        return value;
    }

    public static boolean isActive() {
        // A flag that was never set on this thread reads as false.
        Boolean flag = (Boolean) threadFlag.get();
        return flag != null && flag.booleanValue();
    }
}
