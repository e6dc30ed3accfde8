package com.tallevex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.tallevex.R;

import java.util.List;

/**
 * Displays a list of ingredients.
 */
public class IngredientListView
extends ListView {
	/**
	 * Creates a new instance of {@link IngredientListView}.
	 * @param context the context
	 */
	public IngredientListView(final Context context) {
		super(context);
	}

	/**
	 * Creates a new instance of {@link IngredientListView}.
	 * @param context the context
	 * @param attrs the view's attributes
	 */
	public IngredientListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Creates a new instance of {@link IngredientListView}.
	 * @param context the context
	 * @param attrs the attribute set for the view
	 * @param defStyle the default style for the view
	 */
	public IngredientListView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Gets the collection of ingredients being managed by the view.
	 * @return the list of ingredients being managed by the view
	 */
	public List getIngredients(){
		final IngredientAdapter adapter = (IngredientAdapter) getAdapter();
		// Throws if no adapter has been set yet, or if the adapter is not an IngredientAdapter.
		return adapter.ingredients;
	}
	
	/**
	 * Sets the collection of ingredients being managed by the view.
	 * @param ingredients the list of ingredients to display
	 */
	public void setIngredients(final List ingredients){
		// Single-choice lists use plain text rows, and other modes use checkbox rows. The choice
		// mode must therefore be set before the ingredients.
		this.setAdapter(new IngredientAdapter(getContext(), ingredients, this.getChoiceMode() == ListView.CHOICE_MODE_SINGLE ? R.layout.listitem_text : R.layout.listitem_checkbox));
	}
	
}
