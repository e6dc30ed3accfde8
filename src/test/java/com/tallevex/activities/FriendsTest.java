/*
 * Drives the friend features end to end through Robolectric activities and the friend service.
 * Before each test, two users are signed up through the account form, and the tests then switch
 * between them by rewriting the stored user id before each service call. Later screens are built
 * from the intents the earlier ones started, so every step follows the user's own navigation.
 * Polling waits hold the test until asynchronously loaded lists, names or menu items reach the
 * expected state.
 */
package com.tallevex.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.tallevex.R;
import com.tallevex.AppTest;
import com.tallevex.TestSupport;
import com.tallevex.api.FriendService;
import com.tallevex.api.domain.*;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.services.ServiceFactory;
import com.tallevex.services.sync.SyncService;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** My friends, finding people, profiles, friend requests, between two users made through the app. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest extends AppTest {
    /**
     * Application context shared by the helpers for creating services and intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Ids returned by sign-up, set anew before every test.
     */
    private long ann, bob;

    @Before
    public void setUp() throws Exception {
        // Bob signs up last, so after setUp the stored user is Bob; a test that needs Ann must
        // call as(ann) first.
        ann = user("ann", "Ann", "Archer");
        bob = user("bob", "Bob", "Baker");
    }

    /** Signs up through the app's form, which logs the new user in. */
    private static long user(String name, String first, String last) {
        // setup() runs the full create, start and resume sequence, so the form's views exist
        // before the fields are filled.
        CreateAccountActivity form = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        String[] fields = { name, first, last, name + "@example.org", "secret" };
        int[] ids = { R.id.txtUsername, R.id.txtFirstName, R.id.txtLastName, R.id.txtEmail, R.id.txtPassword };
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(fields[i]);
        }
        // The click starts sign-up; the form finishing marks that the account was created and
        // stored as the logged-in user.
        form.findViewById(R.id.btnCreateAccount).performClick();
        TestSupport.waitFor(form::isFinishing);
        return AppPreferences.getUserId();
    }

    /** Switches to the user as LoginTask stores a login. */
    private FriendService as(long user) {
        // The id is stored before the service is created, so calls made through the returned
        // service act as this user.
        AppPreferences.setUserId(user);
        return ServiceFactory.createFriendService(app);
    }

    /**
     * Sends a request through the service alone, with no screen involved.
     */
    private void request(long from, long to, String greeting) throws Exception {
        AddFriendRequest request = new AddFriendRequest();
        request.setFriendId(to);
        request.setMessage(greeting);
        as(from).addFriend(request);
    }

    /**
     * Waits for the list to exist, to have an adapter and to hold exactly count rows, so a count
     * of 0 waits for an empty loaded list rather than a missing one.
     */
    private static ListView rows(Activity activity, int count) {
        TestSupport.waitFor(() -> activity.findViewById(android.R.id.list) != null
                && ((ListView) activity.findViewById(android.R.id.list)).getAdapter() != null
                && ((ListView) activity.findViewById(android.R.id.list)).getCount() == count);
        return (ListView) activity.findViewById(android.R.id.list);
    }

    private static ActivityController<MyFriendsActivity> myFriends() {
        return Robolectric.buildActivity(MyFriendsActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyFriendsActivity.class)).setup();
    }

    private static void enter(Activity activity, String text) {
        EditText box = (EditText) activity.findViewById(R.id.txtSearchFriends);
        box.setText(text);
        // Only an Enter release is dispatched; the tests rely on that single event to submit the
        // search text.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private static AlertDialog dialog() {
        // The assertion fails if the latest dialog has already closed, so callers must act on it
        // before anything dismisses it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void click(int button) {
        dialog().getButton(button).performClick();
        // Runs the work that the button's click handler posted to the main thread before the test
        // moves on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The profile's options menu item as the window builds the menu now. */
    private static MenuItem item(ViewProfileActivity profile, int id) {
        // A fresh menu is built on every call, so visibility reflects the activity's current
        // state; onPreparePanel applies the visibility toggles after creation.
        RoboMenu menu = new RoboMenu(profile);
        profile.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        profile.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu.findItem(id);
    }

    @Test
    public void findsUserOpensProfileSendsRevokesAndSendsRequestAgain() throws Exception {
        // Bob is the stored user after setUp, so Ann is selected before her screens open.
        as(ann);
        MyFriendsActivity friends = myFriends().get();
        // Waits for the empty friends list to load before searching.
        rows(friends, 0);
        // Lowercase "baker" has to match "Bob Baker", and only Bob has that surname, so exactly
        // one row is expected.
        enter(friends, "baker");
        SearchUsersActivity search = Robolectric.buildActivity(SearchUsersActivity.class, shadowOf(friends).getNextStartedActivity()).setup().get();
        ListView found = rows(search, 1);
        assertTrue(TestSupport.texts(found.getChildAt(0)).contains("Bob Baker"));

        // Clicking Bob's row starts the profile screen, which is then built from that intent.
        found.performItemClick(found.getChildAt(0), 0, found.getItemIdAtPosition(0));
        ViewProfileActivity profile = Robolectric.buildActivity(ViewProfileActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        TextView name = (TextView) profile.findViewById(R.id.lblUsername);
        // The profile name loads asynchronously.
        TestSupport.waitFor(() -> "Bob Baker".equals(name.getText().toString()));
        ViewPager pages = (ViewPager) profile.findViewById(R.id.user_tabs);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals("Ratings", pages.getAdapter().getPageTitle(2).toString());
        // No request is pending yet, so revoking is not offered.
        assertFalse(item(profile, R.id.mnu_revoke_friend_request).isVisible());

        // The first round sends a request and revokes it; the second sends again, showing that a
        // revoked request does not block a new one.
        for (String greeting : new String[] { "Hi Bob", "Hello again" }) {
            assertTrue(item(profile, R.id.mnu_add_as_friend).isVisible());
            shadowOf(profile).clickMenuItem(R.id.mnu_add_as_friend);
            ((EditText) shadowOf(dialog()).getView()).setText(greeting);
            click(DialogInterface.BUTTON_POSITIVE);
            TestSupport.waitFor(() -> item(profile, R.id.mnu_revoke_friend_request).isVisible());
            assertFalse(item(profile, R.id.mnu_add_as_friend).isVisible());
            // Reading the first entry as Bob shows that a single pending request carries this
            // greeting, since the first request was revoked. This switches the stored user to Bob,
            // so Ann is restored next.
            assertEquals(greeting, ((FriendRequest) as(bob).getFriendRequests(bob).get(0)).getMessage());
            as(ann);
            if (greeting.equals("Hi Bob")) {
                shadowOf(profile).clickMenuItem(R.id.mnu_revoke_friend_request);
                click(DialogInterface.BUTTON_POSITIVE);
                TestSupport.waitFor(() -> item(profile, R.id.mnu_add_as_friend).isVisible());
                // Revoking removes the request from Bob's side too.
                assertEquals(0, as(bob).getFriendRequests(bob).size());
                as(ann);
            }
        }
    }

    @Test
    public void requestFromSyncNotifiesOpensAcceptsAndBothSeeEachOther() throws Exception {
        // Ann's request is made through the service, so the app learns of it only through sync.
        request(ann, bob, "Hi Bob");
        // Bob is stored so that the sync run fetches his requests.
        as(bob);
        Robolectric.buildService(SyncService.class, new Intent("com.tallevex.sync.RUN_ONCE")).create().startCommand(0, 0);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected, for the one request.
        TestSupport.waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        // The pending intent's saved intent is what tapping the notification would launch.
        Intent open = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();

        FriendRequestsActivity requests = Robolectric.buildActivity(FriendRequestsActivity.class, open).setup().get();
        ListView list = rows(requests, 1);
        assertTrue(TestSupport.texts(list.getChildAt(0)).contains("Ann Archer"));
        // Clicking the row opens a dialog carrying Ann's greeting.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(TestSupport.texts(dialog().getWindow().getDecorView()).contains("Hi Bob"));
        click(DialogInterface.BUTTON_POSITIVE);
        // The accepted request leaves the list.
        rows(requests, 0);

        // Each side's friends screen lists the other: Bob sees Ann, then Ann sees Bob.
        assertTrue(TestSupport.texts(rows(myFriends().get(), 1)).contains("Ann Archer"));
        as(ann);
        assertTrue(TestSupport.texts(rows(myFriends().get(), 1)).contains("Bob Baker"));
    }

    @Test
    public void friendDeletedFromMyFriends() throws Exception {
        // Friendship is set up without screens: Ann requests, then Bob accepts through the
        // service.
        request(ann, bob, "Hi");
        FriendRequestUpdate accept = new FriendRequestUpdate();
        accept.setRequestId(((FriendRequest) as(bob).getFriendRequests(bob).get(0)).getId());
        accept.setState(FriendRequestState.Accepted);
        as(bob).updateFriendRequest(accept);
        as(ann);
        MyFriendsActivity friends = myFriends().get();
        ListView list = rows(friends, 1);
        // Menu info is built by hand: a null target view, position 0 and the row's id, as a long
        // press would supply.
        AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, 0, list.getItemIdAtPosition(0));
        // The fragment's handler is called directly with an item whose getMenuInfo returns that
        // info.
        friends.getSupportFragmentManager().findFragmentById(R.id.fragment_container).onContextItemSelected(new RoboMenuItem(R.id.mnu_delete) {
            @Override public ContextMenu.ContextMenuInfo getMenuInfo() { return info; }
        });
        click(DialogInterface.BUTTON_POSITIVE);
        // Waits until the latest dialog of any kind has closed before reopening the list.
        TestSupport.waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        rows(myFriends().get(), 0);
        // Deleting from Ann's list also ends the friendship on Bob's side.
        assertEquals(0, as(bob).getFriends(bob).size());
    }

    @Test
    public void profileCheckInsStayAnotherUsersWhenRecreated() throws Exception {
        // Bob checks in through the user service, so his profile has one check-in for Ann to view.
        as(bob);
        CheckIn checkIn = new CheckIn();
        checkIn.setId(3);
        ServiceFactory.createUserService(app).checkIn(checkIn);
        as(ann);
        ActivityController<ViewProfileActivity> profile = Robolectric.buildActivity(ViewProfileActivity.class,
                new Intent(app, ViewProfileActivity.class).putExtra("user_id", bob)).setup();
        // A name longer than one character marks that the profile has loaded.
        TestSupport.waitFor(() -> ((TextView) profile.get().findViewById(R.id.lblUsername)).getText().length() > 1);
        // Destroys and rebuilds the activity from saved state, as happens on rotation.
        profile.recreate();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
        // position 1 is the second tab, the check-in list.
        ListView list = (ListView) profile.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.user_tabs + ":1").getView().findViewById(android.R.id.list);
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        // abContext stays hidden because the check-ins belong to another user, and the rebuilt
        // page must still know whose profile it shows.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.abContext).getVisibility());
    }

    @Test
    public void userSearchStillSearchesAfterRestoreAndClearingEmptiesIt() throws Exception {
        // A third user named Baker makes "baker" match two rows; Bea becomes the stored user, so
        // Ann is set again next.
        user("bea", "Bea", "Baker");
        as(ann);
        // The starting search text arrives as an extra instead of being typed.
        ActivityController<SearchUsersActivity> controller = Robolectric.buildActivity(SearchUsersActivity.class,
                new Intent(app, SearchUsersActivity.class).putExtra("user_search_text", "bob")).setup();
        rows(controller.get(), 1);
        controller.recreate();
        // After recreation the same single result must still show.
        rows(controller.get(), 1);
        enter(controller.get(), "baker");
        ListView list = rows(controller.get(), 2);
        // Bea is listed before Bob.
        assertTrue(TestSupport.texts(list).startsWith("Bea Baker"));
        // Entering empty text clears the results rather than listing every user.
        enter(controller.get(), "");
        rows(controller.get(), 0);
    }
}
