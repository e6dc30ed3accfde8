package com.tallevex.views;

/**
 * Reports the item that is currently selected.
 */
public interface ItemSelectedListener {
	/**
	 * Reports the item that is currently selected.
	 * @param item the item that is currently selected
	 */
	void onItemSelected(Object item);
}
