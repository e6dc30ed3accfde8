/*
 * Drives the drink list screens through Robolectric against the local API server held in the
 * inherited server field. The static helpers here are also shared with the other screen tests.
 * They wait for a list to fill, read its drink names, start the home activity, follow the next
 * started intent into a built activity, and click drawer entries. A test typically chains home or
 * fromDrawer, then list, then its assertions. The tests cover Browse paging and filtering, letter
 * browsing, top rated versus newest, shake and menu Random, and a load that completes after the
 * screen went to the background.
 */
package com.tallevex.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.tallevex.R;
import com.tallevex.AppTest;
import com.tallevex.TestSupport;
import com.tallevex.activities.BrowseByLetterActivity;
import com.tallevex.activities.DisplayDrinkPagerActivity;
import com.tallevex.activities.TalleVexActivity;
import com.tallevex.activities.Top10DrinksActivity;
import com.tallevex.api.domain.Drink;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.server.ApiServer;
import com.google.analytics.tracking.android.EasyTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import android.app.Activity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Browse (paged, filtered), A-Z, top rated / newest, a shake and menu Random on a list. */
@RunWith(RobolectricTestRunner.class)
public class BrowseDrinksTest extends AppTest {

    /**
     * Polls until the adapter exists and holds at least atLeast rows, because rows can arrive
     * after the activity is set up; more rows may still follow.
     */
    static ListView list(Activity activity, int atLeast) {
        final ListView list = (ListView) activity.findViewById(android.R.id.list);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= atLeast);
        return list;
    }

    /**
     * Reads names through the adapter rather than child views, so rows scrolled off screen are
     * included; every item must be a Drink or the cast fails.
     */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Drink) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** The app's start, whose default home screen is Browse. */
    static TalleVexActivity home() {
        // setup() drives the activity through create, start and resume, so its home content is
        // attached when this returns.
        return Robolectric.buildActivity(TalleVexActivity.class).setup().get();
    }

    /** Starts the activity another asked for, which must be of the given type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the intent the from activity started and removes it from the queue. The assert
        // fails early if another screen was asked for, and the built activity receives that same
        // intent, so its extras are seen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity a drawer application entry starts. */
    static Activity fromDrawer(TalleVexActivity home, int textRes, Class<? extends Activity> type) {
        ListView apps = (ListView) home.findViewById(R.id.lvApplications);
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            // Clicks every drawer row whose rendered text contains the label; if no row matches,
            // next gets no intent and the test fails.
            if (TestSupport.texts(apps.getAdapter().getView(i, null, apps)).contains(home.getString(textRes))) {
                apps.performItemClick(null, i, i);
            }
        }
        return next(home, type);
    }

    /** Restarts the API replacement with 55 more drinks, Zombie 100 to 154, without ingredients: the first page is full. */
    private void addZombies() throws Exception {
        // Reads the seed data the server normally serves, as UTF-8.
        String seed = new String(Files.readAllBytes(new File(ApiServer.DATA).toPath()), "UTF-8");
        StringBuilder more = new StringBuilder();
        // Builds 55 objects, i from 100 to 154, each with an empty di array; the leading commas
        // let them follow the last existing entry.
        for (int i = 100; i < 155; i++) {
            more.append(",{\"i\":" + i + ",\"n\":\"Zombie " + i + "\",\"t\":1,\"di\":[]}");
        }
        File data = File.createTempFile("seed", ".json");
        data.deleteOnExit();
        // Rewrites the first '}]}' that is followed by optional whitespace and ']' so the new
        // objects sit before that closing bracket; if nothing matches, the copy is written
        // unchanged and no drinks are added.
        Files.write(data.toPath(), seed.replaceFirst("\\}\\]\\}\\s*\\]", "}]}" + more + "]").getBytes("UTF-8"));
        // A new server is started on port 0, which picks a free port, and server_url is pointed at
        // that port so the app talks to the instance with the extra data.
        server.stop();
        server = ApiServer.start(0, data);
        AppPreferences.setString("server_url", "http://127.0.0.1:" + server.port());
    }

    @Test
    public void browseFiltersByNameAndTypeAndLoadsPageTwo() throws Exception {
        addZombies();
        TalleVexActivity activity = home();
        // 50 rows is one page; with 55 extra drinks the total is larger, so exactly 50 show at
        // first.
        ListView list = list(activity, 50);
        assertEquals(50, list.getAdapter().getCount());
        // Selecting row 49, the last of the page, and then waiting for 65 rows checks that page
        // two is appended.
        list.setSelection(49);
        list(activity, 65);

        // The name filter "t" leaves four drinks; type spinner position 2 then narrows them to
        // one.
        DisplayDrinkTest.browse(activity, "t");
        assertEquals("[Cosmopolitan, Margarita, Mojito, Tequila Slammer]", names(list).toString());
        ((Spinner) activity.findViewById(R.id.ddDrinkType)).setSelection(2);
        // Waits for exactly one row, because the list reloads after the spinner change rather than
        // at once.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("[Tequila Slammer]", names(list).toString());
    }

    @Test
    public void scrolledRowOfDrinkWithoutIngredientsShowsNone() throws Exception {
        addZombies();
        ListView list = list(home(), 50);
        // Scrolls half a list height at a time until row 10 or later is first, so the top child is
        // a view reused after scrolling; for a drink with no ingredients it must hide its
        // ingredients label.
        while (list.getFirstVisiblePosition() < 10) {
            list.scrollListBy(list.getHeight() / 2);
        }
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.lblIngredients).getVisibility());
    }

    @Test
    public void browseByLetterShowsThatLettersDrinks() {
        Activity activity = fromDrawer(home(), R.string.browse_by_letter, BrowseByLetterActivity.class);
        Spinner letters = (Spinner) activity.findViewById(R.id.ddLetter);
        // Position 0 is not a letter, so A sits at 1 and M at 1 + 12 = 13.
        letters.setSelection(1 + 'M' - 'A');
        ListView list = list(activity, 2);
        assertEquals("[Margarita, Mojito]", names(list).toString());
    }

    @Test
    public void letterLoadLeftForTheBackgroundFinishesOnReturn() {
        ActivityController<BrowseByLetterActivity> screen;
        // Setup, pause and stop all run while this thread holds the server object's monitor; the
        // list is then expected to arrive after restart and resume.
        synchronized (server) {
            screen = Robolectric.buildActivity(BrowseByLetterActivity.class).setup();
            screen.pause().stop();
        }
        ListView list = (ListView) screen.restart().resume().get().findViewById(android.R.id.list);
        TestSupport.waitFor(() -> list.getAdapter() != null);
    }

    @Test
    public void topRatedAndNewestSwitch() {
        Activity activity = fromDrawer(home(), R.string.top_10_drinks, Top10DrinksActivity.class);
        ListView list = list(activity, 10);
        ((Spinner) activity.findViewById(R.id.ddType)).setSelection(1);
        TestSupport.waitFor(() -> "Screwdriver".equals(names(list).get(0)));
        assertEquals(10, list.getAdapter().getCount());
    }

    @Test
    public void shakeOnListOpensRandomDrinkAndIsTracked() throws Exception {
        TalleVexActivity activity = home();
        list(activity, 10);
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Records the event count first, so that only the events raised by this shake are
        // searched.
        int before = EasyTracker.getInstance().tracker.events.size();
        // Sends three accelerometer readings, alternating 20, 0 and 20 on the x axis, to every
        // registered listener.
        for (float x : new float[] { 20, 0, 20 }) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { x, 0, 0 }).build());
        }
        assertTrue(EasyTracker.getInstance().tracker.events.subList(before, EasyTracker.getInstance().tracker.events.size()).contains("shake_event/random_drink"));
        // The same shake must also start the drink pager.
        assertEquals(DisplayDrinkPagerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuRandomPicksFromFilteredList() {
        TalleVexActivity activity = home();
        ListView list = DisplayDrinkTest.browse(activity, "t");
        shadowOf(activity).clickMenuItem(R.id.mnu_random);
        Intent pager = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisplayDrinkPagerActivity.class.getName(), pager.getComponent().getClassName());
        List<String> shown = new ArrayList<String>();
        // Random must pass exactly the four filtered drinks, in list order, as the pager's
        // drink_list extra.
        for (Object drink : pager.getParcelableArrayListExtra("com.tallevex.drink_list")) {
            shown.add(((Drink) drink).getName());
        }
        assertEquals(names(list), shown);
        assertEquals(4, shown.size());
    }
}
