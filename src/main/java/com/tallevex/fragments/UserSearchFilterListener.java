/*
 * Connects the search box to FriendSearchFragment: clearing shows an empty list, and any text
 * change reruns searchUsers.
 */
package com.tallevex.fragments;

import com.tallevex.api.domain.User;

import java.util.Collections;

final class UserSearchFilterListener
      implements com.tallevex.views.FilterTextListener
{
   UserSearchFilterListener(final FriendSearchFragment fragment)
   {
      this.fragment = fragment;
   }

   @Override
   public final void onFilterCleared()
   {
      fragment.showUsers(Collections.<User> emptyList());
   }

   @Override
   public final void onFilterTextChanged(final String searchText)
   {
      // searchUsers reads the box directly rather than this argument.
      fragment.searchUsers();
   }

   final FriendSearchFragment fragment;
}
