package com.tallevex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tallevex.R;
import com.tallevex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters a list of objects.
 */
public class ListFilterView
extends LinearLayout
implements AdapterView.OnItemClickListener, FilterTextListener {
	private FilterEditText filterEdit;
	private List filteredItems;
	private List selectedItems;
	private ListView listView;
	private ItemSelectedListener itemSelectedListener;
	private List items;
	private TextView emptyView;
	
	/**
	 * Creates a new instance of {@link ListFilterView}.
	 * @param context the context
	 */
	public ListFilterView(final Context context) {
		super(context);
		init();
	}
	
	/**
	 * Creates a new instance of {@link ListFilterView}.
	 * @param context the context
	 * @param attrs the view's attributes
	 */
	public ListFilterView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
		final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListFilterView);
		// Choice mode defaults to single choice when the attribute is absent. The one-argument
		// constructor keeps the ListView's own default.
		this.listView.setChoiceMode(typedArray.getInt(R.styleable.ListFilterView_android_choiceMode, ListView.CHOICE_MODE_SINGLE));
		typedArray.recycle();
	}
	
	private void init(){
		LayoutInflater.from(getContext()).inflate(R.layout.view_filter_items, this);
		this.filterEdit = (FilterEditText) findViewById(R.id.txtFilter);
		this.listView = (ListView) findViewById(android.R.id.list);
		this.emptyView = (TextView) findViewById(android.R.id.empty);
		this.filterEdit.setOnTextChangedListener(this);
		this.listView.setOnItemClickListener(this);
		this.selectedItems = new ArrayList();
	}
	
	/**
	 * Refreshes the view's list with the items provided.
	 * @param items the items to display
	 */
	private void showItems(final List items){
		// Remembers the shown subset so removeItems can update it in place.
		this.filteredItems = items;
		this.listView.setAdapter(new ArrayAdapter(getContext(), this.listView.getChoiceMode() == ListView.CHOICE_MODE_SINGLE ? R.layout.listitem_text : R.layout.listitem_checkbox, items));
		// Check everything in items that is still in selected Items
		for(final Object item: this.selectedItems){
			// Selections persist across filtering. Items hidden by the filter stay selected and
			// are re-checked when they reappear.
			final int index = items.indexOf(item);
			if(index >= 0){
				this.listView.setItemChecked(index, true);
			}
		}
		if(items.size() > 0){
			this.emptyView.setVisibility(GONE);
			this.listView.setVisibility(VISIBLE);
		} else {
			this.emptyView.setVisibility(VISIBLE);
			this.listView.setVisibility(GONE);
		}
	}
	
	/**
	 * Filters the list of items based on the text changed event.
	 * @param newValue the next text the user entered to filter the list
	 */
	@Override
	public final void onFilterTextChanged(final String newValue){
		// setItems must be called first, because the filter runs over the full item list.
		this.showItems((List) CollectionUtils.where(this.items, new PrefixFilterPredicate(this, newValue)));
	}
	
	/**
	 * Removes the set of items from the view and source collection.
	 * @param itemsToDelete the items to be removed from the collection
	 */
	public final void removeItems(final List itemsToDelete){
		// When no filter is active, filteredItems is the same list as items, so both removals act
		// on one list. The lists must be mutable.
		this.filteredItems.removeAll(itemsToDelete);
		this.items.removeAll(itemsToDelete);
		this.selectedItems.removeAll(itemsToDelete);
		showItems(filteredItems);
	}
	
	/**
	 * Clears the filter edit and restores all the unfiltered items to the view.
	 */
	@Override
	public final void onFilterCleared(){
		this.showItems(this.items);
	}
	
	/**
	 * Returns the selected items.
	 * @return a list of the selected items
	 */
	public List getSelectedItems(){
		return new ArrayList(this.selectedItems);
	}
	
	/**
	 * Updates the selected items when the user clicks an item in the list.
	 * @param adapterView the related adapter view
	 * @param view the view the click occurred in
	 * @param position the position of the selected item
	 * @param id the id of the selected item
	 */
	@Override
	public void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
		final Object selectedItem = adapterView.getItemAtPosition(position);
		// Checkbox rows toggle membership for multi-select. Any other row replaces the selection
		// with the single clicked item.
		if(view instanceof CheckedTextView){
			boolean select = !this.selectedItems.contains(selectedItem);
			if(select){
				this.selectedItems.add(selectedItem);
			} else {
				this.selectedItems.remove(selectedItem);
			}
		} else {
			this.selectedItems.clear();
			this.selectedItems.add(selectedItem);
		}
		
		if(this.itemSelectedListener != null){
			// Fires on every click, including one that deselects the item.
			this.itemSelectedListener.onItemSelected(selectedItem);
		}
	}

	/**
	 * Sets the mode for how list items are selected.
	 * @param choiceMode the mode that items in the list are selected in
	 */
	public void setChoiceMode(int choiceMode){
		this.listView.setChoiceMode(choiceMode);
	}
	
	/**
	 * Sets the collection of items being managed by the view.
	 * @param items the items the view manages
	 */
	public void setItems(final List items) {
		this.items = items;
		showItems(items);
	}
	
	/**
	 * Sets the listener that is notified when an item is selected.
	 * @param listener the listener to notify when an item is selected
	 */
	public void setOnItemSelectedListener(final ItemSelectedListener listener){
		this.itemSelectedListener = listener;
	}
}
