/*
 * Handles the yes button of SearchResultsReceiver's dialog. It clears the included-ingredient ids
 * of the fragment's searchParams, refills them with every ingredient MyBarStore returns, then
 * restarts the search.
 */
package com.tallevex.fragments;

import android.content.Context;
import android.content.DialogInterface;

import com.tallevex.api.domain.Ingredient;
import com.tallevex.storage.MyBarStore;

import java.util.List;

/**
 * Rebuilds the search's ingredient ids from the stored bar and runs the search again.
 */
final class UpdateResultsClickListener
      implements android.content.DialogInterface.OnClickListener
{
   UpdateResultsClickListener(final SearchResultsReceiver receiver,
                              final Context context)
   {
      this.receiver = receiver;
      this.context = context;
   }

   @Override
   public final void onClick(final DialogInterface dialog, final int which)
   {
      // The list returned by getIncludedIngredients is edited in place rather than replaced. The
      // pressed button is not checked.
      final List<Long> ingredientIds = receiver.fragment.searchParams.getIncludedIngredients();

      ingredientIds.clear();

      final List<Ingredient> ingredients = MyBarStore.getIngredients(context);

      for (final Ingredient ingredient : ingredients)
      {
         // Ids keep the order MyBarStore returns them in; an empty bar leaves the list empty.
         ingredientIds.add(Long.valueOf(ingredient.getId()));
      }
      SearchResultsFragment.restartSearch(receiver.fragment);
   }

   final SearchResultsReceiver receiver;

   final Context context;
}
