/*
 * Drives the check-in flow under Robolectric against the test server from AppTest. It covers the
 * check-in screen started by the drink action, the place picker fed with simulated location fixes,
 * photo attachment through a fake media provider, sharing with linked and failing providers,
 * badges, and the user's own check-in list. A screen opened with startActivity or
 * startActivityForResult is built by the test from the shadow's recorded intent, and results are
 * handed back by hand with receiveResult. Asynchronous work is awaited with TestSupport.waitFor or
 * by idling the main looper. Each test logs in a new user first, since the check-in action needs
 * one.
 */
package com.tallevex.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.*;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.ContextMenu;
import android.view.View;
import android.widget.*;

import com.tallevex.R;
import com.tallevex.AppTest;
import com.tallevex.TestSupport;
import com.tallevex.actions.DrinkActions;
import com.tallevex.api.UserService;
import com.tallevex.api.domain.CheckIn;
import com.tallevex.api.domain.CheckInView;
import com.tallevex.api.domain.User;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.services.ServiceFactory;
import com.tallevex.util.Encryption;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/** Checking in a drink, picking its place, the user's own check-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckInTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    /** The media store the camera and the gallery write to: one image file per row id. */
    public static class Media extends ContentProvider {
        /**
         * Slots indexed by the last path segment of a query uri: slot 1 serves the row the camera
         * capture inserts and slot 2 the gallery pick; each test fills the slots it reads.
         */
        static final String[] files = new String[3];
        public boolean onCreate() { return true; }
        /**
         * Every insert answers row 1, so whatever the camera capture writes is read back from
         * files[1].
         */
        public Uri insert(Uri uri, ContentValues v) { return Uri.withAppendedPath(uri, "1"); }
        public Cursor query(Uri uri, String[] c, String w, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            // The last segment is parsed as the slot index; a non-numeric segment throws
            // NumberFormatException and an index above 2 throws ArrayIndexOutOfBoundsException.
            // The single DATA column carries the file path whose image the screen then shows.
            cursor.addRow(new Object[] { files[Integer.parseInt(uri.getLastPathSegment())] });
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public int delete(Uri uri, String w, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String w, String[] a) { return 0; }
    }

    private UserService users() {
        return ServiceFactory.createUserService(app);
    }

    /**
     * Creates an account through the user service and stores its id as the current user; every
     * account gets the password "secret", which the sign-in test types back in.
     */
    private long logIn(String name) throws Exception {
        User user = new User();
        user.setUsername(name);
        user.setPassword("secret");
        long id = users().createUser(user).getUser().getId();
        AppPreferences.setUserId(id);
        return id;
    }

    /**
     * A plain activity used only as the starting point, so the test can read the intent the
     * check-in action starts from it.
     */
    private static Activity anyScreen() {
        return Robolectric.setupActivity(Activity.class);
    }

    /** The drink screen's check-in action for Margarita, and the screen it starts. */
    private CheckInActivity checkInScreen(Activity from) throws Exception {
        return checkIn(from).get();
    }

    /**
     * Fetches drink 1, which the screens show as Margarita, runs the check-in action and builds
     * the check-in screen from the next started intent. The user must be logged in, because logged
     * out the action asks to sign in first instead of starting the screen.
     */
    private ActivityController<CheckInActivity> checkIn(Activity from) throws Exception {
        DrinkActions.checkIn(from, ServiceFactory.createDrinkService(app).getDrink(1L));
        return Robolectric.buildActivity(CheckInActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String dialogText() {
        return TestSupport.texts(dialog().getWindow().getDecorView());
    }

    /**
     * Runs pending main-looper tasks after the click, so whatever the button posted has happened
     * before the next assertion.
     */
    private static void click(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int shownWidth(ImageView view) {
        // Returns 0 when nothing is shown; the test photos differ only in width, 40 or 60, so the
        // width tells which one is displayed.
        return view.getDrawable() == null ? 0 : ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    /**
     * Writes a width-by-30 JPEG into the cache directory and returns its path for Media.files; the
     * width is what shownWidth later reads back.
     */
    private String photo(String name, int width) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /**
     * Opens the attach dialog, picks a row and answers RESULT_OK with the given data, as if the
     * chosen app had returned. It returns the started intent so the caller can check whether
     * capture or pick was launched.
     */
    private static Intent attach(Activity screen, int row, Intent data) {
        screen.findViewById(R.id.btnAttachAPhoto).performClick();
        shadowOf(dialog()).clickOnItem(row);
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, data);
        return started;
    }

    private static Location fix(String provider, double latitude, double longitude) {
        Location fix = new Location(provider);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        return fix;
    }

    /**
     * Fires the keyboard action on the search box so the screen runs the search for the term.
     */
    private static void search(Activity places, String term) {
        EditText box = (EditText) places.findViewById(R.id.txtLocationSearch);
        box.setText(term);
        box.onEditorAction(0);
    }

    @Test
    public void checksInWithCommentPlacePhotosAndLinkedProviderAndShowsBadges() throws Exception {
        // The returned id is also used to build the auth token for the link page below.
        long me = logIn("ann");
        // The provider's link page, then marked linked as SocialLinkWebViewClient does.
        HttpURLConnection page = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
                + "/link-social.html?provider=twitter&successRedirect=x&auth_token=" + Encryption.generateToken(me)).openConnection();
        // Not following redirects lets the test see the 302 that the link page answers with.
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        AppPreferences.setLinked("twitter");
        // With the camera feature declared, row 0 of the attach dialog launches capture and row 1
        // the gallery, as the later action checks show.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Media.files[1] = photo("camera.jpg", 40);
        Media.files[2] = photo("gallery.jpg", 60);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Both providers are on, and the place list first loads for this last network fix.
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 39.799, -89.644));

        CheckInActivity screen = checkInScreen(anyScreen());
        ((EditText) screen.findViewById(R.id.txtComments)).setText("Salud");
        screen.findViewById(R.id.btnAddLocation).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        CheckInAddLocationActivity places = Robolectric.buildActivity(CheckInAddLocationActivity.class, pick).setup().get();
        ListView list = places.getListView();
        // The list fills asynchronously; the count of three is awaited before the first row is
        // read.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getCount() == 3);
        assertTrue(TestSupport.texts(list.getChildAt(0)).startsWith("Harbor Lounge"));
        // A GPS fix from the location updates replaces the network one.
        shadowOf(locations).simulateLocation(fix(LocationManager.GPS_PROVIDER, 39.4064, -88.7901));
        // Idling delivers the simulated GPS update to the screen before the next search.
        shadowOf(Looper.getMainLooper()).idle();
        // Searching "a" from the new fix puts Blue Agave Cantina first, which shows the GPS fix
        // replaced the network one in the query.
        search(places, "a");
        TestSupport.waitFor(() -> TestSupport.texts(list.getChildAt(0)).startsWith("Blue Agave Cantina"));
        search(places, "cantina");
        TestSupport.waitFor(() -> list.getCount() == 1);
        // The single remaining row is clicked, and the picker finishes with the chosen place as
        // its result.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(places.isFinishing());
        // The picker's result is passed back by hand, keyed by the intent the check-in screen
        // started it with.
        shadowOf(screen).receiveResult(pick, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("Blue Agave Cantina", text(screen, R.id.lblLocationName));

        ImageView photo = (ImageView) screen.findViewById(R.id.imgPhoto);
        // Capture returns no data intent, so the screen reads the image through Media row 1 (40
        // wide); the gallery pick then shows row 2 (60 wide), and a second capture swaps back to
        // 40, so each attach replaces the shown photo.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, attach(screen, 0, null).getAction());
        TestSupport.waitFor(() -> shownWidth(photo) == 40);
        Intent gallery = new Intent().setData(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2"));
        assertEquals(Intent.ACTION_PICK, attach(screen, 1, gallery).getAction());
        TestSupport.waitFor(() -> shownWidth(photo) == 60);
        attach(screen, 0, null);
        TestSupport.waitFor(() -> shownWidth(photo) == 40);

        // Child 0 of the provider panel is the twitter checkbox, present because twitter was
        // marked linked above.
        CheckBox twitter = (CheckBox) ((LinearLayout) screen.findViewById(R.id.pnlSocialProviders)).getChildAt(0);
        twitter.performClick();
        screen.findViewById(R.id.btnCheckIn).performClick();
        // The check-in posts asynchronously; the badges dialog fragment appears afterwards, and
        // closing it finishes the screen.
        TestSupport.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("badges_awarded") != null);
        DialogFragment badges = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("badges_awarded");
        assertTrue(TestSupport.texts(badges.getDialog().getWindow().getDecorView()).contains("First Round"));
        badges.getDialog().findViewById(R.id.btnClose).performClick();
        TestSupport.waitFor(screen::isFinishing);

        // Reads the first check-in of page 0 back from the server to confirm that the drink,
        // comment and picked place were all saved.
        CheckInView saved = (CheckInView) users().getMyCheckIns(0).get(0);
        assertEquals("Margarita Salud Blue Agave Cantina", saved.getDrinkName() + " " + saved.getComment() + " " + saved.getLocationName());
    }

    @Test
    public void recreatedScreenShowsItsPhoto() throws Exception {
        logIn("gus");
        // No camera feature is declared here, and row 0 is answered with a uri for slot 2, whose
        // 60-wide photo then shows.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Media.files[2] = photo("gallery.jpg", 60);
        ActivityController<CheckInActivity> screen = checkIn(anyScreen());
        attach(screen.get(), 0, new Intent().setData(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2")));
        TestSupport.waitFor(() -> shownWidth((ImageView) screen.get().findViewById(R.id.imgPhoto)) == 60);
        // recreate() destroys and rebuilds the activity; the new instance must still show the
        // photo and keep the attach button hidden.
        screen.recreate();
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.imgPhoto).getVisibility());
        assertEquals(View.GONE, screen.get().findViewById(R.id.btnAttachAPhoto).getVisibility());
    }

    @Test
    public void recreatedScreenShowsItsBadgesAndClosingThemFinishes() throws Exception {
        logIn("hal");
        ActivityController<CheckInActivity> screen = checkIn(anyScreen());
        screen.get().findViewById(R.id.btnCheckIn).performClick();
        TestSupport.waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("badges_awarded") != null);
        // After recreation, the fragment is looked up on the new activity instance; it must still
        // hold its dialog and still finish the screen when closed.
        screen.recreate();
        DialogFragment badges = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("badges_awarded");
        assertTrue(TestSupport.texts(badges.getDialog().getWindow().getDecorView()).contains("First Round"));
        badges.getDialog().findViewById(R.id.btnClose).performClick();
        TestSupport.waitFor(screen.get()::isFinishing);
    }

    @Test
    public void failedProviderOffersRelinkOrDropThenCheckInWithoutBadgeSaysGotIt() throws Exception {
        logIn("cat");
        AppPreferences.setLinked("facebook");
        Activity from = anyScreen();
        // Three passes from the same start screen: the positive button relinks facebook, the
        // negative one drops it, and 0 marks a last pass that checks in with no provider and gets
        // no badge.
        for (int button : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, 0 }) {
            CheckInActivity screen = checkInScreen(from);
            LinearLayout providers = (LinearLayout) screen.findViewById(R.id.pnlSocialProviders);
            // One provider checkbox while facebook is still linked, none after the negative button
            // dropped it.
            assertEquals(button == 0 ? 0 : 1, providers.getChildCount());
            if (button != 0) providers.getChildAt(0).performClick();
            screen.findViewById(R.id.btnCheckIn).performClick();
            if (button == 0) {
                TestSupport.waitFor(screen::isFinishing);
                assertEquals("Got it!", ShadowToast.getTextOfLatestToast());
                break;
            }
            // Sharing to facebook fails, so a dialog saying it could not be shared must appear
            // before a button is chosen.
            TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && dialogText().contains("could not be shared"));
            click(button);
            if (button == DialogInterface.BUTTON_POSITIVE) {
                TestSupport.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("social_link") != null);
                assertTrue(AppPreferences.getBoolean("facebook_linked", false));
                // Clearing the latest dialog keeps the next pass's wait from matching this pass's
                // dialog.
                ShadowAlertDialog.reset();
            } else {
                TestSupport.waitFor(screen::isFinishing);
            }
        }
        // Each of the three passes saved a check-in, including the two whose share failed.
        assertEquals(3, users().getMyCheckIns(0).size());
    }

    @Test
    public void checkingInLoggedOutAsksToSignInThenOpensTheCheckIn() throws Exception {
        logIn("dan");
        // Clearing the user id logs out while the account stays on the server, so the sign-in form
        // can log back in as dan with "secret".
        AppPreferences.setUserId((Long) null);
        Activity from = anyScreen();
        DrinkActions.checkIn(from, ServiceFactory.createDrinkService(app).getDrink(1L));
        assertTrue(dialogText().contains("log in"));
        click(DialogInterface.BUTTON_POSITIVE);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ((EditText) settings.findViewById(R.id.txtUsername)).setText("dan");
        ((EditText) settings.findViewById(R.id.txtPassword)).setText("secret");
        settings.findViewById(R.id.btnLogin).performClick();
        TestSupport.waitFor(settings::isFinishing);
        // After login, the settings screen finishes and starts the check-in for the drink that was
        // chosen before signing in.
        CheckInActivity screen = Robolectric.buildActivity(CheckInActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertTrue(TestSupport.texts(screen.findViewById(R.id.incDrink)).contains("Margarita"));
    }

    @Test
    public void scrolledCheckInRowWithoutPlaceShowsNoPlace() throws Exception {
        logIn("fay");
        // Twelve check-ins, the first four with a null place id. The list shows the newest first,
        // so the last rows are the ones without a place, and scrolling to them reuses row views
        // that showed a place.
        for (int i = 0; i < 12; i++) {
            CheckIn checkIn = new CheckIn();
            checkIn.setId(3);
            com.tallevex.api.domain.Location place = new com.tallevex.api.domain.Location();
            place.setLocationId(i < 4 ? null : "101");
            checkIn.setLocation(place);
            users().checkIn(checkIn);
        }
        MyCheckInsActivity mine = Robolectric.buildActivity(MyCheckInsActivity.class, new Intent(app, MyCheckInsActivity.class)).setup().get();
        ListView list = (ListView) mine.findViewById(android.R.id.list);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getCount() == 12);
        // Scrolls half a list height at a time until index 11, the twelfth row, is visible.
        while (list.getLastVisiblePosition() < 11) {
            list.scrollListBy(list.getHeight() / 2);
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        // The reused row's location text must be cleared for a check-in with no place.
        assertEquals("", ((TextView) last.findViewById(R.id.txtLocation)).getText().toString());
    }

    @Test
    public void myCheckInsListOpenReadOnlyAndDelete() throws Exception {
        logIn("eve");
        for (String comment : new String[] { "first", "second" }) {
            CheckIn checkIn = new CheckIn();
            checkIn.setId(3);
            checkIn.setComment(comment);
            users().checkIn(checkIn);
        }
        MyCheckInsActivity mine = Robolectric.buildActivity(MyCheckInsActivity.class, new Intent(app, MyCheckInsActivity.class)).setup().get();
        ListView list = (ListView) mine.findViewById(android.R.id.list);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getCount() == 2);
        assertTrue(TestSupport.texts(list.getChildAt(0)).contains("Mojito"));

        // Row 0 is the newest check-in, so it opens the read-only screen with the comment
        // "second".
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        CheckInActivity one = Robolectric.buildActivity(CheckInActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        assertEquals("second", text(one, R.id.lblComments));
        assertEquals(View.VISIBLE, one.findViewById(R.id.pnlWhen).getVisibility());
        assertEquals(View.GONE, one.findViewById(R.id.btnCheckIn).getVisibility());

        // Builds context-menu info for row 1, the older "first" check-in, and sends the delete
        // item straight to the list fragment instead of long-pressing.
        AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, 1, list.getItemIdAtPosition(1));
        mine.getSupportFragmentManager().findFragmentById(R.id.fragment_container).onContextItemSelected(new RoboMenuItem(R.id.mnu_delete) {
            @Override public ContextMenu.ContextMenuInfo getMenuInfo() { return info; }
        });
        // Deletion waits for confirmation; after the positive button, the list drops to one row
        // and the server keeps only "second".
        click(DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitFor(() -> list.getCount() == 1);
        List<?> left = users().getMyCheckIns(0);
        assertEquals(1, left.size());
        assertEquals("second", ((CheckInView) left.get(0)).getComment());
    }
}
