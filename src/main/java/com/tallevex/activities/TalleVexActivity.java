package com.tallevex.activities;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tallevex.R;
import com.tallevex.actions.AppHelper;
import com.tallevex.fragments.BrowseDrinksFragment;
import com.tallevex.fragments.DefaultHomeFragment;
import com.tallevex.fragments.MyBarFragment;
import com.tallevex.fragments.SearchResultsFragment;
import com.tallevex.fragments.TopDrinksFragment;
import com.tallevex.fragments.ViewFavoritesFragment;
import com.tallevex.home.Navigation;
import com.tallevex.home.Screen;
import com.tallevex.nfc.MyBarReceiver;
import com.tallevex.preferences.AppPreferences;

/**
 * Launcher and home. The content shows the home screen saved under "home_screen"; the drawer
 * lists the home screens to switch to and the applications to launch.
 */
public class TalleVexActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {

	/**
	 * Package-private, so listeners in this package can reach the drawer.
	 */
	DrawerLayout drawerLayout;
	private ListView screensList;
	private ListView applicationsList;

	/**
	 * Created along with the activity and tied to it, so one receiver serves the whole life.
	 */
	private BroadcastReceiver recreateReceiver = new ActivityRecreateReceiver(this);

	/**
	 * Puts the fragment of a home screen key into the content. Unknown keys show the drink
	 * browser.
	 */
	static void showScreen(TalleVexActivity activity, String key) {
		Fragment fragment;
		// Starts empty, so every fragment except the My Bar search gets a non-null bundle.
		Bundle args = new Bundle();

		// These keys must match the values Navigation offers and "home_screen" stores.
		if ("home.default".equals(key)) {
			fragment = new DefaultHomeFragment();
		} else if ("home.Favorites".equals(key)) {
			fragment = new ViewFavoritesFragment();
		} else if ("home.MyBar".equals(key)) {
			fragment = new MyBarFragment();
		} else if ("home.MyBarSearch".equals(key)) {
			fragment = new SearchResultsFragment();
			// The arguments are the extras of the intent Navigation builds for this key, as if
			// that screen were launched.
			args = Navigation.createIntent(key, activity).getExtras();
		} else if ("home.Top10".equals(key) || "home.Newest".equals(key)) {
			fragment = new TopDrinksFragment();
			// The type is the spinner position of TopDrinksFragment: 0 top rated, 1 newest.
			args.putInt("type", "home.Top10".equals(key) ? 0 : 1);
		} else {
			// The default key "home.BrowseDrinks" also ends here, like any unknown key.
			fragment = new BrowseDrinksFragment();
		}

		fragment.setArguments(args);
		// Replace, not add, so switching screens never stacks fragments.
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.home_content, fragment).commit();
	}

	@Override
	public void bindViews() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		screensList = (ListView) findViewById(R.id.lvScreens);
		applicationsList = (ListView) findViewById(R.id.lvApplications);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// This is home: up would lead nowhere.
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		// screensList and applicationsList are not looked up in onCreate; bindViews must have set
		// them by this point.
		screensList.setAdapter(new ArrayAdapter<Screen>(this, android.R.layout.simple_list_item_1, Navigation.getScreens(this)));
		screensList.setOnItemClickListener(this);

		applicationsList.setAdapter(new ApplicationAdapter(this, AppHelper.getInstance().getVisibleApplications(this)));
		applicationsList.setOnItemClickListener(new ApplicationItemClickListener(this));

		// Always replaced, so a recreate after a home screen change shows the new screen.
		showScreen(this, AppPreferences.getString("home_screen", "home.BrowseDrinks"));

		// Registered for the whole life, so a change made in settings recreates this screen.
		registerReceiver(recreateReceiver, new IntentFilter("com.tallevex.intent.HOME_SCREEN_CHANGED"), "com.tallevex.SEND_SYNC_NOTIFICATIONS", null);

		// A stored user uuid is from an older version; the server exchanges it for the user id.
		if (AppPreferences.prefs.contains("user_uuid")) {
			// This activity serves as both the activity and the context of the task.
			new ReconfigureTask(this, this, R.string.reconfiguring).executeTask();
		}

		// A beamed bar (NDEF_DISCOVERED, see the manifest) is added to My Bar.
		new MyBarReceiver().onReceive(this, getIntent());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; the receiver stays live until here.
		unregisterReceiver(recreateReceiver);
	}

	/**
	 * A picked home screen is applied once the drawer has closed.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Each pick installs a new listener carrying the chosen screen, replacing any earlier one.
		drawerLayout.setDrawerListener(new DrawerCloseListener(this, (Screen) parent.getItemAtPosition(position), false));
		drawerLayout.closeDrawers();
	}
}
