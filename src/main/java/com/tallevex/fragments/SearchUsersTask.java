/*
 * Searches users by the text passed as the first task argument, sorts the result by name in the
 * background and shows it through the fragment's showUsers.
 */
package com.tallevex.fragments;

import android.content.Context;

import com.tallevex.api.domain.User;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.tasks.BackgroundTask;

import java.util.Collections;
import java.util.List;

final class SearchUsersTask
      extends BackgroundTask
{
   SearchUsersTask(final FriendSearchFragment fragment,
                   final Context context)
   {
      super(context);
      this.fragment = fragment;
   }

   @SuppressWarnings({ "unchecked" })
   @Override
   protected final Object runTask(final Object[] arguments) throws ApiException
   {
      final String[] data = (String[])arguments;
      final List<User> users = fragment.userService.searchUsers(data[0]);

      // Sorting here keeps the work off the UI thread. UserNameComparator orders
      // case-insensitively by first name, then by last name.
      Collections.sort(users, new UserNameComparator(this));

      return users;
   }

   @SuppressWarnings({ "unchecked" })
   @Override
   protected final void onResult(final Object data)
   {
      final List<User> users = (List<User>)data;

      fragment.showUsers(users);
   }

   final FriendSearchFragment fragment;
}
