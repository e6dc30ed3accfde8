package com.tallevex.activities;

import android.content.Context;

import com.tallevex.actions.AppHelper;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.tasks.BackgroundTask;

import java.io.IOException;

/**
 * Mirror of GcmRegisterTask: tells the server to stop pushing, unregisters this device from GCM,
 * and goes back to periodic sync.
 */
final class GcmUnregisterTask extends BackgroundTask
{
    final SettingsActivity activity;

    GcmUnregisterTask(SettingsActivity activity, Context context)
    {
        super(context);
        this.activity = activity;
    }

    @Override
    protected final Object runTask(Object... params) throws ApiException
    {
        try
        {
            // The server is told first, so it stops pushing before this device's GCM registration
            // goes away.
            activity.userService.unregisterDevice();
            activity.gcmClient.unregister();
            return null;
        }
        catch (IOException e)
        {
            // An I/O failure from either call leaves as ApiException, so onError handles it.
            throw new ApiException(e);
        }
    }

    @Override
    protected final void onError(Exception e)
    {
        // Still registered, so push stays on.
        activity.showGcmEnabled();
        super.onError(e);
    }

    @Override
    protected final void onResult(Object result)
    {
        // Cleared only after both calls succeeded; a failure keeps the stored ID.
        AppPreferences.setString("registration_id", null);
        activity.showGcmDisabled();
        AppHelper.getInstance().startSyncIfNeeded(activity);
    }
}
