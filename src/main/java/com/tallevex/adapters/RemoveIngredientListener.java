/*
 * Removes the ingredient at the stored position when its row's delete icon is clicked; the adapter
 * then refreshes the list.
 */
package com.tallevex.adapters;

import android.view.View;

final class RemoveIngredientListener implements View.OnClickListener {
        final IngredientListAdapter adapter;
        final int position;

        RemoveIngredientListener(IngredientListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public final void onClick(View view) {
            adapter.removeItem(position);
        }
    }
