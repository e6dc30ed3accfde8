/*
 * Adapts SyncerBase to the favorites table, keyed by drink_id. Server Drink items become rows, and
 * flagged local rows become Favorite objects to send. FavoritesStore tells whether a drink is
 * already stored and announces changes with the affected ids. SyncService keeps one shared
 * instance, and SyncThread calls getLocalChanges before each server round trip and sync after it.
 */
package com.tallevex.services.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tallevex.api.domain.Drink;
import com.tallevex.api.domain.Favorite;
import com.tallevex.api.sync.SyncOperationType;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.storage.FavoritesStore;
import com.tallevex.util.CollectionUtils;

import java.util.List;
import java.util.Set;

public final class FavoritesSyncer extends SyncerBase {
    static FavoritesSyncer instance;

    FavoritesSyncer(Context context) {
        super(context);
    }

    @Override
    protected final ContentValues toContentValues(Object item) {
        // Builds a row for a server drink; SyncerBase.sync adds the deleted and sync-needed flags
        // as 0 before inserting. The drink's disliked ingredients are stored comma-joined in the
        // ingredients column.
        Drink drink = (Drink) item;
        ContentValues values = new ContentValues();
        values.put("drink_id", Long.valueOf(drink.getId()));
        values.put("name", drink.getName());
        values.put("type", Integer.valueOf(drink.getType().getCode()));
        values.put("ingredients", CollectionUtils.join(",", drink.getDislikedIngredients()));
        return values;
    }

    @Override
    protected final Object fromCursor(Cursor cursor) {
        // Reads columns in getColumns order: index 0 is drink_id and index 2 is comments. Index 1
        // and the deleted flag that SyncerBase appends are not read here.
        Favorite favorite = new Favorite();
        favorite.setDrinkId(cursor.getLong(0));
        favorite.setComment(cursor.getString(2));
        return favorite;
    }

    @Override
    protected final String getTableName() {
        return "favorites";
    }

    @Override
    protected final List<Long> toRemoteIds(List<Object> items) {
        return CollectionUtils.select(items, new DrinkIdMapper(this));
    }

    @Override
    protected final void notifyChanged(Set<Long> affectedIds) {
        FavoritesStore.notifyFavoritesUpdated(getContext(), affectedIds);
    }

    @Override
    protected final String getIdColumn() {
        return "drink_id";
    }

    @Override
    protected final boolean isStored(Object item) {
        Drink drink = (Drink) item;
        return FavoritesStore.isFavorite(this.context, drink.getId());
    }

    @Override
    protected final String getSyncNeededColumn() {
        return "sync_needed";
    }

    @Override
    protected final String getDeletedColumn() {
        return "is_deleted";
    }

    @Override
    protected final String[] getColumns() {
        // The id column stays first because fromCursor reads it at index 0 and SyncerBase finds it
        // by the first match.
        return new String[]{"drink_id", "is_deleted", "comments"};
    }

    @Override
    public final boolean isEnabled() {
        return AppPreferences.getBoolean("sync_favorites", true);
    }

    @Override
    public final SyncOperationType getType() {
        return SyncOperationType.Favorites;
    }
}
