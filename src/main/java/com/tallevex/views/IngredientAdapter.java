package com.tallevex.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tallevex.api.domain.Ingredient;

import java.util.List;

/**
 * An adapter that converts in arbitrary list of ingredients to a list view.
 */
public final class IngredientAdapter extends ArrayAdapter {
	List ingredients;

	/**
	 * @param context the context
	 * @param ingredients the ingredients to display
	 * @param textViewResourceId the layout of a list item
	 */
	public IngredientAdapter(final Context context, final List ingredients, final int textViewResourceId) {
		super(context, textViewResourceId, ingredients);
		this.ingredients = ingredients;
	}

	/**
	 * Gets the item id for the view.
	 * @param position the position
	 * @return the id
	 */
	@Override
	public final long getItemId(final int position) {
		// Items must be Ingredient instances. Their ids back the ListView's checked-item ids.
		return ((Ingredient)getItem(position)).getId();
	}

	/**
	 * Gets the view that displays ingredient information.
	 * @param position the item's position in the list
	 * @param convertView the converted view
	 * @param parent the parent view
	 * @return the view that displays ingredient information
	 */
	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {

		final View view  = super.getView( position, convertView, parent);
		final Ingredient ingredient = (Ingredient)getItem(position);
		// The row layout's root must be a TextView. The row shows the ingredient name rather than
		// its toString text.
		final TextView textView = (TextView) view;
		textView.setText(ingredient.getName());
		return view;
	}
}
