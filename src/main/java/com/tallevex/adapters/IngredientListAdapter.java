/*
 * Wraps a caller-supplied list of DrinkIngredient items and adds one trailing row: positions below
 * the list size map to ingredients, while the last returns null and id 0 and shows an add label.
 * Edits change the caller's list in place; only removeItem calls notifyDataSetChanged, so after
 * replaceItem or addItem the view refreshes only when the caller notifies.
 */
package com.tallevex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallevex.R;
import com.tallevex.api.domain.DrinkIngredient;
import com.tallevex.util.DrinkFormatter;

import java.util.List;

/**
 * Manages the view of the provided list of ingredients, followed by an "add" entry.
 */
public final class IngredientListAdapter extends BaseAdapter {
    private Context context;
    private List items;

    public IngredientListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public final List getItems() {
        return items;
    }

    public final void removeItem(int i) {
        items.remove(i);
        this.notifyDataSetChanged();
    }

    public final void replaceItem(int index, DrinkIngredient ingredient) {
        items.remove(index);
        items.add(index, ingredient);
    }

    public final void addItem(DrinkIngredient ingredient) {
        items.add(ingredient);
    }

    @Override
    public final int getCount() {
        // One more than the list: with three ingredients, positions 0 to 2 are items and 3 is the
        // add row.
        return items.size() + 1;
    }

    @Override
    public final Object getItem(int i) {
        if (i < items.size()) {
            return items.get(i);
        } else {
            return null;
        }
    }

    @Override
    public final long getItemId(int i) {
        Object item = getItem(i);
        return item == null ? 0 : ((DrinkIngredient) item).getId();
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {

        final DrinkIngredient ingredient = (DrinkIngredient) getItem(i);

        // The passed-in view is ignored; each call inflates a fresh row of the matching layout.
        View ret = null;

        if (ingredient == null) {
            ret = LayoutInflater.from(context).inflate(R.layout.listitem_text, null);
            ((TextView) ret).setText(R.string.add);
        } else {
            ret = LayoutInflater.from(context).inflate(R.layout.listitem_edit_ingredient, null);
            TextView name = (TextView) ret.findViewById(R.id.txtIngredient);
            ImageView img = (ImageView) ret.findViewById(R.id.imgDelete);
            img.setTag(ingredient);
            // The listener keeps the position from bind time; after a removal,
            // notifyDataSetChanged rebinds rows so later items get listeners with their new
            // positions.
            img.setOnClickListener(new RemoveIngredientListener(this, i));

            name.setText(DrinkFormatter.describe(ingredient));
        }


        return ret;
    }


}
