/*
 * Carries two ApiCollections, names under "n" and data under "d", in the codec's JSON form; each
 * key is written only when its field is non-null. fromJson fills a field only when its key is
 * present, so an absent key leaves that field unchanged rather than resetting it to null. The
 * class is marked deprecated and declares no getters or setters.
 */
package com.tallevex.api.sync;

import com.tallevex.api.util.ApiCollection;
import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.NodeFactory;
import com.tallevex.codec.TypeIdRegistry;

import java.io.Serializable;

@Deprecated
public class SyncMessage implements JsonSerializable, Serializable {

    private ApiCollection names;
    private ApiCollection data;

    /**
     * @see JsonSerializable#toJson()
     */
    @Override
    public final JsonObject toJson() {
        return toJson(true);
    }

    /**
     * @see JsonSerializable#toJson(boolean)
     */
    @Override
    public final JsonObject toJson(boolean includeType) {
        JsonObject root = new JsonObject();

        // do we have to add type information?
        if (includeType) {
            // getClass() tags a subclass with its own type id.
            Class cls = this.getClass();

            root.put("type", TypeIdRegistry.getInstance().getId(cls));
        }

        if (names != null) {
            root.put("n", NodeFactory.unwrap(names));
        }

        if (data != null) {
            root.put("d", NodeFactory.unwrap(data));
        }

        return root;
    }

    /**
     * @see JsonSerializable#fromJson(JsonObject)
     */
    @Override
    public final void fromJson(JsonObject jsonObj) {
        if (jsonObj.has("n")) {
            names = (ApiCollection) NodeFactory.instantiate(jsonObj.getJsonObject("n"), ApiCollection.class);
        }

        if (jsonObj.has("d")) {
            data = (ApiCollection) NodeFactory.instantiate(jsonObj.getJsonObject("d"), ApiCollection.class);
        }
    }

    /**
     * Marker interface.
     */
    public interface Json {
    }
}
