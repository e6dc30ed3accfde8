/*
 * Initializes app-wide state when the process starts and provides static helpers that activities
 * share for launcher entries and menus. onCreate sets up AppPreferences before the steps that read
 * it, then may start a sync, runs a one-time billing setup, creates the database, syncs after a
 * version change and registers the favorites receiver. The helpers route ids to search, a new
 * DisplayDrinkActivity, settings, help or a new-drink editor.
 */
package com.tallevex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.tallevex.actions.AppHelper;
import com.tallevex.actions.DrinkActions;
import com.tallevex.actions.StartupManager;
import com.tallevex.activities.DisplayDrinkActivity;
import com.tallevex.activities.HelpActivity;
import com.tallevex.activities.SearchActivity;
import com.tallevex.activities.SettingsActivity;
import com.tallevex.apps.AppInfo;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.services.billing.BillingHelper;
import com.tallevex.storage.DatabaseHelper;

public class TalleVexApplication extends Application {

    /**
     * Guards FavoritesUpdateReceiver.favoriteIds, which the receiver fills and FavoritesSyncTask
     * drains on another thread.
     */
    static final Object syncLock = new Object();

    private FavoritesUpdateReceiver favoritesReceiver;


    /**
     * Search and random entries act at once and build no intent; other entries start activityClass
     * if it is set, or do nothing. Only a built intent reaches the login check.
     */
    public static void launchAction(Activity context, AppInfo item) {
        Intent intent = null;

        switch (item.id) {
            case R.id.application_search:
                context.onSearchRequested();
                break;
            case R.id.application_random:
                startRandomDrink(context);
                break;
            default:
                if (item.activityClass != null) {
                    intent = new Intent(context, item.activityClass);
                }
                break;
        }

        if (intent != null) {
            // A login-only entry with no stored user id is handed, with its intent, to the login
            // prompt instead of being started.
            if (item.loginRequired && AppPreferences.getUserId() == null) {
                AppHelper.getInstance().showLoginRequired(context, intent);
            } else {
                context.startActivity(intent);
            }
        }

    }

    /**
     * The menu must contain mnu_add_new_drink, else findItem returns null; the item shows only
     * when a user id is stored.
     */
    public static void updateMenuVisibility(Menu menu) {
        MenuItem addDrinkItem = menu.findItem(R.id.mnu_add_new_drink);
        addDrinkItem.setVisible(AppPreferences.getUserId() != null);

    }

    public static void inflateMenu(MenuInflater inflater, Menu menu) {
        inflater.inflate(R.menu.mnu_main, menu);

    }

    /**
     * Always returns false, even when a search screen was started.
     */
    public static boolean openSearch(Context context) {
        startSearch(context);
        return false;
    }

    /**
     * Returns true for each id handled here and false for any other.
     */
    public static boolean handleMenuItem(Context context, MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                AppHelper.getInstance().navigateToHome(context);
                return true;
            case R.id.mnu_search:
                startSearch(context);
                return true;
            case R.id.mnu_random:
                startRandomDrink(context);
                return true;
            case R.id.mnu_add_new_drink:
                DrinkActions.getInstance().openNewDrinkEditor(context);
                return true;
            case R.id.mnu_settings:
                context.startActivity(new Intent(context, SettingsActivity.class));
                return true;
            case R.id.mnu_help:
                context.startActivity(new Intent(context, HelpActivity.class));
                return true;
            default:
                return false;
        }
    }

    private static void startSearch(Context context) {
        if (context instanceof SearchActivity) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEARCH, null, context, SearchActivity.class);
        context.startActivity(intent);
    }

    private static void startRandomDrink(Context context) {
        Intent intent = new Intent(context, DisplayDrinkActivity.class);
        context.startActivity(intent);
        // The new drink screen is started before the current one finishes, so calling this from a
        // drink screen replaces it rather than adding another.
        if (context instanceof DisplayDrinkActivity) {
            ((DisplayDrinkActivity) context).finish();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppPreferences.init(this);

        if (!AppPreferences.isRegistered()) {
            AppHelper.getInstance().startSyncIfNeeded(this);
        }

        // first_run defaults to true and is cleared right after, whether or not billing is
        // supported, so this runs only until the flag is stored.
        if (AppPreferences.getBoolean("first_run", true)) {
            BillingHelper helper = new BillingHelper(this);
            if (helper.isBillingSupported()) {

                helper.startSetup(new FirstRunSyncCallback(this, helper));
            }
            AppPreferences.setBoolean("first_run", false);

        }


        // will create the database if it doesn't exist
        DatabaseHelper dbHelper = DatabaseHelper.open(this);
        dbHelper.getWritableDatabase();
        dbHelper.close();

        StartupManager manager = StartupManager.getInstance();

        manager.recordVersion(this);
        if (manager.hasVersionChanged()) {
            manager.syncOnUpgrade(this);
        }

        favoritesReceiver = new FavoritesUpdateReceiver();

        // Only senders holding the SEND_SYNC_NOTIFICATIONS permission can deliver
        // FAVORITES_UPDATED here, and the null scheduler makes onReceive run on the main thread.
        registerReceiver(favoritesReceiver, new IntentFilter("com.tallevex.action.FAVORITES_UPDATED"), "com.tallevex.SEND_SYNC_NOTIFICATIONS", null);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterReceiver(favoritesReceiver);
    }
}
