/*
 * Orders drinks by name with String.compareTo, so the order is case-sensitive, with capitals
 * before lowercase letters, and a null name throws.
 */
package com.tallevex.fragments;

import com.tallevex.api.domain.Drink;

import java.util.Comparator;

final class OfflineDrinkNameComparator
      implements Comparator<Drink>
{
   OfflineDrinkNameComparator(final OfflineDrinksFragment fragment)
   {
      this.fragment = fragment;
   }

   @Override
   public final int compare(final Drink drink1, final Drink drink2)
   {
      return drink1.getName().compareTo(drink2.getName());
   }

   final OfflineDrinksFragment fragment;
}
