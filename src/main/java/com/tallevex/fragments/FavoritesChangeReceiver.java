/*
 * Reloads the fragment's favorites on every broadcast it receives. The intent is never read, so
 * which events trigger a reload depends only on how the receiver is registered.
 */
package com.tallevex.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FavoritesChangeReceiver extends BroadcastReceiver
{
    final ViewFavoritesFragment fragment;

    FavoritesChangeReceiver(ViewFavoritesFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        this.fragment.reloadFavorites();
    }
}
