/*
 * Adds a list of ingredients to the bar store, then reloads the fragment's ingredient list and, if
 * asked, shows a toast with the count the store returned.
 */
package com.tallevex.fragments;

import android.content.Context;
import android.widget.Toast;

import com.tallevex.api.domain.Ingredient;
import com.tallevex.tasks.BackgroundTask;
import com.tallevex.storage.MyBarStore;

import java.util.List;

final class AddToBarTask extends BackgroundTask {

    AddToBarTask(MyBarFragment fragment, Context context, boolean showToast) {
        super(context);
        this.fragment = fragment;
        this.showToast = showToast;
    }

    @Override
    protected final Object runTask(Object[] ingredients) {
        final List<Ingredient> list = ((List[]) ingredients)[0];
        // The store's return value becomes the onResult argument and is printed as the count in
        // the toast.
        return MyBarStore.addIngredients(context, list, false);
    }

    @Override
    protected final void onResult(Object itemCount) {
        // The reload runs before the toast, so the list is current even when showToast is false.
        fragment.reloadIngredients();

        if (showToast) {
            Toast.makeText(context, itemCount + " item(s) added to your bar",
            Toast.LENGTH_LONG).show();
        }
    }

    final MyBarFragment fragment;
    final boolean showToast;
}
