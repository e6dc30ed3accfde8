package com.tallevex.fragments;

import android.content.Context;

import com.tallevex.api.domain.User;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.tasks.BackgroundTask;

/**
 * Fetches one user by id in the background and passes it to the profile fragment.
 */
final class LoadUserTask extends BackgroundTask
{
    final UserProfileFragment profile;

    LoadUserTask(UserProfileFragment paramUserProfileFragment, Context paramContext)
    {
        super(paramContext);
        this.profile = paramUserProfileFragment;
    }

    @Override
    protected final Object runTask(Object[] paramArrayOfObject)
        throws ApiException
    {
        // Expects a Long[] whose first element is the user id, as started by onActivityCreated.
        return this.profile.userService.getUser(((Long[])paramArrayOfObject)[0]);
    }

    @Override
    protected final void onResult(Object paramObject)
    {
        User localUser = (User)paramObject;
        UserProfileFragment.showUser(this.profile, localUser);
    }
}
