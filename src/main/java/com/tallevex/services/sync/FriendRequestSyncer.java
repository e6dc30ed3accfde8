/*
 * Tracks the newest friend request seen and keeps no table. getLocalChanges sends the stored last
 * request id. sync receives the server's list of requests, remembers their ids and posts one
 * notification that opens FriendRequestsActivity.
 */
package com.tallevex.services.sync;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.tallevex.R;
import com.tallevex.actions.AppHelper;
import com.tallevex.activities.FriendRequestsActivity;
import com.tallevex.api.domain.FriendRequest;
import com.tallevex.api.sync.SyncOperation;
import com.tallevex.api.sync.SyncOperationType;
import com.tallevex.preferences.AppPreferences;

import java.util.List;

public final class FriendRequestSyncer implements Syncer {
    static FriendRequestSyncer instance;
    private Context context;

    FriendRequestSyncer(Context context) {
        this.context = context;
    }

    @Override
    public final SyncResult sync(SyncOperation operation) {
        List<FriendRequest> requests = (List<FriendRequest>) operation.getState();
        if (!requests.isEmpty()) {
            // Each id overwrites the stored one, so the id of the last request in list order is
            // kept and sent next time.
            for (FriendRequest request : requests) {
                AppPreferences.setLong("last_friend_request_id", request.getId());
            }

            // FLAG_CANCEL_CURRENT replaces any earlier pending intent, and the new-task and
            // clear-task flags open the activity in a fresh task.
            AppHelper.getInstance().showNotification(this.context, this.context.getString(R.string.friend_request_notification_content_title),
                    this.context.getString(R.string.friend_request_notification_content_text, new Object[]{Integer.valueOf(requests.size())}),
                    PendingIntent.getActivity(this.context, 0, new Intent(this.context, FriendRequestsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK), PendingIntent.FLAG_CANCEL_CURRENT));
        }

        // No counts are produced; SyncThread ignores the return value.
        return null;
    }

    @Override
    public final SyncOperation getLocalChanges() {
        SyncOperation operation = new SyncOperation();
        // 0 is sent while no request has been seen yet.
        operation.setContent(Long.valueOf(AppPreferences.getLong("last_friend_request_id", 0L)));
        return operation;
    }

    @Override
    public final boolean isEnabled() {
        return AppPreferences.getBoolean("sync_friend_requests", true);
    }

    @Override
    public final SyncOperationType getType() {
        return SyncOperationType.FriendRequests;
    }
}
