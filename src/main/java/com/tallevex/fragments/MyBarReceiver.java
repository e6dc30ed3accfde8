/*
 * Reloads the bar's ingredients on every broadcast it receives, without reading the intent. What
 * triggers it depends only on where it is registered.
 */
package com.tallevex.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MyBarReceiver
      extends BroadcastReceiver
{
   MyBarReceiver(final MyBarFragment fragment)
   {
      this.fragment = fragment;
   }

   @Override
   public final void onReceive(final Context context, final Intent intent)
   {
      fragment.loadIngredients();
   }

   final MyBarFragment fragment;
}
