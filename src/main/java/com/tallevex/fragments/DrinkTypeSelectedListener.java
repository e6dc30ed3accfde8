package com.tallevex.fragments;

import android.view.View;
import android.widget.AdapterView;

/**
 * Reacts to drink type spinner choices. It ignores the first restoreStep selections and then clears
 * and restarts the search.
 */
final class DrinkTypeSelectedListener
    implements AdapterView.OnItemSelectedListener
{
    final BrowseDrinksFragment fragment;

    DrinkTypeSelectedListener(BrowseDrinksFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // Selections fired while state is being restored are only counted. From then on, every
        // selection resets the list.
        if (this.fragment.selectionCount < this.fragment.restoreStep)
        {
            // selectionCount only grows until it reaches restoreStep. After that the check above
            // always passes.
            this.fragment.selectionCount++;
            return;
        }
        // The old results are dropped before the new search starts, so they are not left showing
        // under the new type.
        this.fragment.drinkList.setAdapter(null);
        this.fragment.resetSearch();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent)
    {
    }
}
