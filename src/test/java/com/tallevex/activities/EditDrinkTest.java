package com.tallevex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.tallevex.R;
import com.tallevex.TalleVexApplication;
import com.tallevex.TestSupport;
import com.tallevex.actions.DrinkActions;
import com.tallevex.api.domain.Drink;
import com.tallevex.api.domain.User;
import com.tallevex.fragments.DisplayDrinkFragment;
import com.tallevex.fragments.MyDrinksFragment;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.server.ApiServer;
import com.tallevex.services.ServiceFactory;
import com.tallevex.views.ListFilterView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J23-J25: create, edit, customize and delete drinks, logged in, against the API replacement. */
@RunWith(RobolectricTestRunner.class)
public class EditDrinkTest {
    private ApiServer server;
    private long userId;
    private TalleVexActivity home;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        User user = new User();
        user.setUsername("mixer");
        user.setPassword("secret1");
        userId = ServiceFactory.createUserService(RuntimeEnvironment.getApplication()).createUser(user).getUser().getId();
        AppPreferences.setUserId(userId);
        home = Robolectric.buildActivity(TalleVexActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static EditDrinkActivity openEditor(Intent intent) {
        EditDrinkActivity editor = Robolectric.buildActivity(EditDrinkActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> editor.ingredientListView.getAdapter() != null);
        return editor;
    }

    /** Clicks the ingredient row, picks the ingredient in the picker and confirms the dialog. */
    private static void setIngredient(EditDrinkActivity editor, int row, String name, String amount) {
        ListView list = editor.ingredientListView;
        list.performItemClick(null, row, 0);
        TestSupport.waitFor(() -> editor.getSupportFragmentManager().findFragmentByTag("edit_ingredient") != null);
        DialogFragment dialog = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("edit_ingredient");
        dialog.getView().findViewById(R.id.btnIngredient).performClick();
        TestSupport.waitFor(() -> editor.getSupportFragmentManager().findFragmentByTag("select_ingredient") != null);
        DialogFragment picker = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("select_ingredient");
        ListView choices = (ListView) ((ListFilterView) picker.getView().findViewById(R.id.lfvListFilter)).findViewById(android.R.id.list);
        for (int i = 0; i < choices.getCount(); i++) {
            if (choices.getItemAtPosition(i).toString().equals(name)) {
                choices.performItemClick(null, i, 0);
            }
        }
        ((EditText) dialog.getView().findViewById(R.id.txtAmount)).setText(amount);
        ((Spinner) dialog.getView().findViewById(R.id.ddMeasurement)).setSelection(1);
        dialog.getView().findViewById(R.id.btnOk).performClick();
        TestSupport.waitFor(() -> true);
    }

    private static Drink saved(EditDrinkActivity editor) {
        editor.findViewById(R.id.btnSave).performClick();
        TestSupport.waitFor(editor::isFinishing);
        assertEquals(1, shadowOf(editor).getResultCode());
        Intent shown = next();
        assertEquals(DisplayDrinkActivity.class.getName(), shown.getComponent().getClassName());
        return shown.getParcelableExtra("com.tallevex.drink");
    }

    private static DisplayDrinkFragment display(Intent intent) {
        Activity activity = Robolectric.buildActivity(DisplayDrinkActivity.class, intent).setup().get();
        DisplayDrinkFragment fragment = (DisplayDrinkFragment) ((DisplayDrinkActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_detail);
        TestSupport.waitFor(() -> TestSupport.texts(activity.getWindow().getDecorView()).contains("Shake"));
        return fragment;
    }

    private static boolean menu(DisplayDrinkFragment fragment, int id) {
        return fragment.onOptionsItemSelected(new ActionMenuItem(fragment.getActivity(), 0, id, 0, 0, null));
    }

    @Test
    public void newDrinkWithTwoIngredientsAndGlassIsSavedAndShownThenEdited() {
        assertTrue(TalleVexApplication.handleMenuItem(home, new ActionMenuItem(home, 0, R.id.mnu_add_new_drink, 0, 0, null)));
        EditDrinkActivity editor = openEditor(next());
        ((EditText) editor.findViewById(R.id.txtDrinkName)).setText("Vodka Cola");
        ((EditText) editor.findViewById(R.id.txtInstructions)).setText("Shake and pour.");
        Spinner glass = (Spinner) editor.findViewById(R.id.ddGlass);
        glass.setSelection(2);
        long glassId = glass.getSelectedItemId();
        setIngredient(editor, 0, "Vodka", "2");
        setIngredient(editor, 1, "Cola", "4");
        Drink drink = saved(editor);

        assertTrue(drink.isCustom());
        assertEquals(Long.valueOf(userId), drink.getUserId());
        assertEquals(Long.valueOf(glassId), drink.getGlassId());
        DrinkActions.showDrink(home, drink);
        DisplayDrinkFragment shown = display(next());
        String texts = TestSupport.texts(shown.getActivity().getWindow().getDecorView());
        assertTrue(texts, texts.contains("Vodka Cola") && texts.contains("Vodka") && texts.contains("Cola"));

        // Edit from the drink screen; replace the second ingredient; the screen shows the result.
        menu(shown, R.id.mnu_edit);
        editor = openEditor(shadowOf(shown.getActivity()).getNextStartedActivityForResult().intent);
        assertEquals("Vodka Cola", ((TextView) editor.findViewById(R.id.txtDrinkName)).getText().toString());
        ((EditText) editor.findViewById(R.id.txtDrinkName)).setText("Vodka Orange");
        setIngredient(editor, 1, "Orange Juice", "3");
        Drink edited = saved(editor);
        assertEquals(drink.getId(), edited.getId());
        assertEquals(2, edited.getIngredients().size());
        shown.onActivityResult(1, 1, shadowOf(editor).getResultIntent());
        texts = TestSupport.texts(shown.getActivity().getWindow().getDecorView());
        assertTrue(texts, texts.contains("Vodka Orange") && texts.contains("Orange Juice") && !texts.contains("Cola"));
    }

    @Test
    public void savingWithoutNameOrIngredientsShowsTheFormError() {
        assertTrue(TalleVexApplication.handleMenuItem(home, new ActionMenuItem(home, 0, R.id.mnu_add_new_drink, 0, 0, null)));
        EditDrinkActivity editor = openEditor(next());
        setIngredient(editor, 0, "Vodka", "2");
        editor.findViewById(R.id.btnSave).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(editor.getString(R.string.drink_name_required), shadowOf(alert).getMessage().toString());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void customizedCopyIsOwnedByUserAndOpensInEditorOrDisplay() {
        DrinkActions.showDrinkById(home, 1L);
        DisplayDrinkFragment fragment = display(next());
        menu(fragment, R.id.mnu_customize);
        TestSupport.waitFor(() -> shadowOf(fragment.getActivity()).peekNextStartedActivityForResult() != null);
        Intent editIntent = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(EditDrinkActivity.class.getName(), editIntent.getComponent().getClassName());
        Drink copy = editIntent.getParcelableExtra("com.tallevex.drink");
        assertNotEquals(1L, copy.getId());
        assertTrue(copy.isCustom());
        assertEquals(Long.valueOf(userId), copy.getUserId());
        assertEquals("Margarita", ((TextView) openEditor(editIntent).findViewById(R.id.txtDrinkName)).getText().toString());

        AppPreferences.setBoolean("edit_customized_drink", false);
        menu(fragment, R.id.mnu_customize);
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent shown = next();
        assertEquals(DisplayDrinkActivity.class.getName(), shown.getComponent().getClassName());
        assertTrue(((Drink) shown.getParcelableExtra("com.tallevex.drink")).isCustom());
    }

    @Test
    public void deletingOwnDrinkClosesItsScreenAndDropsItFromMyDrinks() throws Exception {
        Drink copy = ServiceFactory.createDrinkService(RuntimeEnvironment.getApplication()).getDrinkDetails(1L);
        MyDrinksActivity mine = Robolectric.buildActivity(MyDrinksActivity.class).setup().get();
        ListView list = (ListView) mine.findViewById(android.R.id.list);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        DrinkActions.showDrink(mine, copy);
        DisplayDrinkFragment fragment = display(next());
        menu(fragment, R.id.mnu_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> fragment.getActivity().isFinishing());
        assertEquals(0, list.getAdapter().getCount());
    }
}
