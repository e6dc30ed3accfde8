/*
 * Deletes a check-in through the user service, then removes it from the fragment's list and
 * redraws that list.
 */
package com.tallevex.fragments;

import android.content.Context;

import com.tallevex.api.domain.CheckInView;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.tasks.BackgroundTask;

import java.util.List;

final class CheckInDeleteTask extends BackgroundTask {
    CheckInDeleteTask(CheckInDeleteListener listener, Context context, Integer messageResId) {
        super(context, messageResId);
        this.listener = listener;
    }

    @Override
    protected final Object runTask(Object[] params) throws ApiException {
        final Long[] checkInIds = (Long[]) params;
        listener.fragment.userService.deleteCheckIn(checkInIds[0]);
        // The id is returned so onResult knows which entry to drop.
        return checkInIds[0];
    }

    @Override
    protected final void onResult(Object id) {
        final Long checkInId = (Long) id;
        final List<CheckInView> checkIns = listener.fragment.checkIns;

        // Matching is by id, so a check-in missing from the list leaves it unchanged.
        for (CheckInView checkIn : checkIns)
        {
            if (checkIn.getId() == checkInId.longValue()) {
                // Removing from the list while a for-each loop walks it makes the next step throw
                // ConcurrentModificationException, so the loop must break right after the removal.
                listener.fragment.checkIns.remove(checkIn);
                listener.fragment.showCheckIns(listener.fragment.checkIns);
                break;
            }
        }
    }
    final CheckInDeleteListener listener;
}
