/*
 * Objects turned into a JsonObject and filled back from one, failing with CodecException.
 */
package com.tallevex.codec;

public interface JsonSerializable {
    JsonObject toJson();

    JsonObject toJson(boolean includeType);

    void fromJson(JsonObject json) throws CodecException;
}
