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

/**
 * Keeps full drinks for offline use as JSON rows in the drink table, keyed by id.
 */
public final class OfflineDrinkSyncer extends SyncerBase {
    static OfflineDrinkSyncer instance;

    OfflineDrinkSyncer(Context paramContext) {
        super(paramContext);
    }

    private ContentValues serializeDrink(Drink paramDrink) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("id", Long.valueOf(paramDrink.getId()));
        // If encoding fails, the error is reported and the row keeps only its id, with no json
        // value.
        try {
            localContentValues.put("json", NodeFactory.unwrap(paramDrink).toString());
        } catch (IllegalArgumentException localCodecException) {
            com.tallevex.api.domain.Error localError = new com.tallevex.api.domain.Error();
            localError.setMessage("Error serializing drink.");
            localError.setExceptionMessage(localCodecException.getMessage());
            localError.setStackTrace(AppHelper.getInstance().stackTraceToString(localCodecException));
            try {
                ServiceFactory.createErrorService(this.context).reportError(localError);
            } catch (Exception _ex) {
            }
        }
        return localContentValues;
    }

    @Override
    protected final ContentValues toContentValues(Object paramObject) {
        return serializeDrink((Drink) paramObject);
    }

    @Override
    protected final Object fromCursor(Cursor paramCursor) {
        // Outgoing items are plain drink ids read from index 0, not Drink objects.
        return Long.valueOf(paramCursor.getLong(0));
    }

    @Override
    protected final String getTableName() {
        return "drink";
    }

    @Override
    protected final List<Long> toRemoteIds(List<Object> paramList) {
        List<Long> aList = CollectionUtils.select(paramList, new OfflineDrinkIdMapper(this));
        return aList;
    }

    @Override
    protected final void notifyChanged(Set<Long> paramSet) {
        // Sends a general refresh signal; the set of changed ids is not passed on.
        DrinkStore.notifyDrinksUpdated(getContext());
    }

    @Override
    protected final String getIdColumn() {
        return "id";
    }

    @Override
    protected final boolean isStored(Object paramObject) {
        Drink localDrink = (Drink) paramObject;
        return DrinkStore.hasDrink(this.context, localDrink.getId());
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
        // is_deleted appears here and is added again by the base class; the split reads the last
        // copy.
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
