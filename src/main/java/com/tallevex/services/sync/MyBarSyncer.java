/*
 * Adapts SyncerBase to the mybar table of ingredients, keyed by ingredient_id. Server Ingredient
 * items become rows, and flagged local rows become BarItem objects that hold only the ingredient
 * id. MyBarStore answers whether an ingredient is stored and announces updates. SyncService keeps
 * one shared instance.
 */
package com.tallevex.services.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tallevex.api.domain.BarItem;
import com.tallevex.api.domain.Ingredient;
import com.tallevex.api.sync.SyncOperationType;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.storage.MyBarStore;
import com.tallevex.util.CollectionUtils;

import java.util.List;
import java.util.Set;

public final class MyBarSyncer extends SyncerBase {
    static MyBarSyncer instance;

    MyBarSyncer(Context context) {
        super(context);
    }

    @Override
    protected final ContentValues toContentValues(Object item) {
        Ingredient ingredient = (Ingredient) item;
        ContentValues values = new ContentValues();
        values.put("ingredient_id", Long.valueOf(ingredient.getId()));
        values.put("name", ingredient.getName());
        return values;
    }

    @Override
    protected final Object fromCursor(Cursor cursor) {
        // Only column 0, the ingredient id, is read; getColumns lists just that column, so
        // SyncerBase appends the deleted flag at index 1.
        BarItem barItem = new BarItem();
        barItem.setIngredientId(cursor.getLong(0));
        return barItem;
    }

    @Override
    protected final String getTableName() {
        return "mybar";
    }

    @Override
    protected final List<Long> toRemoteIds(List<Object> items) {
        return CollectionUtils.select(items, new IngredientIdMapper(this));
    }

    @Override
    protected final void notifyChanged(Set<Long> affectedIds) {
        // The affected ids are not passed on; the store is only told that something changed.
        MyBarStore.notifyMyBarUpdated(getContext(), true);
    }

    @Override
    protected final String getIdColumn() {
        return "ingredient_id";
    }

    @Override
    protected final boolean isStored(Object item) {
        Ingredient ingredient = (Ingredient) item;
        // A server ingredient already present is not inserted again, so sync counts it as neither
        // added nor removed.
        return MyBarStore.hasIngredient(this.context, ingredient.getId());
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
        return new String[]{"ingredient_id"};
    }

    @Override
    public final boolean isEnabled() {
        return AppPreferences.getBoolean("sync_mybar", true);
    }

    @Override
    public final SyncOperationType getType() {
        return SyncOperationType.MyBar;
    }
}
