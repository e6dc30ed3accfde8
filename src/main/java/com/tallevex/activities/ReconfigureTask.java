/*
 * Runs the server lookup in the background. On any error it shows a reconfiguring error whose
 * dismissal finishes the activity, and preferences are left unchanged.
 */
package com.tallevex.activities;

import android.content.Context;
import android.content.SharedPreferences;

import com.tallevex.api.exceptions.ApiException;
import com.tallevex.actions.AppHelper;
import com.tallevex.actions.FinishOnClickListener;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.services.ServiceFactory;
import com.tallevex.tasks.BackgroundTask;

/**
 * Gets the logged-in user ID from the server, then clears the stored UUID and stores that ID.
 */
final class ReconfigureTask extends BackgroundTask
{
    final TalleVexActivity activity;

    ReconfigureTask(TalleVexActivity activity, Context context,
               Integer resId)
    {
        super(context, resId);
        this.activity = activity;
    }

    @Override
    protected final Object runTask(Object[] objects)
            throws ApiException
    {
        return ServiceFactory.createUserService(context).getLoggedInUserId();
    }

    @Override
    protected final void onError(Exception e)
    {
        AppHelper.showReconfiguringError(context,
                FinishOnClickListener.of(activity));
    }

    @Override
    protected final void onResult(Object o)
    { // user id received
        // The user service result must be a Long.
        Long userId = (Long) o;

        // Removing the UUID is committed synchronously before setUserId runs, so the stored
        // identity switches from the UUID to the numeric ID in that order.
        SharedPreferences.Editor editor = AppPreferences.prefs.edit();
        editor.remove("user_uuid");
        editor.commit();

        AppPreferences.setUserId(userId);
    }

}
