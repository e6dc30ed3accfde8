package com.tallevex.api.sync;

/**
 * Marker interface.
 */
public interface SyncMessage$Json {
}
