/*
 * Base for user lists. It holds the shown users and binds them through UserListAdapter, saves and
 * restores them across recreation, and opens a profile on tap. Its context menu's items depend on
 * each user's friend state. Menu actions go through FriendActions, with AddFriendRunnable or
 * DeleteUserRunnable passed along to act on the row's user. Subclasses read restored to skip their
 * first load when a saved list was shown.
 */
package com.tallevex.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tallevex.R;
import com.tallevex.actions.FriendActions;
import com.tallevex.activities.ViewProfileActivity;
import com.tallevex.api.domain.User;
import com.tallevex.views.FilterEditText;

import java.util.ArrayList;
import java.util.List;

public abstract class UserListFragment
      extends BaseListFragment
{
   /**
    * Also read directly by DeleteUserRunnable; null until a list is shown or restored.
    */
   protected List<User> users;

   public static void reset()
   {

   }

   protected void onUserSelected(final User user)
   {
   }

   protected final void showUsers(final List<User> users)
   {
      this.users = users;

      // A null list still updates the empty state but keeps the old adapter, so earlier rows stay
      // on screen.
      updateEmptyState(users);

      if (users != null)
      {
         getListView().setAdapter(new UserListAdapter(this, getActivity(), users));
      }
   }

   @Override
   public void onActivityCreated(final Bundle savedInstanceState)
   {
      super.onActivityCreated(savedInstanceState);

      // Must be found here, before onResume focuses it.
      searchBox = (FilterEditText)getView().findViewById(R.id.txtSearchFriends);

      // onSaveInstanceState writes the "users" key only when users was non-null.
      if (savedInstanceState != null && savedInstanceState.containsKey("users"))
      {
         users = savedInstanceState.getParcelableArrayList("users");

         showUsers(users);

         restored = true;
      }
   }

   @Override
   public boolean onContextItemSelected(final MenuItem item)
   {
      final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
      boolean handled = true;

      switch (item.getItemId())
      {
         case R.id.mnu_revoke_friend_request:
            FriendActions.getInstance().confirmRevokeRequest(getActivity(),
                                                             (User)getListView().getItemAtPosition(menuInfo.position),
                                                             null);
            break;

         case R.id.mnu_add_as_friend:
            // Add and delete pass the row id, which UserListAdapter makes the user id; revoke
            // passes the User object itself.
            FriendActions.getInstance().promptForFriendRequest(getActivity(),
                                                               menuInfo.id,
                                                               new AddFriendRunnable(this, menuInfo));
            break;

         case R.id.mnu_delete:
            FriendActions.getInstance().confirmDeleteFriend(getActivity(),
                                                            menuInfo.id,
                                                            new DeleteUserRunnable(this, menuInfo));
            break;

         default:
            handled = super.onContextItemSelected(item);
            break;
      }

      return handled;
   }

   @Override
   public void onCreateContextMenu(final ContextMenu menu,
                                   final View view,
                                   final ContextMenu.ContextMenuInfo menuInfo)
   {
      getActivity().getMenuInflater().inflate(R.menu.mnu_user, menu);

      final AdapterView.AdapterContextMenuInfo adapterInfo = (AdapterView.AdapterContextMenuInfo)menuInfo;
      final User myUser = (User)getListView().getItemAtPosition(adapterInfo.position);

      // Items are shown by state: a private user gets revoke, a friend gets delete, and a user who
      // is neither gets add as friend. A user who is both private and a friend shows revoke and
      // delete.
      menu.findItem(R.id.mnu_revoke_friend_request).setVisible(myUser.isPrivate());
      menu.findItem(R.id.mnu_delete).setVisible(myUser.isFriend());
      menu.findItem(R.id.mnu_add_as_friend).setVisible(!myUser.isPrivate() && !myUser.isFriend());
      menu.setHeaderTitle(myUser.getFirstName() + " " + myUser.getLastName());
   }

   @Override
   public void onListItemClick(final ListView l,
                               final View v,
                               final int position,
                               final long id)
   {
      final Intent intent = new Intent(getActivity(), ViewProfileActivity.class);

      // The row id is the user id, so the profile screen gets the id, not the list position.
      intent.putExtra("user_id", l.getItemIdAtPosition(position));
      getActivity().startActivity(intent);
   }

   @Override
   public void onResume()
   {
      super.onResume();

      searchBox.requestFocus();
   }

   @Override
   public void onSaveInstanceState(final Bundle outState)
   {
      if (users != null)
      {
         outState.putParcelableArrayList("users", (ArrayList)users);
      }
   }

   /**
    * Set only when the users came from saved state.
    */
   boolean restored;

   FilterEditText searchBox;
}
