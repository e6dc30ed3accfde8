/*
 * Holds at most one SyncOperation per SyncOperationType and writes them into a single JSON object
 * under "d", keyed by each type's numeric value as a string. setOperation replaces any operation
 * already stored for the same type. fromJson walks every enum constant and looks up its key, so
 * entries whose key matches no constant are skipped. It adds to the map rather than clearing it.
 */
package com.tallevex.api.sync;

import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.NodeFactory;
import com.tallevex.codec.TypeIdRegistry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SyncData implements JsonSerializable {

    private Map operations = new HashMap();

    /**
     * @see com.tallevex.codec.JsonSerializable#toJson()
     */
    @Override
    public final JsonObject toJson() {
        return toJson(true);
    }

    /**
     * @see com.tallevex.codec.JsonSerializable#toJson(boolean)
     */
    @Override
    public final JsonObject toJson(boolean includeType) {
        JsonObject root = new JsonObject();

        // do we have to add type information?
        if (includeType) {
            // Uses the class literal, not getClass(), so a subclass would still be tagged with the
            // SyncData type id.
            Class cls = SyncData.class;

            root.put("type", TypeIdRegistry.getInstance().getId(cls));
        }

        JsonObject data = new JsonObject();

        Iterator it = operations.entrySet().iterator();
        Map.Entry entry;

        while (it.hasNext()) {
            entry = (Map.Entry) it.next();

            // keyed by the operation type's value as string
            data.put(Integer.toString(((SyncOperationType)entry.getKey()).getValue()), NodeFactory.unwrap(entry.getValue()));
        }

        root.put("d", data);

        return root;
    }

    public final void setOperation(SyncOperationType key, SyncOperation operation) {
        this.operations.put(key, operation);
    }

    /**
     * @see com.tallevex.codec.JsonSerializable#fromJson(com.tallevex.codec.JsonObject)
     */
    @Override
    public final void fromJson(JsonObject jsonObj) {
        // toJson always writes "d", even when the map is empty, so input it produced always has
        // this key.
        JsonObject data = jsonObj.getJsonObject("d");

        SyncOperationType[] types = SyncOperationType.values();

        String key;
        for (SyncOperationType type : types) {
            key = Integer.toString(type.getValue());

            if (data.has(key)) { // has sync data of this type?
                this.setOperation(
                        type,
                        (SyncOperation) NodeFactory.instantiate(
                                data.getJsonObject(key),
                                SyncOperation.class
                        )
                );

            }
        }
    }

    /**
     * Has sync operation of specified type?
     *
     * @param type Operation type
     * @return If true, has sync operation of specified type; otherwise, false
     */
    public final boolean hasOperation(SyncOperationType type) {
        return this.operations.containsKey(type);
    }

    public final SyncOperation getOperation(SyncOperationType type) {
        return (SyncOperation) this.operations.get(type);
    }

}
