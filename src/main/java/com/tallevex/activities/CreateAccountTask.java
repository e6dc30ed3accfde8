/*
 * Background task that creates a user account through the activity's user service. On success it
 * stores the new user's ID and username in preferences and closes the activity with RESULT_OK. On
 * failure it shows an alert instead and leaves the activity open.
 */
package com.tallevex.activities;

import android.content.Context;

import com.tallevex.R;
import com.tallevex.api.CreateUserResult;
import com.tallevex.api.domain.User;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.actions.AppHelper;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.tasks.BackgroundTask;

final class CreateAccountTask extends BackgroundTask
{
    final CreateAccountActivity activity;

    CreateAccountTask(CreateAccountActivity activity, Context context, Integer resId)
    {
        super(context, resId);
        this.activity = activity;
    }

    @Override
    protected final Object runTask(Object[] objects)
            throws ApiException
    {
        // execute must be given a User array; only its first element is sent.
        User[] params = (User[]) objects;
        return activity.userService
                .createUser(params[0]);
    }

    @Override
    protected final void onResult(Object o)
    {
        CreateUserResult result = (CreateUserResult) o;
        // A null result gets the generic unknown-error text, because there is no error message to
        // read from it.
        if (result == null || !result.isSuccess())
        {
            AppHelper.showAlert(context,
                    activity.getString(R.string.create_account_failure),
                    result == null ? activity
                            .getString(R.string.err_unknown_error)
                            : result.getErrorMessage());
        }
        else
        {
            AppPreferences.setUserId(result.getUser().getId());
            AppPreferences.setString(
                    "user_username",
                    result.getUser().getUsername());
            activity.setResult(android.app.Activity.RESULT_OK);
            activity.finish();
        }
    }
}
