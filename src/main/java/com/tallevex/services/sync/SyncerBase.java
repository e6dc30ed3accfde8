package com.tallevex.services.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tallevex.actions.AppHelper;
import com.tallevex.api.sync.SyncOperation;
import com.tallevex.api.util.ApiCollection;
import com.tallevex.services.ServiceFactory;
import com.tallevex.storage.DatabaseHelper;
import com.tallevex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Table-backed syncer; subclasses name the table and its id, deleted and sync-needed columns.
 */
public abstract class SyncerBase implements Syncer {
    protected Context context;
    /**
     * Ids of the changed and of the deleted rows in the last operation that getLocalChanges read;
     * sync settles only these, so a change made while the request is in flight waits for the next
     * sync.
     */
    private List<Long> sentChangedIds = new ArrayList<Long>();
    private List<Long> sentDeletedIds = new ArrayList<Long>();

    public SyncerBase(Context paramContext) {
        this.context = paramContext;
    }

    protected abstract ContentValues toContentValues(Object paramObject);

    @Override
    public final SyncResult sync(SyncOperation paramSyncOperation) {
        DatabaseHelper localDatabaseHelper = null;
        Cursor deletedDrinkCursor = null;
        int changed = 0;
        SyncResult localSyncResult = new SyncResult();
        try {
            localDatabaseHelper = DatabaseHelper.open(this.context);
            // Drop the rows sent as deleted, then mark the rows sent as changed as synced
            SQLiteDatabase db = localDatabaseHelper.getWritableDatabase();
            for (Long id : sentDeletedIds) {
                db.delete(getTableName(), String.format("%s = 1 and %s = ?", getDeletedColumn(), getIdColumn()), new String[] {id.toString()});
            }
            ContentValues localContentValues = new ContentValues();
            localContentValues.put(getSyncNeededColumn(), Integer.valueOf(0));
            for (Long id : sentChangedIds) {
                db.update(getTableName(), localContentValues, String.format("%s = ?", getIdColumn()), new String[] {id.toString()});
            }
            sentChangedIds = new ArrayList<Long>();
            sentDeletedIds = new ArrayList<Long>();
            // Ids of inserted and removed rows, passed to notifyChanged.
            Set localSet = new HashSet<>();

            List localList = paramSyncOperation.getState();
            // An empty or absent server state inserts nothing, but the removal pass below still
            // runs against an empty id list.
            if (!CollectionUtils.isEmpty(localList)) {
                for (Object remoteItem : localList) {
                    // Only items not yet stored are inserted; rows that already exist are left
                    // unchanged.
                    if (!isStored(remoteItem)) {
                        ContentValues itemContentValues = toContentValues(remoteItem);
                        itemContentValues.put(getDeletedColumn(), Integer.valueOf(0));
                        itemContentValues.put(getSyncNeededColumn(), Integer.valueOf(0));
                        localDatabaseHelper.insertRow(getTableName(), itemContentValues);
                        // The id value comes from the subclass's toContentValues, so it must
                        // contain the id column.
                        localSet.add(itemContentValues.getAsLong(getIdColumn()));
                        localSyncResult.added += 1;
                        changed = 1;
                    }
                }
            }

            // Server ids, used to find synced local rows that the server no longer has.
            List localRemoteIds = toRemoteIds(localList);

            // Synced local rows that are no longer on the server get removed
            deletedDrinkCursor = localDatabaseHelper.queryColumn(getTableName(), getIdColumn(),
                    String.format("%s = 0 and %s = 0", getDeletedColumn(), getSyncNeededColumn()));

            while (deletedDrinkCursor.moveToNext()) {
                long itemId = deletedDrinkCursor.getLong(0);

                // Contains compares boxed Long values, which relies on the mapped ids also being
                // Long.
                if (!localRemoteIds.contains(itemId)) {
                    localDatabaseHelper.deleteWhere(getTableName(), String.format("%s = %s", getIdColumn(), itemId));
                    localSet.add(itemId);
                    localSyncResult.removed += 1;
                    changed = 1;
                }
            }

            // Notify listeners only when rows were inserted or removed.
            if (changed != 0) {
                notifyChanged(localSet);
            }

            return localSyncResult;
        } catch (Exception localException) {
            // Errors from a locked database are not reported
            if ((localException.getMessage() != null) && (localException.getMessage().contains("database is locked"))) {
                return localSyncResult;
            }

            com.tallevex.api.domain.Error localError = new com.tallevex.api.domain.Error();
            localError.setMessage("Error syncing.");
            localError.setExceptionMessage(localException.getMessage());
            localError.setStackTrace(AppHelper.getInstance().stackTraceToString(localException));
            try {
                ServiceFactory.createErrorService(this.context).reportError(localError);
            } catch (Exception _ex) {
            }
        } finally {
            if (deletedDrinkCursor != null) {
                deletedDrinkCursor.close();
            }
            if (localDatabaseHelper != null) {
                localDatabaseHelper.close();
            }
        }
        // Reached only after a reported failure, returning whatever counts were gathered before
        // it.
        return localSyncResult;
    }

    protected abstract Object fromCursor(Cursor paramCursor);

    protected abstract String getTableName();

    protected abstract List<Long> toRemoteIds(List<Object> paramList);

    protected abstract void notifyChanged(Set<Long> paramSet);

    @Override
    public final SyncOperation getLocalChanges() {
        Log.d("SyncerBase", "Running sync for " + getClass().getSimpleName());
        SyncOperation localSyncOperation = new SyncOperation();
        DatabaseHelper localDatabaseHelper = null;
        Cursor deletedDrinkCursor = null;
        try {
            localDatabaseHelper = DatabaseHelper.open(this.context);

            ApiCollection localApiCollection1 = new ApiCollection();
            ApiCollection localApiCollection2 = new ApiCollection();

            // The deleted flag is queried last to split changed rows from deleted ones
            List columns = new ArrayList(Arrays.asList(getColumns()));
            // Adding the deleted flag last lets the split below read it at index columns.size() -
            // 1, whatever getColumns returns.
            columns.add(getDeletedColumn());

            deletedDrinkCursor = localDatabaseHelper.queryColumns(getTableName(),
                    (String[]) columns.toArray(new String[0]),
                    String.format("%s = 1 or %s = 1", getSyncNeededColumn(), getDeletedColumn()));

            List<Long> changedIds = new ArrayList<Long>();
            List<Long> deletedIds = new ArrayList<Long>();
            int idIndex = columns.indexOf(getIdColumn());
            while (deletedDrinkCursor.moveToNext()) {
                Object localObject = fromCursor(deletedDrinkCursor);
                Long rowId = deletedDrinkCursor.getLong(idIndex);
                // A row that is both deleted and sync-needed counts as deleted.
                if (deletedDrinkCursor.getInt(columns.size() - 1) == 0) {
                    localApiCollection1.add(localObject);
                    changedIds.add(rowId);
                } else {
                    localApiCollection2.add(localObject);
                    deletedIds.add(rowId);
                }
            }

            localSyncOperation.setNames(localApiCollection1);
            localSyncOperation.setData(localApiCollection2);
            sentChangedIds = changedIds;
            sentDeletedIds = deletedIds;

            return localSyncOperation;
        } catch (Exception localException) {
            // A failed read sends no operation for this type, so no answer settles the unread
            // changes. Errors from a locked database are not reported
            if ((localException.getMessage() != null) && (localException.getMessage().contains("database is locked"))) {
                return null;
            }

            com.tallevex.api.domain.Error localError = new com.tallevex.api.domain.Error();
            localError.setMessage("Error syncing.");
            localError.setExceptionMessage(localException.getMessage());
            localError.setStackTrace(AppHelper.getInstance().stackTraceToString(localException));
            try {
                ServiceFactory.createErrorService(this.context).reportError(localError);
            } catch (Exception _ex) {
            }
        } finally {
            if (deletedDrinkCursor != null) {
                deletedDrinkCursor.close();
            }
            if (localDatabaseHelper != null) {
                localDatabaseHelper.close();
            }
        }
        return null;
    }

    protected abstract String getIdColumn();

    protected abstract boolean isStored(Object paramObject);

    protected abstract String getSyncNeededColumn();

    protected abstract String getDeletedColumn();

    protected abstract String[] getColumns();

    protected final Context getContext() {
        return this.context;
    }
}
