/*
 * Counts of rows that one SyncerBase.sync pass inserted and removed locally.
 */
package com.tallevex.services.sync;

public final class SyncResult {
    int added;
    int removed;

    public SyncResult() {
    }
}
