package com.tallevex;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tallevex.preferences.AppPreferences;
import com.tallevex.services.ServiceFactory;
import com.tallevex.storage.DrinkStore;
import com.tallevex.storage.FavoritesStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** New favourites are downloaded for offline use (FavoritesUpdateReceiver → DelayedSyncTask → FavoritesSyncTask). */
@RunWith(RobolectricTestRunner.class)
public class FavoritesOfflineTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void newFavouritesAreStoredOfflineOnlyWhileOnAndStillFavourite() throws Exception {
        AppPreferences.setBoolean("favorite_offline", false);
        star(1);
        tenSeconds();
        AppPreferences.setBoolean("favorite_offline", true);
        star(2);
        star(3);
        FavoritesStore.removeFavorite(app, 3);
        tenSeconds();
        TestSupport.waitFor(() -> DrinkStore.hasDrink(app, 2));
        assertFalse(DrinkStore.hasDrink(app, 1));
        assertFalse(DrinkStore.hasDrink(app, 3));
    }

    private void star(long id) throws Exception {
        FavoritesStore.saveFavorite(app, ServiceFactory.createDrinkService(app).getDrink(id));
    }

    private static void tenSeconds() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }
}
