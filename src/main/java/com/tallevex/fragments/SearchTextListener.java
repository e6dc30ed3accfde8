/*
 * Turns friend-list filtering into a user search. Each text change starts SearchUsersActivity with
 * the text under "user_search_text", the key FriendSearchFragment reads from its arguments.
 * Clearing the filter does nothing.
 */
package com.tallevex.fragments;

import android.content.Intent;

import com.tallevex.activities.SearchUsersActivity;
import com.tallevex.views.FilterTextListener;

final class SearchTextListener
      implements FilterTextListener
{
   SearchTextListener(final MyFriendsFragment fragment)
   {
      this.fragment = fragment;
   }

   @Override
   public final void onFilterCleared()
   {
   }

   @Override
   public final void onFilterTextChanged(final String searchText)
   {
      final Intent intent = new Intent(fragment.getActivity(), SearchUsersActivity.class);

      intent.putExtra("user_search_text", searchText);

      fragment.getActivity().startActivity(intent);
   }

   final MyFriendsFragment fragment;
}
