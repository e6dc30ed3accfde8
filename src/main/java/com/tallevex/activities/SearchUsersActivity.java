/*
 * Hosts FriendSearchFragment in the search_fragment container and passes it the intent extras as
 * arguments.
 */
package com.tallevex.activities;

import android.os.Bundle;

import com.tallevex.R;
import com.tallevex.fragments.FriendSearchFragment;

public class SearchUsersActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_users);
		
		// Only a fresh start adds the fragment; after recreation the fragment manager restores the
		// existing one.
		if (savedInstanceState == null) {
			FriendSearchFragment friendSearchFragment = new FriendSearchFragment();
			friendSearchFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().replace(R.id.search_fragment, friendSearchFragment).commit();
		}
		
	}

}
