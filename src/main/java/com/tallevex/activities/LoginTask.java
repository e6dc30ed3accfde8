/*
 * Background task that logs a user in with a username and password and, on success, updates stored
 * account data and the rest of the app. After saving the user ID, the username and any last friend
 * request ID, it refreshes the settings screen and broadcasts USER_AUTH_CHANGED with LOGGED_IN set
 * to true. It then sets up GCM or sync, schedules sync and, when the launching intent asks for it,
 * moves on to a follow-up screen. A failed login only shows an alert with the server's error.
 */
package com.tallevex.activities;

import android.content.Context;
import android.content.Intent;

import com.tallevex.R;
import com.tallevex.api.LoginRequest;
import com.tallevex.api.LoginResult;
import com.tallevex.api.domain.User;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.actions.AppHelper;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.tasks.BackgroundTask;

final class LoginTask extends BackgroundTask
{
    final SettingsActivity activity;

    public LoginTask(SettingsActivity settingsActivity, Context context)
    {
        super(context, R.string.logging_in);
        activity = settingsActivity;
    }

    @Override
    protected final Object runTask(Object[] objects) throws ApiException
    {
        // execute must be given the username and then the password as a CharSequence array.
        CharSequence[] params = (CharSequence[]) objects;
        LoginRequest request = new LoginRequest();
        request.setUsername(params[0].toString());
        request.setPassword(params[1].toString());
        return activity.userService.login(request);
    }

    @Override
    protected final void onResult(Object o)
    {
        LoginResult result = (LoginResult) o;
        if (!result.isSuccess())
        {
            AppHelper.showAlert(context,
                    context.getString(R.string.login_failed), result.getError());
        }
        else
        {
            User user = result.getUser();
            AppPreferences.setUserId(user.getId());
            AppPreferences.setString("user_username",
                    user.getUsername());
            // The last friend request ID is stored only when the server returned one.
            if (result.getLastFriendRequestId() != null)
            {
                AppPreferences.setLong(
                        "last_friend_request_id",
                        result.getLastFriendRequestId());
            }
            activity.showLoggedInState();

            // broadcast the auth change
            Intent intent = new Intent("com.tallevex.intent.USER_AUTH_CHANGED");
            intent.putExtra("com.tallevex.extra.LOGGED_IN", true);
            activity.sendBroadcast(intent);

            // When there is no stored GCM registration, GCM is enabled if a client exists;
            // otherwise startSyncIfNeeded runs instead.
            if (!SettingsActivity
                    .isGcmRegistered())
            {
                if (activity.gcmClient != null)
                {
                    SettingsActivity.enableGcm(activity);
                }
                else
                {
                    AppHelper.startSyncIfNeeded(activity
                            .getBaseContext());
                }
            }
            AppHelper.scheduleSync(context);

            // The follow-up intent is read before finish and is started through the task's context
            // after the settings screen closes.
            if (activity.getIntent().hasExtra(
                    "com.tallevex.intent.LOGIN_COMPLETE_ACTION"))
            {
                Intent loginActionIntent = activity
                        .getIntent().getParcelableExtra(
                                "com.tallevex.intent.LOGIN_COMPLETE_ACTION");

                activity.finish();
                context.startActivity(loginActionIntent);
            }
        }
    }

}
