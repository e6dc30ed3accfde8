package com.tallevex.activities;

import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tallevex.R;
import com.tallevex.actions.AppHelper;
import com.tallevex.actions.DialogBuilder;
import com.tallevex.api.LocationService;
import com.tallevex.cache.ReferenceData;
import com.tallevex.services.ServiceFactory;

/**
 * Picks the place for a check-in: lists the places found near the best known fix (or near a
 * place name the user types when there is no network location) for the term in the search box,
 * and returns the one picked as the "Location" extra.
 */
public class CheckInAddLocationActivity extends BaseListActivity implements TextView.OnEditorActionListener {

	LocationManager locationManager;
	LocationService locationService;
	private final LocationUpdateListener locationListener = new LocationUpdateListener();
	private EditText searchInput;

	@Override
	public void bindViews() {
		searchInput = (EditText) findViewById(R.id.txtLocationSearch);
	}

	@Override
	public void initServices() {
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		locationService = ServiceFactory.createLocationService(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkin_add_location);
		// Set after setContentView, which binds searchInput.
		searchInput.setOnEditorActionListener(this);

		if (savedInstanceState == null) {
			// A fix or place name left from an earlier check-in is not reused.
			ReferenceData.getInstance().setLocation(null);
			// Without network location the user names the place instead, and returning skips the
			// search below.
			if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				DialogBuilder prompt = new DialogBuilder(this).setTitle(R.string.where_are_you).setMessage(R.string.location_name).withCancelButton();
				prompt.positiveListener = new LocationSubmitListener(this);
				prompt.negativeListener = new FinishClickListener(this);
				AppHelper.getInstance().showPrompt(prompt);
				return;
			}
		}
		// After recreation the prompt is not shown again, and the search runs with whatever
		// location is stored.
		searchLocations();
	}

	/**
	 * Lists the places for the search box's term near the stored fix or place name.
	 */
	void searchLocations() {
		new LocationSearchTask(this, this).executeTask(new CharSequence[] { searchInput.getText() });
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		searchLocations();
		// Returning true consumes every editor action, so the keyboard's default action does not
		// run.
		return true;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The picked row's item must be Parcelable to travel back as the result extra.
		setResult(RESULT_OK, new Intent().putExtra("Location", (Parcelable) l.getItemAtPosition(position)));
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (String provider : locationManager.getProviders(true)) {
			// Every enabled provider is asked for updates with no minimum time or distance, so
			// fixes arrive as often as providers give them.
			locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removes the listener from all providers at once, pairing with the loop in onResume.
		locationManager.removeUpdates(locationListener);
	}

}
