/*
 * Callback for confirming a revoked friend request; it only rebuilds the profile menu from the
 * user's current flags.
 */
package com.tallevex.fragments;

final class RefreshMenuRunnable
    implements Runnable
{
    final UserProfileFragment profile;

    RefreshMenuRunnable(UserProfileFragment profile)
    {
        this.profile = profile;
    }

    @Override
    public final void run()
    {
        this.profile.refreshMenu();
    }
}
