/*
 * Robolectric tests that launch TalleVexActivity the way the launcher would, against the local API
 * server that AppTest starts for each test. launch checks that the package's launch intent
 * resolves to TalleVexActivity, then builds the activity through its full setup. One test waits
 * for the home list to fill from the server, prints the screen texts, checks the drawer's app list
 * and saves a screenshot. The other picks a screen in the drawer and checks that the choice is
 * stored and survives a relaunch.
 */
package com.tallevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.widget.ListView;

import com.tallevex.activities.TalleVexActivity;
import com.tallevex.fragments.ViewFavoritesFragment;
import com.tallevex.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: the launcher activity the manifest names, against the API replacement. Run alone
 * (see README) it prints the texts of the home screen and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTest {

    private ActivityController<TalleVexActivity> launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // getLaunchIntentForPackage reads the manifest, so the next assertion fails if the
        // launcher entry names another activity.
        Intent resolved = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(
                RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(TalleVexActivity.class.getName(), resolved.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible, so the fragments'
        // onActivityCreated has run and their loads have started.
        return Robolectric.buildActivity(TalleVexActivity.class, launcher.setComponent(resolved.getComponent())).setup();
    }

    @Test
    public void startsIntoBrowseWithDrawerAndDrinksFromServer() throws Exception {
        final TalleVexActivity activity = launch().get();
        final ListView drinks = (ListView) activity.findViewById(android.R.id.list);
        // Drinks arrive from a background task, so the test polls until the adapter holds at least
        // one row, failing after ten seconds.
        TestSupport.waitFor(() -> drinks.getAdapter() != null && drinks.getAdapter().getCount() > 0);
        View root = activity.getWindow().getDecorView();
        String texts = TestSupport.texts(root);
        System.out.println("== home screen ==\n" + texts);
        // The full text dump is the failure message, so a failure shows what the screen held.
        assertTrue(texts, texts.contains("Margarita"));
        ListView apps = (ListView) activity.findViewById(R.id.lvApplications);
        // The drawer's application list must hold at least five entries.
        assertTrue(apps.getAdapter().getCount() >= 5);

        // Drawing the decor view into a bitmap relies on the native graphics mode set on the
        // class.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // FileOutputStream throws if the target directory does not exist. An existing home.png is
        // overwritten.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Drawer slides advance as frames are drawn. */
    private static void animate(View view) {
        // Each of the 60 steps advances the main looper by 20 ms and draws a frame, 1.2 seconds in
        // all, so the drawer slide completes.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            view.draw(canvas);
        }
    }

    @Test
    public void screenPickedInDrawerIsShownAndRemembered() {
        TalleVexActivity activity = launch().get();
        android.support.v4.widget.DrawerLayout drawer = (android.support.v4.widget.DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        animate(drawer.getRootView());
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        ListView screens = (ListView) activity.findViewById(R.id.lvScreens);
        // Position 2 is the favourites entry, as the home.Favorites preference asserted below
        // shows.
        screens.performItemClick(null, 2, 2);
        animate(drawer.getRootView());

        assertEquals("home.Favorites", AppPreferences.getString("home_screen", null));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.home_content) instanceof ViewFavoritesFragment);
        // A second launch in the same test must read the stored home_screen and open favourites
        // again.
        TalleVexActivity again = launch().get();
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.home_content) instanceof ViewFavoritesFragment);
    }
}
