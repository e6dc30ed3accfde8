/*
 * User search screen. Text in the search box runs SearchUsersTask in the background, and its
 * sorted result is shown through showUsers. An initial query can come from the "user_search_text"
 * argument.
 */
package com.tallevex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallevex.R;
import com.tallevex.api.UserService;
import com.tallevex.services.ServiceFactory;

public final class FriendSearchFragment
      extends UserListFragment
{
   final void searchUsers()
   {
      // An empty box starts no request and leaves the current list as it is.
      if (searchBox.getText().length() > 0)
      {
         setEmptyText(R.string.loading);

         new SearchUsersTask(this, getActivity()).executeTask(new String[] {searchBox.getText().toString()});
      }
   }

   @Override
   protected final void onCreateContent()
   {
      userService = ServiceFactory.createUserService(getActivity());
   }

   @Override
   public final void onActivityCreated(final Bundle savedInstanceState)
   {
      super.onActivityCreated(savedInstanceState);

      emptyTextResId = R.string.no_users_found;

      searchBox.setVisibility(View.VISIBLE);

      // Gives list rows the add, revoke and delete menu built by UserListFragment.
      registerForContextMenu(getListView());

      // After a restore the saved users are already shown, so the initial search is not repeated.
      if (!restored)
      {
         final Bundle arguments = getArguments();
         if (arguments != null)
         {
            final String searchText = arguments.getString("user_search_text");

            searchBox.setText(searchText);

            searchUsers();
         }
      }

      // The listener is attached after the initial setText, so that text triggers only the
      // explicit searchUsers call above.
      searchBox.setOnTextChangedListener(new UserSearchFilterListener(this));
   }

   @Override
   public final View onCreateView(final LayoutInflater inflater,
                                  final ViewGroup container,
                                  final Bundle savedInstanceState)
   {
      return inflater.inflate(R.layout.fragment_user_list, null);
   }

   UserService userService;
}
