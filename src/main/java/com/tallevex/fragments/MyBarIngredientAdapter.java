/*
 * Binds the fragment's ingredients list to rows holding a name, a drink count and a checkbox.
 * Counts come from drinkCounts and check state from checkedIds. The fragment owns all three
 * collections, and the adapter reads them again at each bind.
 */
package com.tallevex.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tallevex.R;
import com.tallevex.api.domain.Ingredient;

import java.util.ArrayList;

final class MyBarIngredientAdapter
      extends BaseAdapter
{
   public MyBarIngredientAdapter(final MyBarFragment fragment)
   {
      this.fragment = fragment;

      // Creating an adapter starts checkedIds as a new empty list, so any earlier checks are
      // dropped.
      fragment.checkedIds = new ArrayList<Long>();
   }

   @Override
   public final int getCount()
   {
      return fragment.ingredients.size();
   }

   @Override
   public final Object getItem(final int position)
   {
      return fragment.ingredients.get(position);
   }

   @Override
   public final long getItemId(final int position)
   {
      // The row id is the ingredient's own id, not its position.
      final Ingredient ingredient = (Ingredient)fragment.ingredients.get(position);

      return ingredient.getId();
   }

   @Override
   public final View getView(final int position,
                             View view,
                             final ViewGroup parent)
   {
      // A row is inflated only when no recycled view is given; either way every field is rebound
      // below.
      if (view == null)
      {
         final LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
         view = inflater.inflate(R.layout.listitem_mybar_ingredient, null);
      }

      final Ingredient ingredient = (Ingredient)getItem(position);

      final TextView txtName = (TextView)view.findViewById(R.id.txtName);
      final TextView lblDrinkCount = (TextView)view.findViewById(R.id.lblDrinkCount);
      final CheckBox chkChecked = (CheckBox)view.findViewById(R.id.chkChecked);

      txtName.setText(ingredient.getName());

      final Integer drinkCount = fragment.drinkCounts.get(ingredient.getId());
      // If there is no count for this ingredient yet, a loading text is shown; a later bind that
      // finds a count shows it instead.
      if (drinkCount == null)
      {
         lblDrinkCount.setText(fragment.getString(R.string.loading_drink_count));
      }
      else
      {
         lblDrinkCount.setText(fragment.getString(R.string.drink_count_text, drinkCount, ingredient.getName()));
      }

      // A fresh listener is set on every bind so a recycled row reports the ingredient it now
      // shows, not the one it showed before; the old one is removed before the box is reset.
      chkChecked.setOnCheckedChangeListener(null);
      chkChecked.setChecked(fragment.checkedIds.contains(ingredient.getId()));
      chkChecked.setOnCheckedChangeListener(new IngredientCheckListener(this, ingredient));

      return view;
   }

   final MyBarFragment fragment;
}
