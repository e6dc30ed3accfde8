/*
 * Robolectric tests of the user's own lists: starred favourites, drinks kept offline, and drinks
 * the signed-in user created. Each test drives the UI through the BrowseDrinksTest and
 * DisplayDrinkTest helpers by clicking a row's star or picking a row's context-menu item. It then
 * waits with TestSupport.waitFor, because list and store updates arrive asynchronously, before it
 * checks row names or the contents of DrinkStore. The drink service sets up server state directly:
 * it fetches drinks to store, rates a drink and saves a new one.
 */
package com.tallevex.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.ListView;

import com.tallevex.R;
import com.tallevex.AppTest;
import com.tallevex.TestSupport;
import com.tallevex.activities.MyDrinksActivity;
import com.tallevex.activities.OfflineDrinksActivity;
import com.tallevex.api.DrinkService;
import com.tallevex.api.domain.Drink;
import com.tallevex.api.domain.Rating;
import com.tallevex.api.drinks.DrinkType;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.services.ServiceFactory;
import com.tallevex.storage.DrinkStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Favourites, offline drinks and my drinks. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest extends AppTest {
    /**
     * Application context shared by the DrinkStore checks and the menu-title string lookups.
     */
    private Context app = RuntimeEnvironment.getApplication();
    private DrinkService drinks;

    @Before
    public void setUp() throws Exception {
        // A new client for each test, used to change or read server data without going through the
        // screens.
        drinks = ServiceFactory.createDrinkService(app);
    }

    /**
     * The position is an adapter position, but getChildAt indexes only the visible child views, so
     * the first visible position is subtracted: position 3 with first visible 2 gives child 1.
     * performClick toggles the checkbox, so the same call both stars and unstars.
     */
    private static void star(ListView list, int position) {
        ((CheckBox) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.imgFavorite)).performClick();
    }

    @Test
    public void starredDrinksListedInFavoritesWhichFollowUnstar() {
        ListView browse = DisplayDrinkTest.browse(BrowseDrinksTest.home(), null);
        // Rows 1 and 3 of the browse list become the two favourites named in the assertion below.
        star(browse, 1);
        star(browse, 3);

        // With this home-screen value, the next home activity opens on the favourites list, which
        // must show the two starred drinks.
        AppPreferences.setString("home_screen", "home.Favorites");
        ListView favorites = BrowseDrinksTest.list(BrowseDrinksTest.home(), 2);
        assertEquals("[Cosmopolitan, Kamikaze]", BrowseDrinksTest.names(favorites).toString());
        // Unstarring Kamikaze, row 1, from the favourites list itself must remove it; the adapter
        // shrinks later, so the count is awaited before the names are checked.
        star(favorites, 1);
        TestSupport.waitFor(() -> favorites.getAdapter().getCount() == 1);
        assertEquals("[Cosmopolitan]", BrowseDrinksTest.names(favorites).toString());
    }

    @Test
    public void drinkKeptOfflineFromScreenAndListThenUpdated() throws Exception {
        Activity screen = DisplayDrinkTest.open(null, 4);
        // The offline checkbox on the drink screen stores drink 1 in time for the assertion
        // without any wait.
        DisplayDrinkTest.fragment(screen).getView().findViewById(R.id.chkOffline).performClick();
        assertTrue(DrinkStore.hasDrink(app, 1));

        ListView browse = DisplayDrinkTest.browse(BrowseDrinksTest.home(), null);
        // The context-menu route stores drink 2 in the background, so it is polled for.
        DisplayDrinkTest.contextMenu(browse.getChildAt(1), app.getString(R.string.mnu_offline));
        TestSupport.waitFor(() -> DrinkStore.hasDrink(app, 2));

        // A server-side rating of 5 by another user, who is signed out again, so the stored copy
        // of drink 1 is stale until the update menu item refreshes it.
        DisplayDrinkTest.login("rater");
        Rating rating = new Rating();
        rating.setDrinkId(1);
        rating.setRating(5);
        drinks.rateDrink(rating);
        AppPreferences.setUserId(null);
        shadowOf(screen).clickMenuItem(R.id.mnu_update_offline);
        TestSupport.waitFor(() -> DrinkStore.getDrink(app, 1).getOriginalRating() == 5.0);
    }

    @Test
    public void offlineDrinksListedAndRemovalFollowed() throws Exception {
        // Saved as 5 then 3, yet drink 3 is listed first as Mojito, since removing row 0 below
        // deletes drink 3; the list order is not the save order.
        DrinkStore.saveDrink(app, drinks.getDrink(5L));
        DrinkStore.saveDrink(app, drinks.getDrink(3L));
        Activity activity = BrowseDrinksTest.fromDrawer(BrowseDrinksTest.home(), R.string.offline_drinks, OfflineDrinksActivity.class);
        ListView list = BrowseDrinksTest.list(activity, 2);
        assertEquals("[Mojito, Old Fashioned]", BrowseDrinksTest.names(list).toString());

        // The same Offline item on a row that is already offline removes it from the store and
        // from the list.
        DisplayDrinkTest.contextMenu(list.getChildAt(0), app.getString(R.string.mnu_offline));
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertFalse(DrinkStore.hasDrink(app, 3));
        assertEquals("[Old Fashioned]", BrowseDrinksTest.names(list).toString());
    }

    @Test
    public void loggedInUserSeesTheDrinksTheyCreated() throws Exception {
        // Being logged in makes the drink saved next belong to "maker", so My drinks lists exactly
        // that one.
        DisplayDrinkTest.login("maker");
        Drink drink = new Drink();
        drink.setName("House Sour");
        drink.setType(DrinkType.Cocktail);
        drink.setInstructions("Shake.");
        drinks.saveDrink(drink);
        Activity activity = BrowseDrinksTest.fromDrawer(BrowseDrinksTest.home(), R.string.my_drinks, MyDrinksActivity.class);
        ListView list = BrowseDrinksTest.list(activity, 1);
        assertEquals("[House Sour]", BrowseDrinksTest.names(list).toString());
    }

    @Test
    public void favoriteWithoutRecipeIsFetchedInFullWhenKeptOffline() {
        // Row 0 becomes the only favourite; keeping it offline from the favourites list must store
        // drink 9 with its instructions and both ingredients, not just the row's data.
        star(DisplayDrinkTest.browse(BrowseDrinksTest.home(), null), 0);
        AppPreferences.setString("home_screen", "home.Favorites");
        ListView favorites = BrowseDrinksTest.list(BrowseDrinksTest.home(), 1);
        DisplayDrinkTest.contextMenu(favorites.getChildAt(0), app.getString(R.string.mnu_offline));
        TestSupport.waitFor(() -> DrinkStore.hasDrink(app, 9));
        assertEquals("Build over ice.", DrinkStore.getDrink(app, 9).getInstructions());
        assertEquals(2, DrinkStore.getDrink(app, 9).getIngredients().size());
    }
}
