/*
 * Binds a list mixing Drink and SearchResult items to listitem_drink rows, unwrapping each
 * SearchResult to its Drink for ids, display and getDrinks. Each row shows name, type icon, an
 * optional ingredient list and a favorite checkbox whose state is read from FavoritesStore and
 * whose changes go to a FavoriteCheckListener that writes back using this adapter's context.
 */
package com.tallevex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallevex.R;
import com.tallevex.api.domain.Drink;
import com.tallevex.api.search.SearchResult;
import com.tallevex.storage.FavoritesStore;
import com.tallevex.util.DrinkFormatter;
import com.tallevex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class DrinkListAdapter extends BaseAdapter {

    /**
     * Package-visible so FavoriteCheckListener can reach it for its store calls.
     */
    Context context;
    private List items;

    public DrinkListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public final List getItems() {
        return items;
    }

    /**
     * Builds a new list of Drinks in item order; items of other types are left out, so it may be
     * shorter than getItems.
     */
    public final List getDrinks() {
        List drinks = new ArrayList();
        for (Object item : items) {
            if (item instanceof Drink) {
                drinks.add(item);
            } else if (item instanceof SearchResult) {
                drinks.add(((SearchResult) item).getDrink());
            }
        }
        return drinks;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {

        return items.get(i);

    }

    @Override
    public final long getItemId(int i) {
        Object item = getItem(i);
        if (item instanceof Drink) {
            return ((Drink) item).getId();

        } else if (item instanceof SearchResult) {
            return ((SearchResult) item).getDrink().getId();
        }
        // Items of any other type get id 0.
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View ret = view;
        if (ret == null) {
            ret = LayoutInflater.from(context).inflate(R.layout.listitem_drink, null);
        }
        Drink drink = null;
        Object item = getItem(i);


        if (item instanceof Drink) {
            drink = (Drink) item;

        } else if (item instanceof SearchResult) {
            drink = ((SearchResult) item).getDrink();
        }


        TextView title = (TextView) ret.findViewById(R.id.txtName);
        ImageView type = (ImageView) ret.findViewById(R.id.imgType);

        title.setText(drink.getName());
        type.setImageResource(DrinkFormatter.iconFor(drink.getType()));

        CheckBox favorite = (CheckBox) ret.findViewById(R.id.imgFavorite);
        favorite.setVisibility(View.VISIBLE);

        // remove the listener, otherwise we get jacked isChecked status

        favorite.setOnCheckedChangeListener(null);
        // The checked state is read fresh from FavoritesStore on each bind, so a recycled checkbox
        // shows this drink's status, not the previous row's.
        favorite.setChecked(FavoritesStore.isFavorite(context, drink.getId()));
        // A new listener is bound per row so it captures this row's drink.
        favorite.setOnCheckedChangeListener(new FavoriteCheckListener(this, drink));

        String ingredients = DrinkFormatter.ingredientList(drink);
        // Ingredients are only shown when present; otherwise a recycled row's label is hidden.
        if (!StringUtils.isBlank(ingredients)) {
            TextView lblIngredients = (TextView) ret.findViewById(R.id.lblIngredients);
            lblIngredients.setVisibility(View.VISIBLE);
            lblIngredients.setText(ingredients);
        } else {
            ret.findViewById(R.id.lblIngredients).setVisibility(View.GONE);
        }
        return ret;
    }

}
