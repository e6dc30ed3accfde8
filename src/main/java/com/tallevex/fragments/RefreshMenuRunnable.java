package com.tallevex.fragments;

/**
 * Rebuilds the profile menu after a friend request is revoked.
 */
final class RefreshMenuRunnable
    implements Runnable
{
    final UserProfileFragment profile;

    RefreshMenuRunnable(UserProfileFragment paramUserProfileFragment)
    {
        this.profile = paramUserProfileFragment;
    }

    @Override
    public final void run()
    {
        this.profile.refreshMenu();
    }
}
