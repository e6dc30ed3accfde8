/*
 * Loads the drink list for the fragment's userId off the UI thread. It then hides the list
 * progress, records how many drinks came back and shows them.
 */
package com.tallevex.fragments;

import android.content.Context;

import com.tallevex.api.exceptions.ApiException;
import com.tallevex.tasks.BackgroundTask;

import java.util.List;

final class LoadDrinksTask
      extends BackgroundTask
{
   public LoadDrinksTask(final MyDrinksFragment fragment,
                         final Context context)
   {
      super(context);
      this.fragment = fragment;
   }

   @Override
   protected final Object runTask(final Object[] arguments) throws ApiException
   {
      return fragment.userService.getMyDrinks(Integer.valueOf(fragment.userId));
   }

   @SuppressWarnings({ "unchecked" })
   @Override
   protected final void onResult(final Object data)
   {
      final List drinks = (List)data;

      MyDrinksFragment.hideListProgress(fragment);

      // A null result counts as zero drinks and is still passed to showDrinks.
      fragment.drinkCount = drinks == null? 0 : drinks.size();
      fragment.showDrinks(drinks);
   }

   final MyDrinksFragment fragment;
}
