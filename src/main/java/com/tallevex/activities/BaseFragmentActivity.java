package com.tallevex.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.tallevex.R;
import com.tallevex.TalleVexApplication;
import com.tallevex.fragments.DrinkListFragment;

/**
 * Base of the screens that host fragments: services are created inside onCreate before the subclass code,
 * setContentView binds the views, and the main menu with home-as-up comes from
 * TalleVexApplication.
 */
public class BaseFragmentActivity extends SherlockFragmentActivity {

	public void bindViews() {
	}

	public void initServices() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Services exist before any subclass code after super.onCreate, so subclasses may use them
		// right away.
		initServices();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Views are bound right after inflation, so subclasses call setContentView before touching
		// bound fields.
		bindViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		TalleVexApplication.inflateMenu(getSupportMenuInflater(), menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		TalleVexApplication.updateMenuVisibility(menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// A drink list on the screen picks Random from its drinks when random_behavior is on.
		if (item.getItemId() == R.id.mnu_random && getSupportFragmentManager().getFragments() != null) {
			// getFragments can return null before any fragment is added, hence the check above.
			for (Fragment fragment : getSupportFragmentManager().getFragments()) {
				// Only visible list fragments are asked, and the first one that consumes the item
				// ends the search.
				if (fragment instanceof DrinkListFragment && fragment.isVisible() && ((DrinkListFragment) fragment).onOptionsItemSelected(item)) {
					return true;
				}
			}
		}
		// Reached when no list fragment consumed the item; unhandled items go to the default
		// handling.
		return TalleVexApplication.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
	}
}
