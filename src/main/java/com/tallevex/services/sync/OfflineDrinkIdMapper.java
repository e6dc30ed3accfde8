/*
 * Maps a Drink to its id as a Long; OfflineDrinkSyncer.toRemoteIds applies it to every server item
 * to list their ids.
 */
package com.tallevex.services.sync;

import com.tallevex.api.domain.Drink;
import com.tallevex.util.ItemMapper;

final class OfflineDrinkIdMapper implements ItemMapper {
    final OfflineDrinkSyncer syncer;

    OfflineDrinkIdMapper(OfflineDrinkSyncer syncer) {
        this.syncer = syncer;
    }

    @Override
    public final Object transform(Object item) {
        return Long.valueOf(((Drink) item).getId());
    }
}
