/*
 * Tests creating, editing, customizing and deleting drinks through the real activities and
 * fragments, with a new logged-in user made in setUp and the home screen as the source of menu
 * actions. Started activities are not launched for the test, so helpers take the recorded intent
 * and build the next screen from it: the editor from addNewDrink or the edit menu, the drink
 * screen from saved or the show actions. Loading is asynchronous, so each helper waits for a
 * visible sign, such as an adapter being set, a fragment tag appearing or text containing "Shake",
 * before the test reads the screen.
 */
package com.tallevex.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.MenuInflater;
import com.tallevex.R;
import com.tallevex.TalleVexApplication;
import com.tallevex.AppTest;
import com.tallevex.TestSupport;
import com.tallevex.actions.DrinkActions;
import com.tallevex.api.domain.Drink;
import com.tallevex.api.domain.User;
import com.tallevex.fragments.DisplayDrinkFragment;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.services.ServiceFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Create, edit, customize and delete drinks, logged in, against the API replacement. */
@RunWith(RobolectricTestRunner.class)
public class EditDrinkTest extends AppTest {
    private long userId;
    /**
     * The home screen is the context for the services and the shadow through which helpers read
     * started intents.
     */
    private TalleVexActivity home;

    @Before
    public void setUp() throws Exception {
        home = Robolectric.buildActivity(TalleVexActivity.class).setup().get();
        User user = new User();
        user.setUsername("mixer");
        user.setPassword("secret1");
        // A new account for each test; its id becomes the current user and is later compared with
        // the saved drink's owner.
        userId = ServiceFactory.createUserService(home).createUser(user).getUser().getId();
        AppPreferences.setUserId(userId);
    }

    private static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private Intent next() {
        return shadowOf(home).getNextStartedActivity();
    }

    private EditDrinkActivity addNewDrink() {
        // Sends the add-drink item through the application's shared menu handler, which must
        // report it handled and start the editor.
        assertTrue(TalleVexApplication.handleMenuItem(home, new ActionMenuItem(home, 0, R.id.mnu_add_new_drink, 0, 0, null)));
        return openEditor(next());
    }

    /** Robolectric logs every start in both of its lists; emptying them lets a wait see only later starts. */
    private void forgetStartedActivities() {
        // The loop has no body: each call in the condition removes one recorded start, and the
        // loop stops once both lists are empty.
        while (next() != null || shadowOf(home).getNextStartedActivityForResult() != null) {
        }
    }

    private static EditDrinkActivity openEditor(Intent intent) {
        EditDrinkActivity editor = Robolectric.buildActivity(EditDrinkActivity.class, intent).setup().get();
        // The ingredient adapter is set asynchronously, so waiting for it means the editor has
        // loaded before the test edits rows.
        TestSupport.waitFor(() -> editor.ingredientListView.getAdapter() != null);
        return editor;
    }

    private static View dialog(EditDrinkActivity editor, String tag) {
        TestSupport.waitFor(() -> editor.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return editor.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Clicks the ingredient row, picks the ingredient in the picker and confirms the dialog. */
    private static void setIngredient(EditDrinkActivity editor, int row, String name) {
        // The row click opens edit_ingredient; its ingredient button opens select_ingredient,
        // whose list is scanned for an exact name match, and if nothing matches, nothing is
        // picked.
        editor.ingredientListView.performItemClick(null, row, 0);
        View dialog = dialog(editor, "edit_ingredient");
        dialog.findViewById(R.id.btnIngredient).performClick();
        ListView choices = (ListView) dialog(editor, "select_ingredient").findViewById(android.R.id.list);
        for (int i = 0; i < choices.getCount(); i++) {
            if (choices.getItemAtPosition(i).toString().equals(name)) {
                choices.performItemClick(null, i, 0);
            }
        }
        ((EditText) dialog.findViewById(R.id.txtAmount)).setText("2");
        ((Spinner) dialog.findViewById(R.id.ddMeasurement)).setSelection(1);
        // Every row gets amount 2 and measurement index 1, and the shown drink later contains "oz
        // Cola".
        dialog.findViewById(R.id.btnOk).performClick();
        TestSupport.waitFor(() -> true);
    }

    private static void name(EditDrinkActivity editor, String name) {
        ((EditText) editor.findViewById(R.id.txtDrinkName)).setText(name);
    }

    /** Saves; the editor closes with result 1 and opens the drink screen on the saved drink. */
    private Drink saved(EditDrinkActivity editor) {
        editor.findViewById(R.id.btnSave).performClick();
        TestSupport.waitFor(editor::isFinishing);
        assertEquals(1, shadowOf(editor).getResultCode());
        // Read through home's shadow, which also records the display intent the editor started;
        // the saved drink travels as its parcelable extra.
        Intent shown = next();
        assertEquals(DisplayDrinkActivity.class.getName(), shown.getComponent().getClassName());
        return shown.getParcelableExtra("com.tallevex.drink");
    }

    private static DisplayDrinkFragment display(Intent intent) {
        DisplayDrinkActivity activity = Robolectric.buildActivity(DisplayDrinkActivity.class, intent).setup().get();
        DisplayDrinkFragment fragment = (DisplayDrinkFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_detail);
        // Every drink shown in these tests has text containing "Shake", so its appearance marks
        // the fragment as loaded.
        TestSupport.waitFor(() -> texts(fragment).contains("Shake"));
        return fragment;
    }

    private static String texts(DisplayDrinkFragment fragment) {
        return TestSupport.texts(fragment.getActivity().getWindow().getDecorView());
    }

    private static void menu(DisplayDrinkFragment fragment, int id) {
        fragment.onOptionsItemSelected(new ActionMenuItem(fragment.getActivity(), 0, id, 0, 0, null));
    }

    private static String editDelete(DisplayDrinkFragment fragment) {
        // Builds the menu as the screen does: the app's shared items, then the fragment's own,
        // then onPrepareOptionsMenu sets the visibility of edit and delete, returned as for
        // example "true true".
        MenuBuilder menu = new MenuBuilder(fragment.getActivity());
        TalleVexApplication.inflateMenu(new MenuInflater(fragment.getActivity()), menu);
        fragment.onCreateOptionsMenu(menu, new MenuInflater(fragment.getActivity()));
        fragment.onPrepareOptionsMenu(menu);
        return menu.findItem(R.id.mnu_edit).isVisible() + " " + menu.findItem(R.id.mnu_delete).isVisible();
    }

    @Test
    public void newDrinkWithTwoIngredientsAndGlassIsSavedShownAndEdited() {
        EditDrinkActivity editor = addNewDrink();
        name(editor, "Vodka Cola");
        ((EditText) editor.findViewById(R.id.txtInstructions)).setText("Shake and pour.");
        Spinner glass = (Spinner) editor.findViewById(R.id.ddGlass);
        // Glass index 2; the saved drink's glass id must equal the id of that row.
        glass.setSelection(2);
        setIngredient(editor, 0, "Vodka");
        setIngredient(editor, 1, "Cola");
        Drink drink = saved(editor);
        assertTrue(drink.isCustom() && drink.getUserId() == userId && drink.getGlassId() == glass.getSelectedItemId());
        DrinkActions.showDrink(home, drink);
        DisplayDrinkFragment shown = display(next());
        assertTrue(texts(shown), texts(shown).contains("Vodka Cola") && texts(shown).contains("oz Cola"));

        // Edit from the drink screen, replacing the second ingredient; the screen shows the result.
        menu(shown, R.id.mnu_edit);
        // The edit item starts the editor for a result from the drink screen, so the intent is
        // taken from that activity's shadow.
        editor = openEditor(shadowOf(shown.getActivity()).getNextStartedActivityForResult().intent);
        name(editor, "Vodka Orange");
        setIngredient(editor, 1, "Orange Juice");
        // Editing keeps the drink id, so saving updates the drink instead of creating one.
        assertEquals(drink.getId(), saved(editor).getId());
        // The editor's result is handed to the fragment by hand with request and result code 1,
        // and the screen must then show the edited drink.
        shown.onActivityResult(1, 1, shadowOf(editor).getResultIntent());
        assertTrue(texts(shown), texts(shown).contains("Vodka Orange") && texts(shown).contains("Orange Juice") && !texts(shown).contains("Cola"));
    }

    @Test
    public void savingWithoutNameShowsTheServerError() {
        EditDrinkActivity editor = addNewDrink();
        setIngredient(editor, 0, "Vodka");
        // A name of only a space; the server rejects it, and its message is shown as given.
        name(editor, " ");
        editor.findViewById(R.id.btnSave).performClick();
        // Saving first shows a progress dialog, so the wait lasts until the latest dialog is a
        // different one, the error.
        TestSupport.waitFor(() -> !(latest() instanceof ProgressDialog));
        assertEquals("The drink needs a name", shadowOf(latest()).getMessage().toString());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void othersDrinkOffersNoEditOrDeleteAndItsCustomizedCopyIsTheUsers() {
        DrinkActions.showDrinkById(home, 1L);
        DisplayDrinkFragment fragment = display(next());
        // Drink 1 is not this user's drink, so edit and delete are both hidden.
        assertEquals("false false", editDelete(fragment));
        // Clearing earlier starts lets the wait below see only the customize intent.
        forgetStartedActivities();
        menu(fragment, R.id.mnu_customize);
        TestSupport.waitFor(() -> shadowOf(fragment.getActivity()).peekNextStartedActivityForResult() != null);
        Intent editIntent = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        Drink copy = editIntent.getParcelableExtra("com.tallevex.drink");
        // Customizing creates a new custom drink owned by the user, with a new id and the
        // original's name.
        assertTrue(copy.getId() != 1L && copy.isCustom() && copy.getUserId() == userId);
        assertEquals("Margarita", ((TextView) openEditor(editIntent).findViewById(R.id.txtDrinkName)).getText().toString());

        // With edit_customized_drink off, customize skips the editor and opens the copy on the
        // drink screen instead.
        AppPreferences.setBoolean("edit_customized_drink", false);
        forgetStartedActivities();
        menu(fragment, R.id.mnu_customize);
        TestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent shown = next();
        assertEquals(DisplayDrinkActivity.class.getName(), shown.getComponent().getClassName());
        assertTrue(((Drink) shown.getParcelableExtra("com.tallevex.drink")).isCustom());
    }

    @Test
    public void deletingOwnDrinkClosesItsScreenAndDropsItFromMyDrinks() throws Exception {
        // The customized copy is the user's own drink, and it is the single entry in My Drinks.
        Drink copy = ServiceFactory.createDrinkService(home).customizeDrink(1L);
        MyDrinksActivity mine = Robolectric.buildActivity(MyDrinksActivity.class).setup().get();
        ListView list = (ListView) mine.findViewById(android.R.id.list);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        DrinkActions.showDrink(mine, copy);
        DisplayDrinkFragment fragment = display(next());
        assertEquals("true true", editDelete(fragment));
        menu(fragment, R.id.mnu_delete);
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> fragment.getActivity().isFinishing());
        // The list that was already on screen must refresh to zero entries after the delete.
        assertEquals(0, list.getAdapter().getCount());
    }
}
