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

/**
 * Syncs favorite drinks with the favorites table, keyed by drink_id.
 */
public final class FavoritesSyncer extends SyncerBase {
    static FavoritesSyncer instance;

    FavoritesSyncer(Context paramContext) {
        super(paramContext);
    }

    @Override
    protected final ContentValues toContentValues(Object paramObject) {
        Drink localDrink = (Drink) paramObject;
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("drink_id", Long.valueOf(localDrink.getId()));
        localContentValues.put("name", localDrink.getName());
        localContentValues.put("type", Integer.valueOf(localDrink.getType().getCode()));
        // Stores the drink's disliked ingredients as a comma-joined list in the ingredients
        // column.
        localContentValues.put("ingredients", CollectionUtils.join(",", localDrink.getDislikedIngredients()));
        return localContentValues;
    }

    @Override
    protected final Object fromCursor(Cursor paramCursor) {
        // Reads the cursor built by getLocalChanges: index 0 is drink_id and index 2 is comments,
        // following getColumns.
        Favorite localFavorite = new Favorite();
        localFavorite.setDrinkId(paramCursor.getLong(0));
        localFavorite.setComment(paramCursor.getString(2));
        return localFavorite;
    }

    @Override
    protected final String getTableName() {
        return "favorites";
    }

    @Override
    protected final List<Long> toRemoteIds(List<Object> paramList) {
        List<Long> aList = CollectionUtils.select(paramList, new DrinkIdMapper(this));
        return aList;
    }

    @Override
    protected final void notifyChanged(Set<Long> paramSet) {
        // Receives the ids of rows inserted or removed in this sync.
        FavoritesStore.notifyFavoritesUpdated(getContext(), paramSet);
    }

    @Override
    protected final String getIdColumn() {
        return "drink_id";
    }

    @Override
    protected final boolean isStored(Object paramObject) {
        Drink localDrink = (Drink) paramObject;
        return FavoritesStore.isFavorite(this.context, localDrink.getId());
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
        // Order matters: fromCursor reads id at index 0 and comments at index 2, and the base
        // class adds is_deleted again at index 3.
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
