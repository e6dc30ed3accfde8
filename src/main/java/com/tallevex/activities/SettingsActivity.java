/*
 * Runs the settings screen, switching between a login panel and an account panel depending on
 * whether AppPreferences holds a user id. Choices are written straight to AppPreferences. Changing
 * the sync interval stops and may restart sync, and changing the home screen sends a broadcast.
 * GCM push is offered only when the GoogleCloudMessaging client can be created, and turning it on
 * hides the sync settings. Purchases go through BillingHelper, with results returning through
 * onActivityResult under request code 102, and ads broadcasts are received only between onResume
 * and onPause.
 */
package com.tallevex.activities;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.tallevex.R;
import com.tallevex.actions.AppHelper;
import com.tallevex.api.UserService;
import com.tallevex.home.Navigation;
import com.tallevex.home.Screen;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.services.ServiceFactory;
import com.tallevex.services.billing.BillingHelper;
import com.tallevex.views.CheckboxSettingView;
import com.tallevex.views.SpinnerSettingView;
import com.tallevex.views.UnderlinedTextView;

public class SettingsActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

	EditText usernameInput;
	EditText passwordInput;
	SpinnerSettingView syncIntervalSpinner;
	/**
	 * Sync interval choices in spinner order, built in onCreate from the resource arrays minus
	 * their first entry.
	 */
	IdLabel[] syncIntervals;

	private TextView usernameLabel;
	private LinearLayout loginPanel;
	private LinearLayout authenticatedPanel;

	private CheckboxSettingView editCustomizedDrinkCheckbox;
	private TextView notificationSoundButton;
	private UnderlinedTextView logoutLink;

	private Button loginButton;
	private Button createAccountButton;

	CheckboxSettingView gcmCheckbox;
	private View gcmSeparator;
	private TextView socialButton;
	private SpinnerSettingView homeScreenSpinner;
	private LinearLayout syncSettingsPanel;

	LinearLayout inAppPurchasesPanel;
	TextView donateButton;
	TextView removeAdsButton;

	com.google.android.gms.gcm.GoogleCloudMessaging gcmClient;

	UserService userService;
	BillingHelper adsService;

	/**
	 * Registered in onResume and unregistered in onPause, so the two calls must stay paired.
	 */
	private BroadcastReceiver adsChangeReceiver = new AdsChangeReceiver(this);

	/**
	 * Launches the billing flow under request code 102, whose result onActivityResult passes to
	 * the billing helper. A null intent does nothing, and a send failure is dropped without a
	 * result.
	 */
	static void startPurchaseIntent(SettingsActivity activity, PendingIntent pendingIntent) {
		if (pendingIntent != null) {
			try {
				activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 102, new Intent(), 0, 0, 0);
			} catch (IntentSender.SendIntentException e) {
			}
		}
	}

	/**
	 * Shows the turning-on text at once, then starts the registration task; disableGcm does the
	 * same for turning off.
	 */
	static void enableGcm(SettingsActivity activity) {
		activity.gcmCheckbox.setSummary(R.string.turning_on);
		new GcmRegisterTask(activity, activity).executeTask(new Void[0]);
	}

	static boolean isGcmRegistered() {
		return AppPreferences.isRegistered();
	}

	final void showLoggedOutState() {
		authenticatedPanel.setVisibility(View.GONE);
		loginPanel.setVisibility(View.VISIBLE);

		editCustomizedDrinkCheckbox.setVisibility(View.GONE);

		loginButton.setOnClickListener(new LoginClickListener(this));
		createAccountButton.setOnClickListener(new ShowLicenseClickListener(this));
	}

	static void disableGcm(SettingsActivity activity) {
		activity.gcmCheckbox.setSummary(R.string.turning_off);
		new GcmUnregisterTask(activity, activity).executeTask(new Void[0]);
	}

	/**
	 * Fills the account panel from stored preferences. The spinner selects the entry whose id
	 * equals the stored interval and keeps its default when none matches.
	 */
	final void showLoggedInState() {
		authenticatedPanel.setVisibility(View.VISIBLE);
		loginPanel.setVisibility(View.GONE);

		usernameLabel.setText(AppPreferences.getString("user_username", null));

		syncIntervalSpinner.setItems(syncIntervals);

		long syncInterval = AppPreferences.getSyncInterval();

		for (int i = 0; i < syncIntervals.length; i++) {
			if (syncInterval == syncIntervals[i].id) {
				syncIntervalSpinner.setSelectedIndex(i);
				break;
			}
		}

		syncIntervalSpinner.setOnItemSelectedListener(this);

		editCustomizedDrinkCheckbox.setVisibility(View.VISIBLE);

		notificationSoundButton.setOnClickListener(new NotificationSoundClickListener(this));

		logoutLink.setOnClickListener(new LogoutClickListener(this));
		socialButton.setOnClickListener(new SocialClickListener(this));

		// Push state is shown only when the GCM client exists; otherwise onCreate has already
		// hidden its views.
		if (gcmClient != null) {
			if (AppPreferences.isRegistered()) {
				showGcmEnabled();
			} else {
				showGcmDisabled();
			}
		}
	}

	static void showLicenseAgreement(SettingsActivity activity) {
		new AlertDialog.Builder(activity).setMessage(R.string.license_agreement)
				.setPositiveButton(R.string.accept, new LicenseAcceptListener(activity)).setNegativeButton(R.string.cancel, null).create()
				.show();
	}

	/**
	 * Push takes the place of periodic sync: sync is stopped, the interval spinner moves to its
	 * last entry and the sync settings are hidden.
	 */
	final void showGcmEnabled() {
		AppHelper.getInstance().stopSync(this);
		syncIntervalSpinner.setSelectedIndex(syncIntervals.length - 1);
		syncSettingsPanel.setVisibility(View.GONE);

		gcmSeparator.setVisibility(View.GONE);

		gcmCheckbox.setSummary(R.string.gcm_enabled);
		gcmCheckbox.setChecked(true);
		gcmCheckbox.setEnabled(true);
	}

	/**
	 * Brings back the sync settings that showGcmEnabled hid; sync itself is not restarted here.
	 */
	final void showGcmDisabled() {
		syncSettingsPanel.setVisibility(View.VISIBLE);
		gcmSeparator.setVisibility(View.VISIBLE);

		gcmCheckbox.setSummary(R.string.gcm_disabled);
		gcmCheckbox.setChecked(false);
		gcmCheckbox.setEnabled(true);
	}

	static void loadDonateDetails(SettingsActivity activity) {
		new LoadDonateDetailsTask(activity, activity, R.string.loading_donate_details).executeTask(new Void[0]);
	}

	/**
	 * Hides the keyboard, then passes the username and the password text to the login task in that
	 * order.
	 */
	static void login(SettingsActivity activity) {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(activity.usernameInput.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		new LoginTask(activity, activity).executeTask(new CharSequence[] { activity.usernameInput.getText(), activity.passwordInput.getText() });
	}

	/**
	 * Clears the stored username and user id, switches to the login panel, stops sync and
	 * announces the change with a USER_AUTH_CHANGED broadcast carrying LOGGED_IN false.
	 */
	static void logout(SettingsActivity activity) {
		AppPreferences.setString("user_username", null);
		AppPreferences.setUserId((Long) null);
		activity.showLoggedOutState();
		AppHelper.getInstance().stopSync(activity);

		Intent intent = new Intent("com.tallevex.intent.USER_AUTH_CHANGED");
		intent.putExtra("com.tallevex.extra.LOGGED_IN", false);
		activity.sendBroadcast(intent);
	}

	@Override
	public final void bindViews() {
		usernameLabel = (TextView) findViewById(R.id.lblUsername);
		usernameInput = (EditText) findViewById(R.id.txtUsername);
		passwordInput = (EditText) findViewById(R.id.txtPassword);
		syncIntervalSpinner = (SpinnerSettingView) findViewById(R.id.ssvSyncInterval);

		loginPanel = (LinearLayout) findViewById(R.id.pnlLogin);
		authenticatedPanel = (LinearLayout) findViewById(R.id.pnlAuthenticated);
		inAppPurchasesPanel = (LinearLayout) findViewById(R.id.pnlInAppPurchases);

		editCustomizedDrinkCheckbox = (CheckboxSettingView) findViewById(R.id.csvEditCustomizedDrink);
		notificationSoundButton = (TextView) findViewById(R.id.btnNotificationSound);
		removeAdsButton = (TextView) findViewById(R.id.btnRemoveAds);
		donateButton = (TextView) findViewById(R.id.btnDonate);

		logoutLink = (UnderlinedTextView) findViewById(R.id.lnkLogout);

		loginButton = (Button) findViewById(R.id.btnLogin);
		createAccountButton = (Button) findViewById(R.id.btnCreateAccount);
		socialButton = (TextView) findViewById(R.id.btnSocial);

		syncSettingsPanel = (LinearLayout) findViewById(R.id.pnlSyncSettings);
		gcmCheckbox = (CheckboxSettingView) findViewById(R.id.csvGCM);
		gcmSeparator = findViewById(R.id.gcmSeparator);

		homeScreenSpinner = (SpinnerSettingView) findViewById(R.id.ssvHomescreen);
	}

	@Override
	public final void initServices() {
		userService = ServiceFactory.createUserService(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 switches to the logged-in panels on success, 101 stores the picked ringtone
		// and 102 completes a purchase started by startPurchaseIntent.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				showLoggedInState();
			}

			break;
		case 101:
			if (resultCode == RESULT_OK) {
				Uri uri = (Uri) data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				// A null picked URI is stored as "silent".
				AppPreferences.setString("notification_ringtone", uri != null ? uri.toString() : "silent");
			}

			break;

		case 102:
			if (resultCode == RESULT_OK) {
				adsService.processPurchaseResult(data);
			}

			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		// Both arrays are read in parallel and their first entry is skipped. With five labels and
		// five ids, syncIntervals gets four entries, and entry 0 comes from index 1. Every id must
		// parse as a long, and the ids array must be at least as long as the labels.
		String[] values = getResources().getStringArray(R.array.sync_intervals);
		String[] ids = getResources().getStringArray(R.array.sync_interval_values);
		syncIntervals = new IdLabel[values.length - 1];

		for (int i = 1; i < values.length; i++) {
			syncIntervals[i - 1] = new IdLabel(Long.parseLong(ids[i]), values[i]);
		}

		try {
			gcmClient = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(this);
		} catch (UnsupportedOperationException e) {
			// GCM is not supported here, so its setting is hidden
			gcmCheckbox.setVisibility(View.GONE);
			gcmSeparator.setVisibility(View.GONE);
		}

		// The stored user id alone decides which panel is shown.
		if (AppPreferences.getUserId() != null) {
			showLoggedInState();
		} else {
			showLoggedOutState();
		}

		// The checkbox listener is attached after showLoggedInState has set the initial checked
		// state.
		if (gcmClient != null) {
			gcmCheckbox.setVisibility(View.VISIBLE);
			gcmCheckbox.setOnCheckedChangeListener(new GcmCheckedChangeListener(this));
		}

		// The home-screen choice is offered only on Honeycomb and later. The stored key defaults
		// to "home.BrowseDrinks", and the spinner selects the screen with that key.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			homeScreenSpinner.setVisibility(View.VISIBLE);
			Screen[] screens = Navigation.getScreens(this);

			homeScreenSpinner.setItems(screens);
			homeScreenSpinner.setOnItemSelectedListener(this);

			String homeScreen = AppPreferences.getString("home_screen", "home.BrowseDrinks");

			for (int i = 0; i < screens.length; i++) {
				if (screens[i].key.equals(homeScreen)) {
					homeScreenSpinner.setSelectedIndex(i);
					break;
				}
			}
		}

		adsService = new BillingHelper(this);

		// The purchase panel appears only while the show_ads preference (true by default) is set
		// and billing is supported.
		if (AppPreferences.getBoolean("show_ads", true) && adsService.isBillingSupported()) {
			inAppPurchasesPanel.setVisibility(View.VISIBLE);
			adsService.startSetup(new AdsCallbackListener(this));
		} else {
			inAppPurchasesPanel.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the billing helper created in onCreate.
		adsService.dispose();
	}

	@Override
	public void onItemSelected(AdapterView adapter, View component, int position, long id) {
		// The spinner settings pass themselves in as component, so the switch uses the setting's id.
		switch (component.getId()) {
		case R.id.ssvSyncInterval:

			// The position indexes syncIntervals directly because the spinner was given that
			// array.
			IdLabel interval = syncIntervals[position];

			if (interval.id != AppPreferences.getSyncInterval()) {
				AppPreferences.setLong("sync_interval", interval.id);

				AppHelper.getInstance().stopSync(this);

				// An id of -1 only stops sync; any other new interval restarts it.
				if (interval.id != -1L) {
					AppHelper.getInstance().startSyncIfNeeded(this);
				}
			}

			break;
		case R.id.ssvHomescreen:

			Screen screen = (Screen) homeScreenSpinner.getSelectedValue();

			// Only a real change is saved and then broadcast with the new key.
			if (!AppPreferences.getString("home_screen", "home.BrowseDrinks").equals(screen.key)) {
				AppPreferences.setString("home_screen", screen.key);

				Intent intent = new Intent("com.tallevex.intent.HOME_SCREEN_CHANGED");
				intent.putExtra("com.tallevex.extra.HOME_SCREEN", screen.key);
				sendBroadcast(intent);
			}
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView adapter) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(adsChangeReceiver);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Hides the settings menu entry on this screen.
		MenuItem item = menu.findItem(R.id.mnu_settings);
		item.setVisible(false);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores the typed login fields that onSaveInstanceState saved under the same keys.
		usernameInput.setText(savedInstanceState.getCharSequence("com.tallevex.extra.USERNAME"));
		passwordInput.setText(savedInstanceState.getCharSequence("com.tallevex.extra.PASSWORD"));
	}

	@Override
	protected void onResume() {
		super.onResume();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.tallevex.remove.ads");
		filter.addAction("com.tallevex.reenable.ads");

		// Only senders holding this permission can deliver the ads broadcasts.
		registerReceiver(adsChangeReceiver, filter, "com.tallevex.SEND_SYNC_NOTIFICATIONS", null);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putCharSequence("com.tallevex.extra.USERNAME", usernameInput.getText());
		outState.putCharSequence("com.tallevex.extra.PASSWORD", passwordInput.getText());
	}

}
