/*
 * Shared engine for the table-backed syncers. getLocalChanges reads rows flagged as needing sync
 * or as deleted, sends them split into changed and deleted items, and remembers their ids. After
 * the server answers, sync settles exactly those rows, inserts server items missing locally, and
 * deletes synced rows the server no longer lists. Subclasses supply the table, column names, row
 * conversion, stored check and change notice.
 */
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

public abstract class SyncerBase implements Syncer {
    protected Context context;
    /**
     * Ids of the changed and of the deleted rows in the last operation that getLocalChanges read;
     * sync settles only these, so a change made while the request is in flight waits for the next
     * sync.
     */
    private List<Long> sentChangedIds = new ArrayList<Long>();
    private List<Long> sentDeletedIds = new ArrayList<Long>();

    public SyncerBase(Context context) {
        this.context = context;
    }

    protected abstract ContentValues toContentValues(Object item);

    /**
     * Works in three steps: settle the rows sent by the last getLocalChanges, insert server items
     * not yet stored, then delete synced local rows absent from the server's list. The database
     * helper is opened per call and closed in finally.
     */
    @Override
    public final SyncResult sync(SyncOperation operation) {
        DatabaseHelper dbHelper = null;
        Cursor cursor = null;
        // Set to 1 once anything is inserted or deleted; notifyChanged runs only then.
        int changed = 0;
        SyncResult result = new SyncResult();
        try {
            dbHelper = DatabaseHelper.open(this.context);
            // Drop the rows sent as deleted, then mark the rows sent as changed as synced
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            for (Long id : sentDeletedIds) {
                // Only a row whose deleted flag is still 1 is removed, so clearing the flag in the
                // meantime keeps the row.
                db.delete(getTableName(), String.format("%s = 1 and %s = ?", getDeletedColumn(), getIdColumn()), new String[] {id.toString()});
            }
            ContentValues values = new ContentValues();
            values.put(getSyncNeededColumn(), Integer.valueOf(0));
            for (Long id : sentChangedIds) {
                db.update(getTableName(), values, String.format("%s = ?", getIdColumn()), new String[] {id.toString()});
            }
            // Reached only after the settling above succeeds; if it throws, the same ids stay held
            // until the next getLocalChanges replaces them.
            sentChangedIds = new ArrayList<Long>();
            sentDeletedIds = new ArrayList<Long>();
            Set affectedIds = new HashSet<>();

            List remoteItems = operation.getState();
            if (!CollectionUtils.isEmpty(remoteItems)) {
                for (Object remoteItem : remoteItems) {
                    if (!isStored(remoteItem)) {
                        ContentValues itemContentValues = toContentValues(remoteItem);
                        // Server rows go in already synced and not deleted, so the next
                        // getLocalChanges does not send them back.
                        itemContentValues.put(getDeletedColumn(), Integer.valueOf(0));
                        itemContentValues.put(getSyncNeededColumn(), Integer.valueOf(0));
                        dbHelper.insertRow(getTableName(), itemContentValues);
                        // The id is read back from the built values, so toContentValues must put
                        // the id column.
                        affectedIds.add(itemContentValues.getAsLong(getIdColumn()));
                        result.added += 1;
                        changed = 1;
                    }
                }
            }

            List remoteIds = toRemoteIds(remoteItems);

            // Synced local rows that are no longer on the server get removed
            cursor = dbHelper.queryColumn(getTableName(), getIdColumn(),
                    String.format("%s = 0 and %s = 0", getDeletedColumn(), getSyncNeededColumn()));

            // Example: synced local ids 1, 2 and 3 and server ids 2, 3 and 4 give row 4 inserted
            // above if it was missing, and row 1 deleted here. Rows just inserted and rows just
            // marked synced match this query too, and each stays only if the server listed it.
            while (cursor.moveToNext()) {
                long itemId = cursor.getLong(0);

                // itemId is boxed to a Long, which equals the Long ids in the list; each lookup
                // scans the whole list.
                if (!remoteIds.contains(itemId)) {
                    dbHelper.deleteWhere(getTableName(), String.format("%s = %s", getIdColumn(), itemId));
                    affectedIds.add(itemId);
                    result.removed += 1;
                    changed = 1;
                }
            }

            if (changed != 0) {
                notifyChanged(affectedIds);
            }

            return result;
        } catch (Exception exception) {
            // Errors from a locked database are not reported
            if ((exception.getMessage() != null) && (exception.getMessage().contains("database is locked"))) {
                // added and removed hold only the work done before the failure.
                return result;
            }

            com.tallevex.api.domain.Error error = new com.tallevex.api.domain.Error();
            error.setMessage("Error syncing.");
            error.setExceptionMessage(exception.getMessage());
            error.setStackTrace(AppHelper.getInstance().stackTraceToString(exception));
            try {
                ServiceFactory.createErrorService(this.context).reportError(error);
            } catch (Exception ignored) {
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return result;
    }

    protected abstract Object fromCursor(Cursor cursor);

    protected abstract String getTableName();

    protected abstract List<Long> toRemoteIds(List<Object> items);

    protected abstract void notifyChanged(Set<Long> affectedIds);

    /**
     * Reads every row flagged for sync or deletion and sorts each one by its deleted flag, so a
     * row with both flags set counts as deleted. The ids are kept for the next sync to settle.
     */
    @Override
    public final SyncOperation getLocalChanges() {
        Log.d("SyncerBase", "Running sync for " + getClass().getSimpleName());
        SyncOperation operation = new SyncOperation();
        DatabaseHelper dbHelper = null;
        Cursor cursor = null;
        try {
            dbHelper = DatabaseHelper.open(this.context);

            ApiCollection changedItems = new ApiCollection();
            ApiCollection deletedItems = new ApiCollection();

            // The deleted flag is queried last to split changed rows from deleted ones
            List columns = new ArrayList(Arrays.asList(getColumns()));
            // For favorites the list becomes drink_id, is_deleted, comments, is_deleted, size 4,
            // so the flag is read at index 3; for mybar it is ingredient_id, is_deleted, with the
            // flag at 1.
            columns.add(getDeletedColumn());

            cursor = dbHelper.queryColumns(getTableName(),
                    (String[]) columns.toArray(new String[0]),
                    String.format("%s = 1 or %s = 1", getSyncNeededColumn(), getDeletedColumn()));

            List<Long> changedIds = new ArrayList<Long>();
            List<Long> deletedIds = new ArrayList<Long>();
            // indexOf finds the first match, which is index 0 for each subclass here since each
            // lists its id column first.
            int idIndex = columns.indexOf(getIdColumn());
            while (cursor.moveToNext()) {
                Object item = fromCursor(cursor);
                Long rowId = cursor.getLong(idIndex);
                if (cursor.getInt(columns.size() - 1) == 0) {
                    changedItems.add(item);
                    changedIds.add(rowId);
                } else {
                    deletedItems.add(item);
                    deletedIds.add(rowId);
                }
            }

            operation.setChangedItems(changedItems);
            operation.setDeletedItems(deletedItems);
            // The previous call's ids are replaced here; sync settles only this latest set.
            sentChangedIds = changedIds;
            sentDeletedIds = deletedIds;

            return operation;
        } catch (Exception exception) {
            // A failed read sends no operation for this type, so no answer settles the unread
            // changes. Errors from a locked database are not reported
            if ((exception.getMessage() != null) && (exception.getMessage().contains("database is locked"))) {
                return null;
            }

            com.tallevex.api.domain.Error error = new com.tallevex.api.domain.Error();
            error.setMessage("Error syncing.");
            error.setExceptionMessage(exception.getMessage());
            error.setStackTrace(AppHelper.getInstance().stackTraceToString(exception));
            try {
                ServiceFactory.createErrorService(this.context).reportError(error);
            } catch (Exception ignored) {
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        // Reached after a reported failure, leaving the ids from the last successful read in
        // place.
        return null;
    }

    protected abstract String getIdColumn();

    protected abstract boolean isStored(Object item);

    protected abstract String getSyncNeededColumn();

    protected abstract String getDeletedColumn();

    protected abstract String[] getColumns();

    protected final Context getContext() {
        return this.context;
    }
}
