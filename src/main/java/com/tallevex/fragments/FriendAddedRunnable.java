/*
 * Callback given to the friend-request prompt. Marking the user private makes onCreateOptionsMenu
 * show the revoke-request item and hide add-as-friend.
 */
package com.tallevex.fragments;

final class FriendAddedRunnable
    implements Runnable
{
    final UserProfileFragment profile;

    FriendAddedRunnable(UserProfileFragment profile)
    {
        this.profile = profile;
    }

    @Override
    public final void run()
    {
        this.profile.user.setPrivate(true);
        this.profile.refreshMenu();
    }
}
