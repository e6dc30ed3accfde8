/*
 * Callback for deleting a friend. It drops the friendship on the loaded user and rebuilds the
 * menu, whose delete item follows isFriend.
 */
package com.tallevex.fragments;

final class UserDeletedRunnable
    implements Runnable
{
    final UserProfileFragment profile;

    UserDeletedRunnable(UserProfileFragment profile)
    {
        this.profile = profile;
    }

    @Override
    public final void run()
    {
        this.profile.user.removeFriend();
        this.profile.refreshMenu();
    }
}
