/*
 * Fetches one of two drink lists by spinner position, 0 for top rated and 1 for recent. It caches
 * the list in the fragment's typeCache under that position and shows it.
 */
package com.tallevex.fragments;

import android.content.Context;

import com.tallevex.api.domain.Drink;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.tasks.BackgroundTask;

import java.util.List;

final class LoadTopDrinksTask
      extends BackgroundTask
{
   public LoadTopDrinksTask(final TopDrinksFragment fragment,
                            final Context context,
                            final int type)
   {
      super(context);
      this.fragment = fragment;
      this.type = type;
   }

   @Override
   protected final Object runTask(final Object[] arguments) throws ApiException
   {
      List<Drink> drinks = null;

      // Any other type leaves drinks null, so nothing is fetched.
      if (type == 0)
      {
         drinks = fragment.drinkService.getTopRatedDrinks();
      }
      else if (type == 1)
      {
         drinks = fragment.drinkService.getRecentDrinks();
      }

      return drinks;
   }

   @SuppressWarnings({ "unchecked" })
   @Override
   protected final void onResult(final Object data)
   {
      final List<Drink> drinks = (List<Drink>)data;

      // A null result is cached too. Since loadSelectedType treats a null entry as missing, that
      // type is fetched again on its next selection.
      fragment.typeCache.put(type, drinks);

      fragment.setDrinks(drinks);
   }

   final TopDrinksFragment fragment;

   private int type;
}
