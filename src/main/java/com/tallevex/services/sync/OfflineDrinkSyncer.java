/*
 * Adapts SyncerBase to the drink table. Each server Drink is stored as its id plus a JSON string,
 * and local rows flagged for sync are sent back as bare ids. DrinkStore answers whether a drink is
 * present and announces updates without the affected ids. SyncService keeps one shared instance.
 */
package com.tallevex.services.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tallevex.actions.AppHelper;
import com.tallevex.api.domain.Drink;
import com.tallevex.api.sync.SyncOperationType;
import com.tallevex.codec.NodeFactory;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.services.ServiceFactory;
import com.tallevex.storage.DrinkStore;
import com.tallevex.util.CollectionUtils;

import java.util.List;
import java.util.Set;

public final class OfflineDrinkSyncer extends SyncerBase {
    static OfflineDrinkSyncer instance;

    OfflineDrinkSyncer(Context context) {
        super(context);
    }

    /**
     * Builds the id and json columns for one drink. If NodeFactory.unwrap or the string conversion
     * throws IllegalArgumentException, the error is reported and the values come back with the id
     * only, so the row is still inserted, without json.
     */
    private ContentValues serializeDrink(Drink drink) {
        ContentValues values = new ContentValues();
        values.put("id", Long.valueOf(drink.getId()));
        try {
            values.put("json", NodeFactory.unwrap(drink).toString());
        } catch (IllegalArgumentException exception) {
            com.tallevex.api.domain.Error error = new com.tallevex.api.domain.Error();
            error.setMessage("Error serializing drink.");
            error.setExceptionMessage(exception.getMessage());
            error.setStackTrace(AppHelper.getInstance().stackTraceToString(exception));
            // A failure to report is swallowed, so serializing never throws to SyncerBase.sync.
            try {
                ServiceFactory.createErrorService(this.context).reportError(error);
            } catch (Exception ignored) {
            }
        }
        return values;
    }

    @Override
    protected final ContentValues toContentValues(Object item) {
        return serializeDrink((Drink) item);
    }

    @Override
    protected final Object fromCursor(Cursor cursor) {
        // Changed and deleted items are sent as ids, not as whole drinks.
        return Long.valueOf(cursor.getLong(0));
    }

    @Override
    protected final String getTableName() {
        return "drink";
    }

    @Override
    protected final List<Long> toRemoteIds(List<Object> items) {
        return CollectionUtils.select(items, new OfflineDrinkIdMapper(this));
    }

    @Override
    protected final void notifyChanged(Set<Long> affectedIds) {
        DrinkStore.notifyDrinksUpdated(getContext());
    }

    @Override
    protected final String getIdColumn() {
        return "id";
    }

    @Override
    protected final boolean isStored(Object item) {
        Drink drink = (Drink) item;
        return DrinkStore.hasDrink(this.context, drink.getId());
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
        // id sits at index 0, which fromCursor reads; is_deleted is listed here and appended once
        // more by SyncerBase, which reads the last copy.
        return new String[]{"id", "is_deleted"};
    }

    @Override
    public final boolean isEnabled() {
        return AppPreferences.getBoolean("sync_offline", true);
    }

    @Override
    public final SyncOperationType getType() {
        return SyncOperationType.OfflineDrinks;
    }
}
