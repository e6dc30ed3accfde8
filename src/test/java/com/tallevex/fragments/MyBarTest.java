/*
 * Tests the My Bar home screen. Before each test, home_screen is set to home.MyBar, so building
 * TalleVexActivity puts MyBarFragment in home_content, where open() finds it. Helpers tick rows in
 * a tagged picker dialog, answer the barcode scanner intent with a code, log in a fresh user,
 * count local mybar rows still waiting for sync, and turn ingredient lists into sorted name
 * strings. The tests add and remove ingredients through the picker and run a sync, scan a known
 * and an unknown barcode, and beam checked ingredients to a receiving screen.
 */
package com.tallevex.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import com.tallevex.R;
import com.tallevex.AppTest;
import com.tallevex.TestSupport;
import com.tallevex.activities.TalleVexActivity;
import com.tallevex.api.domain.Ingredient;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.storage.MyBarStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** My Bar (home.MyBar): the picker, counts, removing, barcodes and Beam. */
@RunWith(RobolectricTestRunner.class)
public class MyBarTest extends AppTest {
    /**
     * Both fields are set by open() and stay null until a test calls it, so the helpers that read
     * them must come after it.
     */
    private TalleVexActivity activity;
    private MyBarFragment bar;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so open() lands on My Bar instead of the default home screen.
        AppPreferences.setString("home_screen", "home.MyBar");
    }

    private void open() {
        activity = Robolectric.buildActivity(TalleVexActivity.class).setup().get();
        // home_content hosts the chosen home screen; the cast fails if it holds another fragment.
        bar = (MyBarFragment) activity.getSupportFragmentManager().findFragmentById(R.id.home_content);
    }

    private String barTexts() {
        return TestSupport.texts(bar.listView);
    }

    /** Ticks the named rows in the shown picker dialog with the tag and clicks its button. */
    private void pick(String tag, int button, String... names) {
        // Picker dialogs may be added later, so the tag is polled first.
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
        ListView list = (ListView) dialog.findViewById(android.R.id.list);
        for (String name : names) {
            for (int i = 0; i < list.getCount(); i++) {
                if (list.getItemAtPosition(i).toString().equals(name)) {
                    // Every row whose item toString equals the name is clicked with a freshly
                    // built row view; a name that no row has is skipped without error.
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                }
            }
        }
        // Button 0 leaves the dialog open without clicking anything, as the barcode flow below
        // uses it.
        if (button != 0) {
            dialog.findViewById(button).performClick();
        }
    }

    /** Clicks Scan and answers the scanner intent the fragment started with the code. */
    private void scan(String code) {
        bar.getView().findViewById(R.id.btnScanBarcode).performClick();
        // The fragment starts the scanner for a result; receiveResult returns the code as
        // SCAN_RESULT with RESULT_OK.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", started.getAction());
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
    }

    @Test
    public void addThreeByPickerSeeCountsRemoveOneSynced() throws Exception {
        // Logs in first, so changes to the bar schedule a sync.
        logIn();
        open();
        bar.getView().findViewById(R.id.btnAddIngredients).performClick();
        pick("add_ingredients", R.id.btnAdd, "Tequila", "Triple Sec", "Lime Juice");
        TestSupport.waitFor(() -> barTexts().contains("drinks use Tequila") && barTexts().contains("drinks use Triple Sec"));
        assertTrue(barTexts(), barTexts().contains("Lime Juice"));

        // Tick Tequila's row and remove it.
        ListView list = bar.listView;
        // Linear search for the position of the shown item named Tequila.
        int tequila = 0;
        while (!((Ingredient) list.getItemAtPosition(tequila)).getName().equals("Tequila")) tequila++;
        // Clicks the checkbox on a freshly built view for that position; Remove Checked then acts
        // on the rows ticked this way.
        list.getAdapter().getView(tequila, null, list).findViewById(R.id.chkChecked).performClick();
        bar.getView().findViewById(R.id.btnRemoveChecked).performClick();
        TestSupport.waitFor(() -> !barTexts().contains("Tequila"));
        // Three added minus one removed leaves two.
        assertEquals(2, MyBarStore.loadIngredients(activity, true).size());

        // A change while logged in schedules a sync; run one and the server keeps the same bar.
        Intent schedule = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.tallevex.sync.INTENT_SCHEDULE", schedule.getAction());
        // Runs one sync directly through the RUN_ONCE action; it counts as done when no row is
        // marked sync_needed or is_deleted.
        Robolectric.buildService(com.tallevex.services.sync.SyncService.class,
                new Intent("com.tallevex.sync.RUN_ONCE")).create().startCommand(0, 1);
        TestSupport.waitFor(() -> unsynced() == 0);
        assertEquals("[Lime Juice, Triple Sec]", names(MyBarStore.loadIngredients(activity, true)));
    }

    @Test
    public void scanKnownAndUnknownBarcode() throws Exception {
        open();
        // A code the server knows adds its ingredient at once and reports one item added.
        scan("4000000000017");
        TestSupport.waitFor(() -> barTexts().contains("Vodka"));
        assertEquals("1 item(s) added to your bar", ShadowToast.getTextOfLatestToast());

        // An unknown code asks which ingredient it is; the choice is linked on the server.
        scan("5012345678900");
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("barcode_not_found") != null);
        View notFound = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("barcode_not_found")).getView();
        notFound.findViewById(R.id.btnSelectIngredient).performClick();
        // Button 0 leaves the picker's button unclicked; the OK of the not-found dialog confirms
        // the choice.
        pick("ingredients", 0, "Cola");
        ((android.widget.EditText) notFound.findViewById(R.id.txtDescription)).setText("Cola 1l");
        notFound.findViewById(R.id.btnOk).performClick();
        TestSupport.waitFor(() -> barTexts().contains("Cola"));
        assertEquals("Thank you! The barcode is now linked to Cola", ShadowToast.getTextOfLatestToast());
        // Asks the server which ingredient the code now maps to, polling until the link is stored.
        TestSupport.waitFor(() -> linked("5012345678900") != null);
        assertEquals("Cola", linked("5012345678900").getName());
    }

    /**
     * Wraps the service's checked exception in an AssertionError, so the method can be called
     * inside waitFor's lambda.
     */
    private static Ingredient linked(String code) {
        try {
            return com.tallevex.services.ServiceFactory.createIngredientService(RuntimeEnvironment.getApplication()).getIngredientByBarcode(code);
        } catch (Exception ex) {
            throw new AssertionError(ex);
        }
    }

    @Test
    public void beamCheckedIngredientsAndReceiveThem() throws Exception {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        List<Ingredient> start = new ArrayList<Ingredient>();
        for (String name : new String[] { "Vodka", "Cola" }) {
            Ingredient ingredient = new Ingredient();
            // Vodka gets id 1 and Cola id 8, stored straight into MyBarStore before the screen
            // opens.
            ingredient.setId(name.equals("Vodka") ? 1 : 8);
            ingredient.setName(name);
            start.add(ingredient);
        }
        MyBarStore.addIngredients(RuntimeEnvironment.getApplication(), start, false);
        open();
        ListView list = bar.listView;
        // Only row 1 is ticked; the receiver below must end up with Vodka alone.
        list.getAdapter().getView(1, null, list).findViewById(R.id.chkChecked).performClick();
        NfcAdapter nfc = NfcAdapter.getDefaultAdapter(activity);
        NdefMessage message = shadowOf(nfc).getNdefPushMessageCallback().createNdefMessage(null);
        // The first record's MIME type marks an ingredient beam, and the second record must use
        // TNF_EXTERNAL_TYPE.
        assertEquals("application/com.tallevex.ingredient.beam", new String(message.getRecords()[0].getType()));
        assertEquals(NdefRecord.TNF_EXTERNAL_TYPE, message.getRecords()[1].getTnf());

        // The receiving side: an emptied bar gets the beamed (checked) Vodka only.
        MyBarStore.removeIngredients(activity, java.util.Arrays.asList(1L, 8L), false);
        Intent beam = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType("application/com.tallevex.ingredient.beam")
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] { message });
        // Asks the package manager which activity handles the beam, then launches that activity
        // with the intent.
        List<android.content.pm.ResolveInfo> handlers = activity.getPackageManager().queryIntentActivities(beam, 0);
        assertEquals(TalleVexActivity.class.getName(), handlers.get(0).activityInfo.name);
        Robolectric.buildActivity(TalleVexActivity.class, beam.setClassName(activity, handlers.get(0).activityInfo.name)).setup();
        assertEquals("[Vodka]", names(MyBarStore.getIngredients(activity)));
    }

    private static void logIn() throws Exception {
        com.tallevex.api.domain.User user = new com.tallevex.api.domain.User();
        // nanoTime gives each call its own username.
        user.setUsername("bar" + System.nanoTime());
        user.setPassword("secret");
        AppPreferences.setUserId(com.tallevex.services.ServiceFactory.createUserService(RuntimeEnvironment.getApplication())
                .createUser(user).getUser().getId());
    }

    /** Rows still waiting for a sync: added or removed and not yet answered by the server. */
    private int unsynced() {
        com.tallevex.storage.DatabaseHelper db = com.tallevex.storage.DatabaseHelper.open(activity);
        try {
            // Counts mybar rows flagged sync_needed or is_deleted; the cursor is closed before
            // finally closes the database.
            android.database.Cursor c = db.queryColumn("mybar", "ingredient_id", "sync_needed = 1 or is_deleted = 1");
            int n = c.getCount();
            c.close();
            return n;
        } finally {
            com.tallevex.storage.DatabaseHelper.closeQuietly(db);
        }
    }

    private static String names(List<Ingredient> ingredients) {
        List<String> names = new ArrayList<String>();
        for (Ingredient i : ingredients) names.add(i.getName());
        // Sorting makes the result independent of the order the store returns.
        java.util.Collections.sort(names);
        return names.toString();
    }
}
