/*
 * On any broadcast, asks the user in a yes/no dialog whether to rerun the drink search. Yes runs
 * UpdateResultsClickListener, which rebuilds the ingredient filter from the bar; no is given a
 * null listener.
 */
package com.tallevex.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallevex.actions.AppHelper;

final class SearchResultsReceiver
      extends BroadcastReceiver
{
   SearchResultsReceiver(final SearchResultsFragment fragment)
   {
      this.fragment = fragment;
   }

   @Override
   public final void onReceive(final Context context, final Intent intent)
   {
      AppHelper.getInstance().showYesNo(fragment.getActivity(),
                                        "Something was added/removed from your bar. Update results?",
                                        new UpdateResultsClickListener(this, context),
                                        null);
   }

   final SearchResultsFragment fragment;
}
