package com.tallevex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.StubBillingService;
import com.tallevex.cache.ReferenceData;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.server.ApiServer;
import com.tallevex.storage.DrinkStore;
import com.tallevex.storage.FavoritesStore;
import com.tallevex.storage.MyBarStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** Shared by the tests: the API replacement, the store, waiting for background tasks, reading screens. */
public final class TestSupport {

    /**
     * Starts the API replacement on a free loopback port and points the app's server setting at
     * it, with fresh preferences for this test's application.
     */
    public static ApiServer startServer() throws IOException {
        // Cleared before init so the preferences belong to this test's application, not to one an
        // earlier test left behind.
        AppPreferences.prefs = null;
        AppPreferences.init(RuntimeEnvironment.getApplication());
        // The stores' caches and the syncers are process-wide; each test is a new install.
        Application app = RuntimeEnvironment.getApplication();
        FavoritesStore.notifyFavoritesUpdated(app, Collections.<Long>emptySet());
        DrinkStore.notifyDrinksUpdated(app);
        MyBarStore.notifyMyBarUpdated(app, false);
        ReferenceData.getInstance().setIngredients(null);
        ReferenceData.getInstance().setAlcoholTypes(null);
        try {
            // Each name must match a class com.tallevex.services.sync.<name>Syncer with a static
            // field "instance". After a rename, every test fails here.
            for (String syncer : new String[] {"Favorites", "MyBar", "OfflineDrink", "FriendRequest", "SocialProvider"}) {
                Field instance = Class.forName("com.tallevex.services.sync." + syncer + "Syncer").getDeclaredField("instance");
                instance.setAccessible(true);
                // The receiver is null because the field is static.
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException ex) {
            throw new AssertionError(ex);
        }
        // Cleared after the resets above, so a test's checks see only the services and broadcasts
        // it caused itself.
        shadowOf(app).clearStartedServices();
        shadowOf(app).clearBroadcastIntents();
        // Port 0 lets the system pick a free port, and port() reports the one actually bound.
        ApiServer server = ApiServer.start(0);
        AppPreferences.setString("server_url", "http://127.0.0.1:" + server.port());
        return server;
    }

    /** A device with the store: its billing service is the stand-in, with nothing bought yet. */
    public static void installStore() {
        Application app = RuntimeEnvironment.getApplication();
        // The package makes the intent explicit, which bindService requires for service intents
        // from Android 5.0 on.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ComponentName store = new ComponentName("com.android.vending", StubBillingService.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForService(store, new IntentFilter(bind.getAction()));
        // Any bind with this intent receives the stub's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, store, Robolectric.setupService(StubBillingService.class).onBind(bind));
        // Purchases are cleared through the class, so none carry over from an earlier test.
        StubBillingService.clearPurchases();
    }

    /** The texts of the shown text views under a view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A hidden view drops its whole subtree, and an empty text view adds no line. Example: a
        // visible group holding "A" and a gone "B" gives "A\n".
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs what has been posted, so a condition that already holds returns
            // without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so the condition is always tested at
            // least once. waitFor(() -> true) just drains the main looper.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            try {
                // Leaves time for background threads to finish and post to the main looper.
                Thread.sleep(10);
            } catch (InterruptedException ex) {
                // An interrupt fails the test instead of ending the wait early.
                throw new AssertionError(ex);
            }
        }
    }
}
