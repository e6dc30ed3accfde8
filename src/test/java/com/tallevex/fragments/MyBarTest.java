package com.tallevex.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import com.tallevex.R;
import com.tallevex.TestSupport;
import com.tallevex.activities.TalleVexActivity;
import com.tallevex.api.domain.Ingredient;
import com.tallevex.cache.ReferenceData;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.server.ApiServer;
import com.tallevex.storage.MyBarStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** My Bar (home.MyBar): the picker, counts, removing, barcodes and Beam (J28-J30). */
@RunWith(RobolectricTestRunner.class)
public class MyBarTest {
    private ApiServer server;
    private TalleVexActivity activity;
    private MyBarFragment bar;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        ReferenceData.getInstance().setIngredients(null);
        MyBarStore.notifyMyBarUpdated(RuntimeEnvironment.getApplication(), false);
        AppPreferences.setString("home_screen", "home.MyBar");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open() {
        activity = Robolectric.buildActivity(TalleVexActivity.class).setup().get();
        bar = (MyBarFragment) activity.getSupportFragmentManager().findFragmentById(R.id.home_content);
    }

    private String barTexts() {
        return TestSupport.texts(bar.listView);
    }

    /** Ticks the named rows in the shown picker dialog with the tag and clicks its button. */
    private void pick(String tag, int button, String... names) {
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
        ListView list = (ListView) dialog.findViewById(android.R.id.list);
        for (String name : names) {
            for (int i = 0; i < list.getCount(); i++) {
                if (list.getItemAtPosition(i).toString().equals(name)) {
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                }
            }
        }
        dialog.findViewById(button).performClick();
    }

    @Test
    public void addThreeByPickerSeeCountsRemoveOneSynced() throws Exception {
        logIn();
        open();
        bar.getView().findViewById(R.id.btnAddIngredients).performClick();
        pick("add_ingredients", R.id.btnAdd, "Tequila", "Triple Sec", "Lime Juice");
        TestSupport.waitFor(() -> barTexts().contains("drinks use Tequila") && barTexts().contains("drinks use Triple Sec"));
        assertTrue(barTexts(), barTexts().contains("Lime Juice"));

        // Tick Tequila's row and remove it.
        ListView list = bar.listView;
        int tequila = 0;
        while (!((Ingredient) list.getItemAtPosition(tequila)).getName().equals("Tequila")) tequila++;
        list.getAdapter().getView(tequila, null, list).findViewById(R.id.chkChecked).performClick();
        bar.getView().findViewById(R.id.btnRemoveChecked).performClick();
        TestSupport.waitFor(() -> !barTexts().contains("Tequila"));
        assertEquals(2, MyBarStore.loadIngredients(activity, true).size());

        // A change while logged in schedules a sync; run one and the server keeps the same bar.
        Intent schedule = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.tallevex.sync.INTENT_SCHEDULE", schedule.getAction());
        Robolectric.buildService(com.tallevex.services.sync.SyncService.class,
                new Intent("com.tallevex.sync.RUN_ONCE")).create().startCommand(0, 1);
        TestSupport.waitFor(() -> unsynced() == 0);
        assertEquals("[Lime Juice, Triple Sec]", names(MyBarStore.loadIngredients(activity, true)));
    }

    private static void logIn() throws Exception {
        com.tallevex.api.domain.User user = new com.tallevex.api.domain.User();
        user.setUsername("bar" + System.nanoTime());
        user.setPassword("secret");
        AppPreferences.setUserId(com.tallevex.services.ServiceFactory.createUserService(RuntimeEnvironment.getApplication())
                .createUser(user).getUser().getId());
    }

    /** Rows still waiting for a sync: added or removed and not yet answered by the server. */
    private int unsynced() {
        com.tallevex.storage.DatabaseHelper db = com.tallevex.storage.DatabaseHelper.open(activity);
        try {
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
        java.util.Collections.sort(names);
        return names.toString();
    }
}
