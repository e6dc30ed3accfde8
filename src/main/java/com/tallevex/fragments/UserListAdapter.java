/*
 * Binds a list of User objects to rows that show the full name and a small profile picture fetched
 * by user id through ImageLoader. The list given to the constructor is kept as the adapter's
 * items. Each row's id is the user id, which the fragment's context menu and item clicks read.
 */
package com.tallevex.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallevex.R;
import com.tallevex.api.domain.User;
import com.tallevex.image.ImageLoader;

import java.util.List;

final class UserListAdapter
      extends BaseAdapter
{
   public UserListAdapter(final UserListFragment owner,
                          final Context context,
                          final List items)
   {
      this.owner = owner;
      this.context = context;
      this.items = items;
   }

   @Override
   public final int getCount()
   {
      return items.size();
   }

   @Override
   public final Object getItem(final int position)
   {
      return items.get(position);
   }

   @Override
   public final long getItemId(final int position)
   {
      // menuInfo.id and getItemIdAtPosition in UserListFragment both come from this value.
      final User item = (User)items.get(position);

      return item.getId();
   }

   @Override
   public final View getView(final int position,
                             View view,
                             final ViewGroup parent)
   {
      if (view == null)
      {
         final LayoutInflater inflater = LayoutInflater.from(context);

         view = inflater.inflate(R.layout.listitem_user, null);
      }

      final User user = (User)getItem(position);

      final TextView username = (TextView)view.findViewById(R.id.lblUsername);
      final ImageView imgUser = (ImageView)view.findViewById(R.id.imgUser);

      // First and last name are joined with one space, as in the context-menu header.
      username.setText(user.getFirstName() + " " + user.getLastName());

      // The picture is requested on every bind, keyed by user id, with the small flag set.
      ImageLoader.load(imgUser,
                       String.format("http://app.example/gs/users/picture/?userId=%s&small=true",
                                     Long.valueOf(user.getId())));

      UserListFragment.reset();

      return view;
   }

   private Context context;

   private List items;

   final UserListFragment owner;
}
