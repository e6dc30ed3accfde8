/*
 * Robolectric tests of SyncService running once, looping on an interval, and being started by push
 * or boot. setUp creates one service per test and tearDown destroys it; the intents the app asks
 * to start are queued by Robolectric and handed to that instance by runStartedServices. Tests sign
 * users up on the local test server, change the favourites, bar and offline stores, and then wait
 * until pendingChanges finds no row left marked for sending or deletion. secondInstall wipes the
 * database, store state and preferences and logs in again, standing in for another device of the
 * same user.
 */
package com.tallevex.services.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Looper;

import com.tallevex.R;
import com.tallevex.AppTest;
import com.tallevex.TestSupport;
import com.tallevex.actions.AppHelper;
import com.tallevex.activities.DisplayDrinkActivity;
import com.tallevex.api.LoginRequest;
import com.tallevex.api.domain.AddFriendRequest;
import com.tallevex.api.domain.Drink;
import com.tallevex.api.domain.Ingredient;
import com.tallevex.api.domain.User;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.services.ServiceFactory;
import com.tallevex.storage.DrinkStore;
import com.tallevex.storage.FavoritesStore;
import com.tallevex.storage.MyBarStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

/** Sync (user/sync) in its three modes, and what starts it: push and boot. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its shadow counts the notifications that sync posts.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private SyncService service;

    @Before
    public void setUp() throws Exception {
        // Only onCreate is run; starts reach this instance only through runStartedServices.
        service = Robolectric.buildService(SyncService.class).create().get();
    }

    @After
    public void tearDown() {
        // Ends this test's service so the next test builds its own.
        service.onDestroy();
    }

    @Test
    public void favouriteAndBarOfOneInstallArriveOnAnotherAfterSync() throws Exception {
        signUp("ann");
        // Opens the drink screen for drink 1 and waits for its name, so the star below acts on a
        // loaded drink.
        DisplayDrinkActivity drinkScreen = Robolectric.buildActivity(DisplayDrinkActivity.class,
                new Intent(app, DisplayDrinkActivity.class).putExtra("com.tallevex.DrinkId", 1L)).setup().get();
        TestSupport.waitFor(() -> TestSupport.texts(drinkScreen.getWindow().getDecorView()).contains("Margarita"));
        drinkScreen.findViewById(R.id.chkFavorite).performClick();
        // Lets the main-looper work posted by the star click run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Ingredient lime = new Ingredient();
        lime.setId(6);
        lime.setName("Lime Juice");
        // A local bar change, so favourites, bar and offline drink are all pending together.
        MyBarStore.addIngredient(app, lime);
        // favorite_offline: ten seconds after the star the drink is stored for offline use
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestSupport.waitFor(() -> DrinkStore.hasDrink(app, 1));
        // each local change scheduled a sync; they collapse into one run ten seconds later
        runStartedServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Zero means the favourite, the bar ingredient and the offline drink all reached the
        // server.
        TestSupport.waitFor(() -> pendingChanges() == 0);

        secondInstall("ann");
        // After the wipe the favourite is absent, so finding it later proves that sync brought it.
        assertFalse(FavoritesStore.isFavorite(app, 1));
        // The run-once request is only queued; runStartedServices delivers it to the service.
        AppHelper.runSyncOnce(app);
        runStartedServices();
        TestSupport.waitFor(() -> FavoritesStore.isFavorite(app, 1) && MyBarStore.hasIngredient(app, 6) && DrinkStore.hasDrink(app, 1));
        assertEquals("Margarita", DrinkStore.getDrink(app, 1).getName());
    }

    @Test
    public void loopSyncsEachIntervalEndsAtZeroAndStartsAgain() throws Exception {
        signUp("ann");
        // A short interval keeps the loop running, so the second star is sent below with no new
        // start.
        AppPreferences.setLong("sync_interval", 200);
        star(1);
        AppHelper.startSyncIfNeeded(app);
        runStartedServices();
        TestSupport.waitFor(() -> pendingChanges() == 0);
        star(2);
        TestSupport.waitFor(() -> pendingChanges() == 0);

        // Interval 0 must end the loop, seen as the sync thread dying; a later start must then
        // sync again.
        AppPreferences.setLong("sync_interval", 0);
        TestSupport.waitFor(() -> !service.syncThread.isAlive());
        star(3);
        AppHelper.startSyncIfNeeded(app);
        runStartedServices();
        TestSupport.waitFor(() -> pendingChanges() == 0);
    }

    @Test
    public void unstarredFavouriteLeavesServerAndOtherInstall() throws Exception {
        signUp("ann");
        star(1);
        star(2);
        // The first sync sends both stars. The removal marks drink 2 as deleted, which
        // pendingChanges counts, and the second sync sends that deletion, so the other install
        // receives only drink 1.
        syncOnce();
        FavoritesStore.removeFavorite(app, 2);
        syncOnce();
        secondInstall("ann");
        syncOnce();
        TestSupport.waitFor(() -> FavoritesStore.isFavorite(app, 1));
        assertFalse(FavoritesStore.isFavorite(app, 2));
    }

    @Test
    public void newFriendRequestNotifiesOnce() throws Exception {
        signUp("bob");
        // Bob's id is taken now, because signing up Ann replaces the stored user id.
        long bob = AppPreferences.getUserId();
        signUp("ann");
        friendRequestFrom(bob);
        syncOnce();
        // Exactly one notification for the one pending request; its text carries the count, here
        // 1.
        TestSupport.waitFor(() -> shadowOf(notifications).size() == 1);
        assertEquals("1 people want to be your friend", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
        notifications.cancelAll();
        // The request is still pending, but this second sync must not post a new notification
        // after the first was cancelled.
        star(1);
        syncOnce();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void favouriteStarredWhileSyncRequestIsInFlightStaysAndIsSentNext() throws Exception {
        signUp("ann");
        // Fetched before the server is held, since a request made while holding it would wait for
        // its own answer.
        Drink second = ServiceFactory.createDrinkService(app).getDrink(2L);
        star(1);
        // The sync runs directly on its own thread, not through a service start, so join can wait
        // for it.
        Thread flight = new Thread(new SyncTask(service));
        // the replacement answers one request at a time: while it is held, the sync waits for its answer
        synchronized (server) {
            flight.start();
            // Gives the sync time to read local changes and send its request, so drink 2 is
            // starred while that request is unanswered.
            Thread.sleep(500);
            FavoritesStore.saveFavorite(app, second);
        }
        flight.join();
        // The answer to the earlier request must not drop the newer favourite; syncOnce then sends
        // it and waits for zero pending.
        assertTrue(FavoritesStore.isFavorite(app, 2));
        syncOnce();
    }

    @Test
    public void favouriteUnreadOnLockedDatabaseStaysForNextSync() throws Exception {
        signUp("ann");
        // With bar and offline syncing off, favourites are the only local changes this sync reads.
        AppPreferences.setBoolean("sync_mybar", false);
        AppPreferences.setBoolean("sync_offline", false);
        star(1);
        // A second connection whose no-op update inside an open transaction takes the write lock,
        // so the sync cannot open the database.
        SQLiteDatabase other = app.openOrCreateDatabase("tallevex.db", 0, null);
        other.beginTransaction();
        other.execSQL("update favorites set name = name");
        Thread flight = new Thread(new SyncTask(service));
        synchronized (server) {
            flight.start();
            // opening the database for the local changes gives up after twice 2.5 s while it is locked
            Thread.sleep(6000);
            // The lock is released only after the sync has given up on it, while the server is
            // still held.
            other.endTransaction();
            other.close();
        }
        flight.join();
        // The favourite that could not be read stays local and marked, and the following syncOnce
        // sends it.
        assertTrue(FavoritesStore.isFavorite(app, 1));
        syncOnce();
    }

    /** Another user asks the one signed in here to be a friend. */
    private void friendRequestFrom(long bob) throws Exception {
        // The friend service acts as the signed-in user, so the id is switched to Bob for the
        // request and back to Ann afterwards.
        long ann = AppPreferences.getUserId();
        AppPreferences.setUserId(bob);
        AddFriendRequest request = new AddFriendRequest();
        request.setFriendId(ann);
        request.setMessage("hi");
        ServiceFactory.createFriendService(app).addFriend(request);
        AppPreferences.setUserId(ann);
    }

    @Test
    public void syncerFailureIsReportedToServer() throws Exception {
        signUp("ann");
        SQLiteDatabase db = app.openOrCreateDatabase("tallevex.db", 0, null);
        // Without the bar table the syncer fails, and the failure must be posted to the server
        // with message "Error syncing." under key "m".
        db.execSQL("drop table mybar");
        db.close();
        AppHelper.runSyncOnce(app);
        runStartedServices();
        TestSupport.waitFor(() -> !server.errors().isEmpty());
        assertEquals("Error syncing.", server.errors().get(0).getString("m"));
    }

    @Test
    public void withPushOnLocalChangeAndPushWithoutContentStillSync() throws Exception {
        signUp("bob");
        long bob = AppPreferences.getUserId();
        signUp("ann");
        // what turning push on leaves: a registration id and the interval Never
        AppPreferences.setString("registration_id", "push-id");
        AppPreferences.setLong("sync_interval", -1);
        // no offline copy of the favourite, so the star is the only local change
        AppPreferences.setBoolean("favorite_offline", false);
        star(1);
        // The star queued a sync; the ten idle seconds let its delay pass, even though the
        // interval is Never.
        runStartedServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestSupport.waitFor(() -> pendingChanges() == 0);

        friendRequestFrom(bob);
        // Clears earlier starts so the next peek sees only what the push caused.
        shadowOf(app).clearStartedServices();
        // A push whose only extra is the collapse key "sync"; it must still start a run-once sync,
        // which finds Bob's request and notifies.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.tallevex")
                .setPackage(app.getPackageName()).putExtra("collapse_key", "sync");
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).peekNextStartedService();
        assertEquals("com.tallevex.sync.RUN_ONCE", started.getAction());
        runStartedServices();
        TestSupport.waitFor(() -> shadowOf(notifications).size() == 1);
    }

    @Test
    public void bootStartsSyncLoopOnlyForSignedInUserWithInterval() throws Exception {
        // Four cases. With no user signed in nothing starts, and with interval -1 (Never) nothing
        // starts. With 60000 the service starts with no action, unlike the RUN_ONCE action used
        // for single syncs. With a push registration id nothing starts even though the interval is
        // set.
        boot();
        assertNull(shadowOf(app).getNextStartedService());
        signUp("ann");
        AppPreferences.setLong("sync_interval", -1);
        boot();
        assertNull(shadowOf(app).getNextStartedService());
        AppPreferences.setLong("sync_interval", 60000);
        boot();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SyncService.class.getName(), started.getComponent().getClassName());
        assertNull(started.getAction());
        AppPreferences.setString("registration_id", "push-id");
        boot();
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** Another install of the same user: empty stores and settings, then a login. */
    private void secondInstall(String name) throws Exception {
        // Deletes the database, clears store state and preferences, then restores only the server
        // address, pointing at the local test server, before logging in.
        app.deleteDatabase("tallevex.db");
        dropStoreCaches();
        // commit writes synchronously, so the clear is done before the server URL is set again.
        AppPreferences.prefs.edit().clear().commit();
        AppPreferences.setString("server_url", "http://127.0.0.1:" + server.port());
        logIn(name);
    }

    /** A run-once sync, waited for until no local change is left. */
    private void syncOnce() {
        AppHelper.runSyncOnce(app);
        runStartedServices();
        TestSupport.waitFor(() -> pendingChanges() == 0);
    }

    private void boot() {
        // Limited to the app's own package so that only its receivers get the broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void signUp(String name) throws Exception {
        User user = new User();
        user.setUsername(name);
        user.setPassword("secret1");
        // Fails here if the name is taken or the sign-up is refused, rather than at a later login.
        assertTrue(ServiceFactory.createUserService(app).createUser(user).isSuccess());
        logIn(name);
    }

    /** What LoginTask keeps of a successful login. */
    private void logIn(String name) throws Exception {
        LoginRequest request = new LoginRequest();
        request.setUsername(name);
        request.setPassword("secret1");
        AppPreferences.setUserId(ServiceFactory.createUserService(app).login(request).getUser().getId());
    }

    private void star(long id) throws Exception {
        // Fetches the drink from the server first, so the favourite is stored from a full drink.
        FavoritesStore.saveFavorite(app, ServiceFactory.createDrinkService(app).getDrink(id));
    }

    /** Hands the intents the app sent to SyncService over to it, as the system would. */
    private void runStartedServices() {
        // Drains the queue, so starts queued during earlier calls are delivered too; flags and
        // start id are 0.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            service.onStartCommand(intent, 0, 0);
        }
    }

    private long pendingChanges() {
        SQLiteDatabase db = app.openOrCreateDatabase("tallevex.db", 0, null);
        try {
            // Sums rows still to send (sync_needed) or to delete (is_deleted) across favourites,
            // bar and offline drinks.
            return DatabaseUtils.longForQuery(db, "select (select count(*) from favorites where sync_needed = 1 or is_deleted = 1)"
                    + " + (select count(*) from mybar where sync_needed = 1 or is_deleted = 1)"
                    + " + (select count(*) from drink where sync_needed = 1 or is_deleted = 1)", null);
        } catch (SQLiteException notCreatedYet) {
            // a new install's database before the app made its tables
            return -1;
        } finally {
            // Runs on the exception path too, so each poll leaves no connection open.
            db.close();
        }
    }

    private void dropStoreCaches() {
        // Notifies each store that its data changed, favourites with an empty id set, so that
        // store state matches the deleted database.
        FavoritesStore.notifyFavoritesUpdated(app, Collections.<Long>emptySet());
        DrinkStore.notifyDrinksUpdated(app);
        MyBarStore.notifyMyBarUpdated(app, false);
    }
}
