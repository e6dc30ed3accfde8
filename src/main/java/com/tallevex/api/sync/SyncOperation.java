/*
 * Describes one sync step: an operation type, collections of changed and deleted items, a state
 * collection, and free-form content, converted to and from the codec's JSON form. The collections
 * are nested through NodeFactory in both directions, while the type travels as its integer value.
 * Setters exist for changed items, deleted items and content, and only state has a getter.
 */
package com.tallevex.api.sync;

import com.tallevex.api.util.ApiCollection;
import com.tallevex.codec.CodecException;
import com.tallevex.codec.JsonArray;
import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.NodeFactory;
import com.tallevex.codec.TypeIdRegistry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Encodes type as "t" (its numeric value), changed items "n", deleted items "d", state "s" and
 * content "c", each omitted when null.
 */
public class SyncOperation implements JsonSerializable, Serializable {

    private SyncOperationType type;
    private ApiCollection changedItems;
    private ApiCollection deletedItems;
    private ApiCollection state;
    private Object content;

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
            Class cls = this.getClass();

            root.put("type", TypeIdRegistry.getInstance().getId(cls));
        }

        if (type != null) {
            // Stores the integer from SyncOperationType rather than the enum name; fromJson maps
            // it back with fromValue.
            root.put("t", type.getValue());
        }

        if (changedItems != null) {
            root.put("n", NodeFactory.unwrap(changedItems));
        }

        if (deletedItems != null) {
            root.put("d", NodeFactory.unwrap(deletedItems));
        }

        if (state != null) {
            root.put("s", NodeFactory.unwrap(state));
        }

        if (content != null) {
            root.put("c", NodeFactory.unwrap(content));
        }

        return root;
    }

    public final void setChangedItems(ApiCollection changedItems) {
        this.changedItems = changedItems;
    }

    /**
     * @see JsonSerializable#fromJson(JsonObject)
     */
    @Override
    public final void fromJson(JsonObject jsonObj) throws CodecException {
        Object value;

        if (jsonObj.has("t")) {
            // fromValue throws IllegalArgumentException for a number no constant carries, for
            // example 9, so one unknown type fails the whole decode.
            type = SyncOperationType.fromValue(jsonObj.getInt("t"));
        }

        if (jsonObj.has("n")) {
            changedItems = (ApiCollection) NodeFactory.instantiate(jsonObj.getJsonObject("n"), ApiCollection.class);
        }

        if (jsonObj.has("d")) {
            deletedItems = (ApiCollection) NodeFactory.instantiate(jsonObj.getJsonObject("d"), ApiCollection.class);
        }

        if (jsonObj.has("s")) {
            state = (ApiCollection) NodeFactory.instantiate(jsonObj.getJsonObject("s"), ApiCollection.class);
        }

        // Unlike the other fields, content is assigned on every call, from whatever get returns
        // for "c".
        value = jsonObj.get("c");

        // content may be an object, an array of objects/values, or a plain value
        if (value instanceof JsonObject) {
            JsonObject node = (JsonObject) value;
            // A single object is rebuilt with NodeFactory.create, which, unlike instantiate, is
            // given no expected class.
            this.content = NodeFactory.create(node);

        } else if (value instanceof JsonArray) {
            JsonArray node = (JsonArray) value;
            int len = node.size();

            // Array elements that are JSON objects are built by NodeFactory.create, while other
            // elements go in unchanged; for example, [{...}, 5, "x"] becomes a list of the created
            // object, 5 and "x".
            List tmp = new ArrayList();

            Object element;

            for (int i = 0; i < len; i++) {
                element = node.get(i);

                if (element instanceof JsonObject) {
                    tmp.add(NodeFactory.create((JsonObject) element));
                } else {
                    tmp.add(element);
                }
            }

            this.content = tmp;

        } else {
            // Plain values such as a number or string are kept as the codec returned them.
            this.content = value;
        }

    }

    public final void setContent(Object content) {
        this.content = content;
    }

    public final ApiCollection getState() {
        return this.state;
    }

    public final void setDeletedItems(ApiCollection deletedItems) {
        this.deletedItems = deletedItems;
    }

    /**
     * Marker interface.
     */
    public interface Json {
    }
}
