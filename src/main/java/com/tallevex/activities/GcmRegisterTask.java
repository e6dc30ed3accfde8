/*
 * Background task that registers the device for GCM messages and sends the returned registration
 * ID to the server through the user service. On success the ID is saved under registration_id and
 * the settings screen shows GCM as enabled. On any error the screen shows GCM as disabled and a
 * toast shows the exception message.
 */
package com.tallevex.activities;

import android.content.Context;
import android.widget.Toast;

import com.tallevex.api.exceptions.ApiException;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.services.ServiceFactory;
import com.tallevex.tasks.BackgroundTask;

import java.io.IOException;

final class GcmRegisterTask extends BackgroundTask
{
    final SettingsActivity activity;

    public GcmRegisterTask(SettingsActivity settingsActivity, Context context)
    {
        super(context);
        activity = settingsActivity;
    }

    @Override
    protected final void onError(Exception e)
    {
        activity.showGcmDisabled();
        Toast.makeText(context, "Error registering GCM. " + e.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    protected final Object runTask(Object[] objects) throws ApiException
    {
        return registerGcm();
    }

    private String registerGcm() throws ApiException
    {
        try
        {
            // The ID is passed to registerDevice, which posts it to user/registerC2DM, only after
            // register returns, so a failed registration never reaches the server.
            String regId = this.activity.gcmClient.register("YOUR_GCM_SENDER_ID");
            // only save GCM ID if registration succeeded
            ServiceFactory.createUserService(context).registerDevice(regId);
            return regId;
        }
        catch (IOException e)
        {
            // An IOException from this block is wrapped in ApiException, the only checked
            // exception runTask declares, so it reaches onError like any other failure.
            throw new ApiException(e);
        }
    }

    @Override
    protected final void onResult(Object o)
    {
        AppPreferences.setString("registration_id", (String) o);
        activity.showGcmEnabled();
    }

}
