package com.tallevex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.tallevex.R;
import com.tallevex.actions.DrinkActions;
import com.tallevex.adapters.DrinkListAdapter;
import com.tallevex.api.domain.Drink;
import com.tallevex.api.search.SearchResult;

import java.util.List;

/**
 * A {@link ListView} that displays a collection of drinks.
 */
public class DrinkListView
extends ListView {
	/**
	 * Creates a new instance of {@link DrinkListView}.
	 * @param context the context
	 */
	public DrinkListView(final Context context) {
		super(context);
	}

	/**
	 * Creates a new instance of {@link DrinkListView}.
	 * @param context the context
	 * @param attrs the view's attributes
	 */
	public DrinkListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Creates a new instance of {@link DrinkListView}.
	 * @param context the context
	 * @param attrs the attribute set for the view
	 * @param defStyle the default style for the view
	 */
	public DrinkListView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public final Drink getDrinkAt(final int index){
		final Object item = super.getItemAtPosition(index);
		// Items may be search results wrapping a drink, or drinks themselves. Any other type
		// causes a ClassCastException.
		return (item instanceof SearchResult) ? ((SearchResult)item).getDrink() : (Drink) item;
	}
	
	/**
	 * Gets the list of drinks being managed by the view.
	 * @return the list of drinks being managed by the view
	 */
	public List getDrinks(){
		final DrinkListAdapter adapter = (DrinkListAdapter) getAdapter();
		// Returns null until an adapter is set. The adapter must be a DrinkListAdapter, or the
		// cast fails.
		return (adapter != null) ? adapter.getDrinks() : null;
	}
	
	/**
	 * Retrieves the collection of items that are displays by the view.
	 * @return the collection of items
	 */
	public List getItems(){
		final DrinkListAdapter adapter = (DrinkListAdapter) getAdapter();
		return (adapter != null) ? adapter.getItems() : null;
	}
	
	/**
	 * Gets the drink that is currently selected.
	 * @return the drink that is currently selected; null otherwise
	 */
	public Drink getSelectedDrink(){
		// With no selection the position is INVALID_POSITION, and the lookup does not return null
		// for it.
		return this.getDrinkAt(this.getSelectedItemPosition());
	}
	
	/**
	 * Make the "F" and "O" keys perform the favorite
	 * and offline toggle actions.
	 * @param keyCode the key pressed
	 * @param event the key event detail
	 * @return true if the event was handled; otherwise false
	 */
	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_F:
				// With no selected row, as in touch mode, the key does nothing.
				if (getSelectedView() == null) {
					break;
				}
				final CheckBox checkBox = (CheckBox) getSelectedView().findViewById(R.id.imgFavorite);
				checkBox.toggle();
				final int msgId = checkBox.isChecked() ? R.string.drink_added_to_favs : R.string.drink_removed_from_favs;
				Toast.makeText(getContext(), getContext().getString(msgId, this.getSelectedDrink().getName()), Toast.LENGTH_SHORT).show();
				break;
			case KeyEvent.KEYCODE_O:
				if (getSelectedItemPosition() == INVALID_POSITION) {
					break;
				}
				DrinkActions.getInstance().toggleOfflineDrink(getContext(), this.getDrinkAt(getSelectedItemPosition()), new OfflineToastCallback(this));
				break;
			default:
				// Only keys that are not handled here reach the default list handling.
				handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}

	/**
	 * Changes the collection of items the view displays to the collection provided.
	 * @param drinks the collection of drinks to display
	 */
	public void setItems(final List drinks){
		this.setAdapter(new DrinkListAdapter(getContext(), drinks));			
	}
}
