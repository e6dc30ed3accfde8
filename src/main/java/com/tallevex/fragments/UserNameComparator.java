/*
 * Orders users by first name, ignoring case, then by last name. SearchUsersTask uses it to sort
 * search results.
 */
package com.tallevex.fragments;

import com.tallevex.api.domain.User;

import java.util.Comparator;

final class UserNameComparator
      implements Comparator<User>
{
   UserNameComparator(final SearchUsersTask task)
   {
      this.task = task;
   }

   @Override
   public final int compare(final User user1, final User user2)
   {
      // Last names only break ties.
      final String firstName1 = user1.getFirstName().toLowerCase();
      final String firstName2 = user2.getFirstName().toLowerCase();
      final int c = firstName1.compareTo(firstName2);

      if (c == 0)
      {
         // For example, "anna Zed" and "Anna Bell" tie on first name, and "zed" sorting after
         // "bell" puts Anna Bell first.
         return user1.getLastName().toLowerCase().compareTo(user2.getLastName().toLowerCase());
      }

      return c;
   }

   final SearchUsersTask task;
}
