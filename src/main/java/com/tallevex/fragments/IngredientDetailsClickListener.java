/*
 * Click handler that starts the search intent built by the ingredient details fragment.
 */
package com.tallevex.fragments;

import android.content.Intent;
import android.view.View;

final class IngredientDetailsClickListener implements View.OnClickListener {

    IngredientDetailsClickListener(IngredientDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        final Intent searchIntent = fragment.buildSearchIntent();
        // The fragment both builds and starts the intent, so both use the fragment's current
        // state.
        fragment.startActivity(searchIntent);
    }

    final IngredientDetailsFragment fragment;
}
