/*
 * Abstract base for fragments that show a list of drinks. Tapping a row opens the drink either in
 * a detail pane, when the activity layout has one, or in a separate activity that gets the whole
 * list. A random drink can be opened from the menu or by shaking the device. Two broadcast
 * receivers keep the rows current while the fragment lives, and the shown drinks are saved to and
 * restored from instance state under the key "drinks". onActivityCreated registers the receivers
 * and the shake listener, onPause and onResume remove and re-add the shake listener, and onDestroy
 * unregisters the receivers and destroys the ad view.
 */
package com.tallevex.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tallevex.R;
import com.tallevex.actions.DrinkActions;
import com.tallevex.activities.DisplayDrinkActivity;
import com.tallevex.activities.DisplayDrinkPagerActivity;
import com.tallevex.adapters.DrinkListAdapter;
import com.tallevex.api.domain.Drink;
import com.tallevex.api.search.SearchResult;
import com.tallevex.util.ShakeDetector;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.util.AdHelper;
import com.tallevex.storage.DrinkStore;
import com.tallevex.views.DrinkListView;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class DrinkListFragment extends BaseListFragment {
    /**
     * Set in onActivityCreated by whether the activity layout contains R.id.fragment_detail.
     */
    private boolean hasDetailPane;
    protected AdView adView;
    private SensorManager sensorManager;
    private FavoritesUpdateReceiver favoritesReceiver;
    private DrinkRemovedReceiver removedReceiver;
    /**
     * Must be set before onActivityCreated, which is where it is read.
     */
    boolean hideAds;
    /**
     * True only when a saved list was applied in onActivityCreated.
     */
    boolean restored;
    private ShakeDetector shakeDetector = new ShakeDetector();

    private void openDrink(long drinkId, int position) {
        if (this.hasDetailPane) {
            DisplayDrinkFragment current = (DisplayDrinkFragment) this.getFragmentManager().findFragmentById(R.id.fragment_detail);
            // Tapping the drink already in the pane does nothing.
            if ((current == null) || (current.getDrinkId() != drinkId)) {
                // The first detail fragment is not put on the back stack, so Back does not return
                // to an empty pane; each later swap is stacked under the drink id.
                boolean replace = (current != null);

                DisplayDrinkFragment fragment = new DisplayDrinkFragment();
                {
                    final Bundle args = new Bundle();
                    args.putLong("com.tallevex.DrinkId", drinkId);
                    fragment.setArguments(args);
                }

                FragmentTransaction tx = this.getFragmentManager().beginTransaction()
                        .replace(R.id.fragment_detail, fragment);
                if (replace) {
                    tx.addToBackStack(Long.toString(drinkId));
                }
                tx.commit();
            }
        } else {
            Intent drinkIntent;
            // With one row, the single-drink activity is used; otherwise the pager activity gets
            // the full list and the position so it can page through the drinks.
            if (this.getDrinkListView().getCount() == 1) {
                drinkIntent = new Intent(this.getActivity(), DisplayDrinkActivity.class);
            } else {
                drinkIntent = new Intent(this.getActivity(), DisplayDrinkPagerActivity.class);
            }
            drinkIntent.putExtra("com.tallevex.DrinkId", drinkId);
            drinkIntent.putParcelableArrayListExtra("com.tallevex.drink_list",
                    (ArrayList) this.getDrinkListView().getDrinks());
            drinkIntent.putExtra("com.tallevex.drink_index", position);
            this.getActivity().startActivity(drinkIntent);
        }
    }

    public final void setDrinks(List list) {
        // The empty state is updated before the items are set.
        this.updateEmptyState(list);
        this.getDrinkListView().setItems(list);
    }

    /**
     * When no adapter exists yet, this falls back to setDrinks, which also updates the empty
     * state; the append path leaves the empty-state views as they are.
     */
    protected final void appendDrinks(List drinks) {
        final DrinkListAdapter adapter = (DrinkListAdapter) this.getDrinkListView().getAdapter();

        if (adapter != null) {
            adapter.getItems().addAll(drinks);
            this.getDrinkListView().invalidateViews();
            adapter.notifyDataSetChanged();
        } else {
            this.setDrinks(drinks);
        }
    }

    public final boolean showRandomDrink() {
        boolean opened = false;
        List items = this.getDrinkListView().getItems();
        // Returns false and opens nothing when the list is null or empty.
        if (items != null && items.size() > 0) {
            Random random = new Random();
            // nextInt is exclusive of its bound: with 5 items, pos is 0 to 4.
            int pos = random.nextInt(items.size());

            Object item = items.get(pos);

            long drinkId;
            if (item instanceof Drink) {
                drinkId = ((Drink) item).getId();
            } else {
                // Rows may hold Drink or SearchResult objects; any other type is opened with id 0.
                if (item instanceof SearchResult) {
                    drinkId = ((SearchResult) item).getDrink().getId();
                } else {
                    drinkId = 0;
                }
            }

            this.openDrink(drinkId, pos);
            opened = true;
        }
        return opened;
    }

    public final DrinkListView getDrinkListView() {
        return (DrinkListView) this.getListView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Long-pressing a row then goes through onCreateContextMenu and onContextItemSelected.
        this.registerForContextMenu((DrinkListView) this.getListView());

        final View detailPane = this.getActivity().findViewById(R.id.fragment_detail);

        this.hasDetailPane = (detailPane != null);

        this.adView = (AdView) this.getView().findViewById(R.id.adView);

        // With adView set to null, onResume and onDestroy skip the ad.
        if (this.hideAds) {
            this.adView.setVisibility(View.GONE);
            this.adView = null;
        }

        // Read by updateEmptyState when the list is null or empty.
        this.emptyTextResId = R.string.no_drinks_found;

        this.shakeDetector.setListener(new RandomShakeListener(this));

        this.sensorManager = (SensorManager) this.getActivity().getSystemService(Context.SENSOR_SERVICE);
        this.sensorManager.registerListener(this.shakeDetector,
                this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);

        // Restoring uses the list saved by onSaveInstanceState under the same key.
        if ((savedInstanceState != null) && savedInstanceState.containsKey("drinks")) {
            final ArrayList list = savedInstanceState.getParcelableArrayList("drinks");
            if (list != null) {
                this.setDrinks(list);
                this.restored = true;
            }
        } else {
            this.restored = false;
        }

        DrinkListView view = (DrinkListView) this.getListView();
        // Moving focus right from the list goes to the detail pane.
        view.setNextFocusRightId(R.id.fragment_detail);

        this.favoritesReceiver = new FavoritesUpdateReceiver(this);
        this.removedReceiver = new DrinkRemovedReceiver(this);

        // Only senders holding the named permission can deliver this broadcast.
        this.getActivity().registerReceiver(this.favoritesReceiver,
                new IntentFilter("com.tallevex.action.FAVORITES_UPDATED"),
                "com.tallevex.SEND_SYNC_NOTIFICATIONS", null);

        // DrinkRemovedReceiver handles all three actions the same way and drops the drink from the
        // list.
        IntentFilter filter = new IntentFilter("com.tallevex.intent.DRINK_DELETED");
        filter.addAction("com.tallevex.intent.DRINK_HIDDEN");
        filter.addAction("com.tallevex.intent.DRINK_UNHIDDEN");

        this.getActivity().registerReceiver(this.removedReceiver, filter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // On large screens the activity is recreated so its layout, with or without the detail
        // pane, is chosen again; recreate exists only from API 11.
        final int screenSize = newConfig.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            if (Build.VERSION.SDK_INT >= 11) {
                getActivity().recreate();
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // The fragment's superclass is asked only when DrinkActions did not handle the item.
        return DrinkActions.getInstance().onDrinkMenuItemSelected(this.getActivity(), menuItem,
                this.getDrinkListView()) || (super.onContextItemSelected(menuItem));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;

        final Drink drink = this.getDrinkListView().getDrinkAt(adapterMenuInfo.position);
        DrinkActions.getInstance().populateDrinkMenu(this.getActivity(), this.getActivity().getMenuInflater(), drink,
                menu);

        final MenuItem offlineItem = menu.findItem(R.id.mnu_offline);

        // The offline check mark shows whether DrinkStore holds the drink with this row's id.
        final boolean isOffline = DrinkStore.hasDrink(this.getActivity(), adapterMenuInfo.id);
        offlineItem.setChecked(isOffline);
        menu.setHeaderTitle(drink.getName());
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null checks cover the case where onActivityCreated never ran and nothing was registered.
        if (this.favoritesReceiver != null) {
            this.getActivity().unregisterReceiver(this.favoritesReceiver);
        }

        if (this.removedReceiver != null) {
            this.getActivity().unregisterReceiver(this.removedReceiver);
        }

        if (this.adView != null) {
            this.adView.destroy();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        this.openDrink(id, position);
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        boolean result = false;
        if (item.getItemId() == R.id.mnu_random) {
            // The random_behavior preference defaults to true; when it is false, the item is
            // passed on to the superclass.
            if (AppPreferences.getBoolean("random_behavior", true)) {
                this.showRandomDrink();
                result = true;
            }
        }
        return result || super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops accelerometer updates while the fragment is paused; onResume registers the
        // listener again.
        this.sensorManager.unregisterListener(this.shakeDetector);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adView != null) {
            AdHelper.resume(this.getActivity(), this.adView);
        }

        this.sensorManager.registerListener(
                this.shakeDetector,
                this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);

        // Redraws rows so state changed while paused, such as favorites, shows.
        if (this.getListView() != null) {
            this.getListView().invalidateViews();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (!this.isDetached()) {
            List drinks;
            final DrinkListView view = (DrinkListView) this.getListView();
            if ((view != null) && (view.getAdapter() != null)) {
                final DrinkListAdapter adapter = (DrinkListAdapter) view.getAdapter();
                drinks = adapter.getItems();

                // An empty list is not saved, so onActivityCreated finds no "drinks" key and
                // restored becomes false.
                if ((drinks != null) && (drinks.size() > 0)) {
                    // The adapter's list must be an ArrayList, or this cast throws.
                    outState.putParcelableArrayList("drinks", (ArrayList) drinks);
                }
            }
        }
    }
}
