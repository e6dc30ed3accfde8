/*
 * Fetches in the background the friends of the user id stored in AppPreferences. It hands the
 * list, null included, to the fragment's showUsers, which updates the empty state and binds a new
 * adapter.
 */
package com.tallevex.fragments;

import android.content.Context;

import com.tallevex.api.domain.User;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.tasks.BackgroundTask;

import java.util.List;

final class LoadFriendsTask
      extends BackgroundTask
{
   LoadFriendsTask(final MyFriendsFragment fragment,
                   final Context context)
   {
      super(context);
      this.fragment = fragment;
   }

   @Override
   protected final Object runTask(final Object[] arguments) throws ApiException
   {
      // Reads the stored id each time it runs, not an id held by the fragment.
      return fragment.friendService.getFriends(AppPreferences.getUserId());
   }

   @SuppressWarnings({ "unchecked" })
   @Override
   protected final void onResult(final Object data)
   {
      final List<User> users = (List<User>)data;

      fragment.showUsers(users);
   }

   final MyFriendsFragment fragment;
}
