/*
 * Keeps the fragment's checkedIds list in step with one row's checkbox: checking adds the
 * ingredient id and unchecking removes it.
 */
package com.tallevex.fragments;

import android.widget.CompoundButton;

import com.tallevex.api.domain.Ingredient;

final class IngredientCheckListener
      implements android.widget.CompoundButton.OnCheckedChangeListener
{
   IngredientCheckListener(final MyBarIngredientAdapter adapter,
                           final Ingredient ingredient)
   {
      this.adapter = adapter;
      this.ingredient = ingredient;
   }

   @Override
   public final void onCheckedChanged(final CompoundButton button, final boolean checked)
   {
      if (checked)
      {
         adapter.fragment.checkedIds.add(Long.valueOf(ingredient.getId()));
      }
      else
      {
         // Boxing to Long selects List.remove(Object), which removes the first equal id, rather
         // than remove(int), which would remove by index.
         adapter.fragment.checkedIds.remove(Long.valueOf(ingredient.getId()));
      }
   }

   final MyBarIngredientAdapter adapter;

   final Ingredient ingredient;
}
