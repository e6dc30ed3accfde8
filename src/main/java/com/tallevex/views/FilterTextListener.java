package com.tallevex.views;

/**
 * Reports when text is changed based on filter criteria.
 */
public interface FilterTextListener {
	/**
	 * Reports when the filter is cleared.
	 */
	void onFilterCleared();
	
	/**
	 * Reports when the the text should be filtered.
	 * @param newValue the latest text update
	 */
	void onFilterTextChanged(String newValue);
}
