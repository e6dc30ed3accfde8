/*
 * Fetches one user through the profile's userService and passes it to showUser, which fills the
 * profile screen.
 */
package com.tallevex.fragments;

import android.content.Context;

import com.tallevex.api.domain.User;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.tasks.BackgroundTask;

final class LoadUserTask extends BackgroundTask
{
    final UserProfileFragment profile;

    LoadUserTask(UserProfileFragment profile, Context context)
    {
        super(context);
        this.profile = profile;
    }

    @Override
    protected final Object runTask(Object[] params)
        throws ApiException
    {
        // params must be a Long[] with the user id first, as onActivityCreated supplies it; any
        // other array fails the cast.
        return this.profile.userService.getUser(((Long[])params)[0]);
    }

    @Override
    protected final void onResult(Object result)
    {
        User user = (User)result;
        UserProfileFragment.showUser(this.profile, user);
    }
}
