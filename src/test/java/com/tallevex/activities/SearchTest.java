/*
 * Exercises drink search through SearchActivity's form: the ingredient, My Bar and alcohol-type
 * pickers, the type spinner and Search, whose started intent is built into SearchResultsActivity.
 * The tests also cover suggestions from the searchable's content provider, the home screen's list
 * that follows bar changes, and hiding and unhiding drinks through a list fragment's context menu.
 * click, pick and search all act on the field form, so openForm must run before them. Result lists
 * are compared as List.toString text such as "[Margarita]".
 */
package com.tallevex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import com.tallevex.R;
import com.tallevex.AppTest;
import com.tallevex.TestSupport;
import com.tallevex.api.domain.Ingredient;
import com.tallevex.fragments.DrinkListFragment;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.storage.MyBarStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The search form, results, suggestions, what-can-I-make and hiding drinks. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTest {
    /**
     * Set by openForm and read by the form helpers.
     */
    private SearchActivity form;

    /** The form as TalleVexApplication.startSearch opens it. */
    private SearchActivity openForm() {
        // An explicit ACTION_SEARCH intent aimed at SearchActivity.
        return form = Robolectric.buildActivity(SearchActivity.class,
                new Intent(Intent.ACTION_SEARCH, null, RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
    }

    private void click(int id) {
        form.findViewById(id).performClick();
    }

    /** Ticks the named rows of the picker dialog with the tag, then clicks OK. */
    private void pick(String tag, String... names) {
        // The picker dialog fragment is added after the button's click, so its tag is awaited.
        TestSupport.waitFor(() -> form.getSupportFragmentManager().findFragmentByTag(tag) != null);
        View dialog = ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag(tag)).getView();
        ListView list = (ListView) dialog.findViewById(android.R.id.list);
        for (String name : names) {
            // Every name is checked against every row, so each matching row is clicked; a name
            // that matches no row is skipped without failing.
            for (int i = 0; i < list.getCount(); i++) {
                if (list.getItemAtPosition(i).toString().equals(name)) {
                    // A row view is obtained from the adapter because the row may not be laid out
                    // yet; the position doubles as the id.
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                }
            }
        }
        dialog.findViewById(R.id.btnOk).performClick();
    }

    /** Clicks Search and opens the results screen it starts. */
    private FragmentActivity search() {
        click(R.id.btnSearch);
        // Fails if Search started anything other than the results screen.
        Intent started = shadowOf(form).getNextStartedActivity();
        assertEquals(SearchResultsActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SearchResultsActivity.class, started).setup().get();
    }

    private static String shown(FragmentActivity activity, int fragmentId) {
        DrinkListFragment list = (DrinkListFragment) activity.getSupportFragmentManager().findFragmentById(fragmentId);
        // Waits until the fragment no longer shows "Loading", then reads the names from the drink
        // list view in list order.
        TestSupport.waitFor(() -> !TestSupport.texts(list.getView()).contains("Loading"));
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getDrinkListView().getItems().size(); i++) {
            names.add(list.getDrinkListView().getDrinkAt(i).getName());
        }
        return names.toString();
    }

    private static void assertAlert(String message) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(alert).getMessage().toString());
        // Dismissing lets later checks of the latest dialog see no open alert, which the isShowing
        // check in the first test relies on.
        alert.dismiss();
    }

    @Test
    public void searchByIngredientsMatchingAllAndOpenResult() {
        openForm();
        click(R.id.btnSearch);
        assertAlert("Please enter something to search for");
        // An empty form raises an alert and starts nothing.
        assertNull(shadowOf(form).getNextStartedActivity());

        click(R.id.btnAddIngredients);
        pick("ingredients", "Vodka", "Tequila", "Cranberry Juice", "Triple Sec", "Lime Juice");
        click(R.id.rdoIncludeAllIngredients);
        FragmentActivity results = search();
        // drinks made from these alone: the Slammer also needs lemon-lime soda
        assertEquals("[Cosmopolitan, Kamikaze, Margarita]", shown(results, R.id.search_results));
        // only the My Bar search offers to follow a bar change
        MyBarStore.addIngredients(results, Arrays.asList(ingredient(8, "Cola")), true);
        // Runs posted work so that any prompt would already have appeared.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        DrinkListFragment list = (DrinkListFragment) results.getSupportFragmentManager().findFragmentById(R.id.search_results);
        // Position 2 is Margarita, the third row; the drink screen receives that position as its
        // index, 2, and not the id argument, 1.
        list.getListView().performItemClick(null, 2, 1);
        Intent opened = shadowOf(results).getNextStartedActivity();
        assertEquals(DisplayDrinkPagerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("com.tallevex.drink_index", -1));
    }

    @Test
    public void myBarAlcoholTypeTypeAndAnyThenResetLeavesEmptyForm() {
        // false adds to the bar without any prompt.
        MyBarStore.addIngredients(RuntimeEnvironment.getApplication(), Arrays.asList(ingredient(3, "Tequila"), ingredient(8, "Cola")), false);
        openForm();
        click(R.id.btnAddFromMyBar);
        pick("my_bar", "Cola", "Tequila");
        click(R.id.btnAddAlcoholTypes);
        pick("alcohol_types", "Rum");
        ((Spinner) form.findViewById(R.id.ddType)).setSelection(1);
        // Any of Tequila or Cola, a cocktail, and no rum: Cuba Libre has rum, the Slammer is a shot.
        assertEquals("[Margarita]", shown(search(), R.id.search_results));

        // Reset clears every pick, so Search again finds nothing to search for.
        click(R.id.btnReset);
        click(R.id.btnSearch);
        assertAlert("Please enter something to search for");
    }

    private static Ingredient ingredient(long id, String name) {
        Ingredient ingredient = new Ingredient();
        ingredient.setId(id);
        ingredient.setName(name);
        return ingredient;
    }

    @Test
    public void suggestionsFromProviderOpenTheDrink() throws Exception {
        // SearchActivity is the searchable activity; its manifest meta-data
        // "android.app.searchable" holds the id of the searchable XML.
        ComponentName searchable = new ComponentName(RuntimeEnvironment.getApplication(), SearchActivity.class);
        int xml = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(searchable, PackageManager.GET_META_DATA).metaData.getInt("android.app.searchable");
        XmlResourceParser parser = RuntimeEnvironment.getApplication().getResources().getXml(xml);
        while (parser.getEventType() != XmlResourceParser.START_TAG) parser.next();
        String ns = "http://schemas.android.com/apk/res/android";
        String authority = parser.getAttributeValue(ns, "searchSuggestAuthority");
        assertEquals(Intent.ACTION_VIEW, parser.getAttributeValue(ns, "searchSuggestIntentAction"));

        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://" + authority + "/" + SearchManager.SUGGEST_URI_PATH_QUERY + "/marg"), null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("Margarita", cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        // The intent data the system search box would send with the chosen suggestion.
        String data = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA));

        // The system search box sends the chosen suggestion to the searchable activity.
        SearchActivity view = Robolectric.buildActivity(SearchActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(data)).setComponent(searchable)).setup().get();
        // The activity forwards to DisplayDrinkActivity with drink id 1 and finishes instead of
        // showing the form.
        Intent opened = shadowOf(view).getNextStartedActivity();
        assertEquals(DisplayDrinkActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1L, opened.getLongExtra("com.tallevex.DrinkId", 0));
        assertTrue(view.isFinishing());
    }

    @Test
    public void whatCanIMakeListsWhatTheBarMakesAndRefreshesWhenBarChanges() {
        MyBarStore.addIngredients(RuntimeEnvironment.getApplication(), Arrays.asList(ingredient(1, "Vodka"), ingredient(3, "Tequila"),
                ingredient(5, "Triple Sec"), ingredient(6, "Lime Juice"), ingredient(14, "Orange Juice")), false);
        // The start-screen preference is set before home is built, so home opens on the My Bar
        // search.
        AppPreferences.setString("home_screen", "home.MyBarSearch");
        TalleVexActivity home = Robolectric.buildActivity(TalleVexActivity.class).setup().get();
        assertEquals("[Kamikaze, Margarita, Screwdriver]", shown(home, R.id.home_content));

        // Removing id 3, Tequila, with true makes the screen ask whether to update.
        MyBarStore.removeIngredients(home, Arrays.asList(3L), true);
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Something was added/removed from your bar. Update results?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Margarita drops out once Tequila leaves the bar.
        assertEquals("[Kamikaze, Screwdriver]", shown(home, R.id.home_content));
    }

    /** The drink list fragment's context menu handler, for the row at the position. */
    private static boolean contextItem(DrinkListFragment list, int itemId, int position) {
        ListView view = list.getListView();
        AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, view.getItemIdAtPosition(position));
        return list.onContextItemSelected(new RoboMenuItem(itemId) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        });
    }

    @Test
    public void hideFromResultsAndUnhideFromHiddenList() throws Exception {
        com.tallevex.api.domain.User user = new com.tallevex.api.domain.User();
        user.setUsername("hider");
        user.setPassword("secret");
        // Hiding needs a logged-in user, so one is created through the service and its id stored.
        AppPreferences.setUserId(com.tallevex.services.ServiceFactory.createUserService(RuntimeEnvironment.getApplication())
                .createUser(user).getUser().getId());
        openForm();
        ((android.widget.EditText) form.findViewById(R.id.txtName)).setText("mo");
        FragmentActivity results = search();
        assertEquals("[Cosmopolitan, Mojito]", shown(results, R.id.search_results));
        // Row 1 is Mojito.
        contextItem((DrinkListFragment) results.getSupportFragmentManager().findFragmentById(R.id.search_results), R.id.mnu_hide_drink, 1);
        assertEquals("[Cosmopolitan]", shown(results, R.id.search_results));
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        FragmentActivity hidden = Robolectric.buildActivity(HiddenDrinksActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HiddenDrinksActivity.class)).setup().get();
        assertEquals("[Mojito]", shown(hidden, R.id.fragment_container));
        // Row 0 is the only hidden drink, Mojito.
        contextItem((DrinkListFragment) hidden.getSupportFragmentManager().findFragmentById(R.id.fragment_container), R.id.mnu_unhide_drink, 0);
        assertEquals("[]", shown(hidden, R.id.fragment_container));
        // Two toasts in total: one for hiding and one for unhiding.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
        // The form still holds "mo", so searching again brings Mojito back.
        assertEquals("[Cosmopolitan, Mojito]", shown(search(), R.id.search_results));
    }
}
