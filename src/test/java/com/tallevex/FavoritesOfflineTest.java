/*
 * Tests that starring drinks in FavoritesStore leads to offline copies in DrinkStore. The main
 * looper is advanced ten seconds at a time so that delayed sync work gets to run. star fetches a
 * drink from the local API server and saves it as a favourite. The cases cover the
 * favorite_offline setting and unstarring, a database left at schema version 1, and a favourite
 * saved while another thread holds the server.
 */
package com.tallevex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.tallevex.api.domain.Drink;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.services.ServiceFactory;
import com.tallevex.storage.DrinkStore;
import com.tallevex.storage.FavoritesStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

/** New favourites are downloaded for offline use (FavoritesUpdateReceiver → DelayedSyncTask → FavoritesSyncTask). */
@RunWith(RobolectricTestRunner.class)
public class FavoritesOfflineTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void newFavouritesAreStoredOfflineOnlyWhileOnAndStillFavourite() throws Exception {
        // Drink 1 is starred while offline storage is off, so it must not be downloaded, even
        // after the setting is turned back on.
        AppPreferences.setBoolean("favorite_offline", false);
        star(1);
        tenSeconds();
        AppPreferences.setBoolean("favorite_offline", true);
        star(2);
        star(3);
        // Drink 3 is unstarred before the delay passes, so drink 2 is the only one expected in
        // DrinkStore.
        FavoritesStore.removeFavorite(app, 3);
        tenSeconds();
        TestSupport.waitFor(() -> DrinkStore.hasDrink(app, 2));
        assertFalse(DrinkStore.hasDrink(app, 1));
        assertFalse(DrinkStore.hasDrink(app, 3));
    }

    @Test
    public void installOnSchemaOneUpgradesAndStoresNewFavouriteOffline() throws Exception {
        // Replaces the database with the two-table version 1 layout. The stores must upgrade it
        // before drink 2 can be stored offline.
        app.deleteDatabase("tallevex.db");
        SQLiteDatabase old = app.openOrCreateDatabase("tallevex.db", 0, null);
        old.execSQL("CREATE TABLE favorites (drink_id INTEGER PRIMARY KEY, name TEXT, type INTEGER, is_deleted INTEGER, sync_needed INTEGER, comments TEXT)");
        old.execSQL("CREATE TABLE mybar (ingredient_id INTEGER PRIMARY KEY, name TEXT, is_deleted INTEGER, sync_needed INTEGER)");
        old.setVersion(1);
        old.close();
        star(2);
        tenSeconds();
        TestSupport.waitFor(() -> DrinkStore.hasDrink(app, 2));
    }

    @Test
    public void favouriteStarredWhileAFetchWaitsOnTheServerIsTakenAtOnce() throws Exception {
        // Drink 3 is fetched before the server is held, since a fetch made later would block too.
        Drink third = ServiceFactory.createDrinkService(app).getDrink(3L);
        star(2);
        // the replacement answers one request at a time: while it is held, the fetch of drink 2 waits
        CountDownLatch held = new CountDownLatch(1);
        // The holder keeps the server's monitor for five seconds. The latch makes sure it owns the
        // monitor before the clock moves.
        Thread holder = new Thread(() -> {
            synchronized (server) {
                held.countDown();
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException ignored) {
                }
            }
        });
        holder.start();
        held.await();
        tenSeconds();
        // Half a second lets the background fetch of drink 2 reach the server and block there.
        Thread.sleep(500);
        long start = System.currentTimeMillis();
        FavoritesStore.saveFavorite(app, third);
        shadowOf(Looper.getMainLooper()).idle();
        // Saving drink 3 and draining the looper must finish within two seconds, so the save must
        // not wait behind the blocked fetch.
        assertTrue(System.currentTimeMillis() - start < 2000);
        holder.join();
        // Once the holder releases the server, another ten seconds lets both downloads run.
        tenSeconds();
        TestSupport.waitFor(() -> DrinkStore.hasDrink(app, 2) && DrinkStore.hasDrink(app, 3));
    }

    private void star(long id) throws Exception {
        FavoritesStore.saveFavorite(app, ServiceFactory.createDrinkService(app).getDrink(id));
    }

    private static void tenSeconds() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }
}
