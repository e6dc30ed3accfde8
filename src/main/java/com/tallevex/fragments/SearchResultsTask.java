/*
 * Reads the fragment's searchParams when the task runs, not when it is built, so changes made to
 * them before then are included.
 */
package com.tallevex.fragments;

import android.content.Context;

import com.tallevex.api.domain.Drink;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.tasks.BackgroundTask;

import java.util.List;

/**
 * Runs a drink search with the fragment's current params; nextPage selects appending versus
 * replacing.
 */
final class SearchResultsTask
      extends BackgroundTask
{
   public SearchResultsTask(final SearchResultsFragment fragment,
                            final Context context,
                            final boolean nextPage)
   {
      super(context);
      this.fragment = fragment;
      this.nextPage = nextPage;
   }

   @Override
   protected final Object runTask(final Object[] arguments) throws ApiException
   {
      return fragment.drinkService.searchDrinks(fragment.searchParams);
   }

   @SuppressWarnings({ "unchecked" })
   @Override
   protected final void onResult(final Object data)
   {
      final List<Drink> drinks = (List<Drink>)data;

      // A detached fragment drops the result before onSearchFinished, so no fragment state is
      // touched.
      if (fragment.getActivity() == null) return;

      SearchResultsFragment.onSearchFinished(fragment);

      // resultCount is the size of this batch alone, even when appending; null counts as 0.
      fragment.resultCount = drinks == null? 0 : drinks.size();
      if (nextPage)
      {
         fragment.appendDrinks(drinks);
      }
      else
      {
         fragment.setDrinks(drinks);
      }
   }

   final SearchResultsFragment fragment;

   private boolean nextPage;
}
