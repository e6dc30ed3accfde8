/*
 * Marks the user on a context-menu row as private once run. UserListFragment's menu reads that
 * state to offer revoking a request instead of adding a friend. The row is looked up by its menu
 * position in the current list.
 */
package com.tallevex.fragments;

import android.widget.AdapterView;

import com.tallevex.api.domain.User;

final class AddFriendRunnable
      implements Runnable
{
   AddFriendRunnable(final UserListFragment fragment,
                     final AdapterView.AdapterContextMenuInfo menuInfo)
   {
      this.fragment = fragment;
      this.info = menuInfo;
   }

   @Override
   public final void run()
   {
      final User user = (User)fragment.getListView().getItemAtPosition(info.position);

      user.setPrivate(true);
   }

   final UserListFragment fragment;

   final AdapterView.AdapterContextMenuInfo info;
}
