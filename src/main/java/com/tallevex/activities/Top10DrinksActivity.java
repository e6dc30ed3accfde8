/*
 * Hosts TopDrinksFragment in the drink_list container and hands it the launching intent's extras;
 * the fragment is replaced on every onCreate, including after recreation.
 */
package com.tallevex.activities;

import android.os.Bundle;

import com.tallevex.R;
import com.tallevex.fragments.TopDrinksFragment;

public class Top10DrinksActivity extends BaseDrinkListFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top10drinks);
		
		TopDrinksFragment topDrinksFragment = new TopDrinksFragment();
		topDrinksFragment.setArguments(getIntent().getExtras());
		
		getSupportFragmentManager().beginTransaction().replace(R.id.drink_list, topDrinksFragment).commit();
	}

}
