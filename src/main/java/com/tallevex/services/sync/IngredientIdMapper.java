/*
 * Maps an Ingredient to its id as a Long; MyBarSyncer.toRemoteIds applies it to every server item
 * to list their ids.
 */
package com.tallevex.services.sync;

import com.tallevex.api.domain.Ingredient;
import com.tallevex.util.ItemMapper;

final class IngredientIdMapper implements ItemMapper {
    final MyBarSyncer syncer;

    IngredientIdMapper(MyBarSyncer syncer) {
        this.syncer = syncer;
    }

    @Override
    public final Object transform(Object item) {
        return Long.valueOf(((Ingredient) item).getId());
    }
}
