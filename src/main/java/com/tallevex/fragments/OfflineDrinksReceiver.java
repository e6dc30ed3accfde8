/*
 * Calls the fragment's reload on every broadcast it receives. The intent's action and extras are
 * not read.
 */
package com.tallevex.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class OfflineDrinksReceiver
      extends BroadcastReceiver
{
   OfflineDrinksReceiver(final OfflineDrinksFragment fragment)
   {
      this.fragment = fragment;
   }

   @Override
   public final void onReceive(final Context context, final Intent intent)
   {
      fragment.reload();
   }

   final OfflineDrinksFragment fragment;
}
