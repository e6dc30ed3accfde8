package com.tallevex.activities;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.tallevex.TalleVexApplication;

/**
 * Base of the list screens: services are created inside onCreate before the subclass code,
 * setContentView binds the views, and the main menu with home-as-up comes from
 * TalleVexApplication. The menu is rebuilt while resumed whenever the user logs in or out.
 */
public class BaseListActivity extends SherlockListActivity {

	/**
	 * One receiver per activity, reused across every resume and pause cycle.
	 */
	private BroadcastReceiver refreshReceiver = new ActivityRefreshReceiver(this);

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
		return TalleVexApplication.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only senders holding the given permission can trigger the refresh.
		registerReceiver(refreshReceiver, new IntentFilter("com.tallevex.intent.USER_AUTH_CHANGED"), "com.tallevex.SEND_SYNC_NOTIFICATIONS", null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(refreshReceiver);
	}
}
