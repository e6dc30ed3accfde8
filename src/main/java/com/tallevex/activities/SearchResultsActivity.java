/*
 * Shows the search results layout with up navigation or, for a view intent, opens one drink and
 * closes itself.
 */
package com.tallevex.activities;

import android.content.Intent;
import android.os.Bundle;

import com.tallevex.R;
import com.tallevex.actions.DrinkActions;

public class SearchResultsActivity extends BaseDrinkListFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle(R.string.search_results);

		if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
			// The last path segment of the data URI must be a numeric drink id, or parseLong
			// throws.
			String id = getIntent().getData().getLastPathSegment();
			finish();
			DrinkActions.getInstance().showDrinkById(this, Long.parseLong(id));
		} else {
			setContentView(R.layout.activity_searchresults);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}
}
