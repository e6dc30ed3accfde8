/*
 * Loads the user's check-ins through the user service and hands the list to the fragment for
 * display.
 */
package com.tallevex.fragments;

import android.content.Context;

import com.tallevex.api.exceptions.ApiException;
import com.tallevex.tasks.BackgroundTask;

import java.util.List;

final class CheckInsLoadTask extends BackgroundTask {

    CheckInsLoadTask(ListCheckInsFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected final Object runTask(Object[] params) throws ApiException {
        // The argument 0 is passed as a fixed value; the params given to execute are not read.
        return fragment.userService.getMyCheckIns(Integer.valueOf(0));
    }

    @Override
    protected final void onResult(Object result) {
        final List checkIns = (List) result;
        fragment.showCheckIns(checkIns);
    }

    final ListCheckInsFragment fragment;
}
