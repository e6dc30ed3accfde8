/*
 * Hosts a HiddenDrinksFragment in the shared single-container layout and passes the launching
 * intent's extras on as the fragment's arguments.
 */
package com.tallevex.activities;

import android.os.Bundle;

import com.tallevex.R;
import com.tallevex.fragments.HiddenDrinksFragment;

public class HiddenDrinksActivity extends BaseDrinkListFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);

		// Added on first creation only; after recreation the fragment manager restores it.
		if (savedInstanceState == null) {
			HiddenDrinksFragment fragment = new HiddenDrinksFragment();
			// getExtras gives null when the intent carries no extras, and the fragment then gets
			// null arguments.
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
		}
	}

}
