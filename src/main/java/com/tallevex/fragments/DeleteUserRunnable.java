/*
 * Finds the listed user whose id equals the menu row's id, passes it to the fragment's
 * onUserSelected hook, then calls removeFriend on it.
 */
package com.tallevex.fragments;

import android.widget.AdapterView;

import com.tallevex.api.domain.User;

final class DeleteUserRunnable
      implements Runnable
{
   DeleteUserRunnable(final UserListFragment fragment,
                      final AdapterView.AdapterContextMenuInfo info)
   {
      this.fragment = fragment;
      this.info = info;
   }

   @Override
   public final void run()
   {
      for (final User user : fragment.users)
      {
         if (user.getId() == info.id)
         {
            fragment.onUserSelected(user);
            user.removeFriend();

            // Stops at the first match, so at most one user is changed.
            break;
         }
      }
   }

   final UserListFragment fragment;

   final AdapterView.AdapterContextMenuInfo info;
}
