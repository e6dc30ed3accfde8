package com.tallevex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tallevex.R;
import com.tallevex.TestSupport;
import com.tallevex.actions.DrinkActions;
import com.tallevex.api.domain.CheckIn;
import com.tallevex.api.domain.CheckInView;
import com.tallevex.api.domain.User;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.server.ApiServer;
import com.tallevex.services.ServiceFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** J19-J21: checking in a drink, picking its place, the user's own check-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckInTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;

    /** The media store the camera and the gallery write to: one image file per row id. */
    public static class Media extends ContentProvider {
        static final String[] files = new String[3];

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            cursor.addRow(new Object[] { files[Integer.parseInt(uri.getLastPathSegment())] });
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A new user made through the app's UserService, logged in as LoginTask stores it. */
    private long logIn(String name) throws Exception {
        User user = new User();
        user.setUsername(name);
        user.setPassword("secret");
        long id = ServiceFactory.createUserService(app).createUser(user).getUser().getId();
        AppPreferences.setUserId(id);
        return id;
    }

    /** The drink screen's check-in action for Margarita, and the screen it starts. */
    private CheckInActivity checkInScreen(Activity from) throws Exception {
        DrinkActions.checkIn(from, ServiceFactory.createDrinkService(app).getDrink(1L));
        return Robolectric.buildActivity(CheckInActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void click(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap shown(ImageView view) {
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private String photo(String name, int width) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** Opens the attach button's menu as a tap does and picks the given row. */
    private static void attach(Activity activity, int row) {
        activity.findViewById(R.id.btnAttachAPhoto).performClick();
        shadowOf(dialog()).clickOnItem(row);
    }

    @Test
    public void checksInWithCommentPlacePhotosAndLinkedProviderAndShowsBadges() throws Exception {
        long me = logIn("ann");
        // The provider's web page linked it on the server; SocialLinkWebViewClient then marks it linked.
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + server.port()
                + "/link-social.html?provider=twitter&successRedirect=x&auth_token=" + com.tallevex.util.Encryption.generateToken(me)).openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        AppPreferences.setLinked("twitter");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Media.files[1] = photo("camera.jpg", 40);
        Media.files[2] = photo("gallery.jpg", 60);
        LocationManager locations = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.7990);
        here.setLongitude(-89.6440);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        CheckInActivity screen = checkInScreen(Robolectric.buildActivity(Activity.class).setup().get());
        ((EditText) screen.findViewById(R.id.txtComments)).setText("Salud");

        screen.findViewById(R.id.btnAddLocation).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        CheckInAddLocationActivity places = Robolectric.buildActivity(CheckInAddLocationActivity.class, pick).setup().get();
        ListView list = places.getListView();
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getCount());
        assertTrue(TestSupport.texts(list.getChildAt(0)).startsWith("Harbor Lounge"));
        EditText term = (EditText) places.findViewById(R.id.txtLocationSearch);
        term.setText("cantina");
        term.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> list.getCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(places.isFinishing());
        shadowOf(screen).receiveResult(pick, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("Blue Agave Cantina", ((TextView) screen.findViewById(R.id.lblLocationName)).getText().toString());

        ImageView photoView = (ImageView) screen.findViewById(R.id.imgPhoto);
        attach(screen, 0);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> shown(photoView) != null && shown(photoView).getWidth() == 40);
        attach(screen, 1);
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2")));
        TestSupport.waitFor(() -> shown(photoView).getWidth() == 60);
        assertEquals(View.GONE, screen.findViewById(R.id.btnAttachAPhoto).getVisibility());

        CheckBox twitter = (CheckBox) ((LinearLayout) screen.findViewById(R.id.pnlSocialProviders)).getChildAt(0);
        assertEquals("Twitter", twitter.getText().toString());
        twitter.performClick();
        screen.findViewById(R.id.btnCheckIn).performClick();
        TestSupport.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("badges_awarded") != null);
        DialogFragment badges = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("badges_awarded");
        assertTrue(TestSupport.texts(badges.getDialog().getWindow().getDecorView()).contains("First Round"));
        assertFalse(screen.isFinishing());
        badges.getDialog().findViewById(R.id.btnClose).performClick();
        TestSupport.waitFor(screen::isFinishing);

        CheckInView saved = (CheckInView) ServiceFactory.createUserService(app).listFriendsByUser(0).get(0);
        assertEquals("Margarita", saved.getDrinkName());
        assertEquals("Salud", saved.getComment());
        assertEquals("Blue Agave Cantina", saved.getLocationName());
    }

    @Test
    public void laterCheckInWithoutBadgeSaysGotItAndCloses() throws Exception {
        logIn("bob");
        CheckIn first = new CheckIn();
        first.setId(2);
        ServiceFactory.createUserService(app).checkIn(first);
        CheckInActivity screen = checkInScreen(Robolectric.buildActivity(Activity.class).setup().get());
        screen.findViewById(R.id.btnCheckIn).performClick();
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("Got it!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ServiceFactory.createUserService(app).listFriendsByUser(0).size());
    }

    @Test
    public void failedProviderOffersRelinkOrDropsIt() throws Exception {
        logIn("cat");
        AppPreferences.setLinked("facebook");
        AppPreferences.setLinked("foursquare");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        for (int button : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
            CheckInActivity screen = checkInScreen(from);
            LinearLayout providers = (LinearLayout) screen.findViewById(R.id.pnlSocialProviders);
            CheckBox facebook = null;
            for (int i = 0; i < providers.getChildCount(); i++) {
                CheckBox box = (CheckBox) providers.getChildAt(i);
                // FourSquare needs a place, and none is picked.
                assertEquals(box.getText().toString(), !"FourSquare".equals(box.getText().toString()), box.isEnabled());
                if ("Facebook".equals(box.getText().toString())) facebook = box;
            }
            facebook.performClick();
            screen.findViewById(R.id.btnCheckIn).performClick();
            TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && TestSupport.texts(dialog().getWindow().getDecorView()).contains("could not be shared"));
            click(button);
            if (button == DialogInterface.BUTTON_POSITIVE) {
                TestSupport.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("social_link") != null);
                assertTrue(AppPreferences.getBoolean("facebook_linked", false));
                ShadowAlertDialog.reset();
            } else {
                TestSupport.waitFor(screen::isFinishing);
                assertFalse(AppPreferences.getBoolean("facebook_linked", false));
            }
        }
    }

    @Test
    public void checkingInLoggedOutAsksToSignInThenOpensTheCheckIn() throws Exception {
        User user = new User();
        user.setUsername("dan");
        user.setPassword("secret");
        ServiceFactory.createUserService(app).createUser(user);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DrinkActions.checkIn(from, ServiceFactory.createDrinkService(app).getDrink(1L));
        assertTrue(TestSupport.texts(dialog().getWindow().getDecorView()).contains("log in"));
        click(DialogInterface.BUTTON_POSITIVE);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ((EditText) settings.findViewById(R.id.txtUsername)).setText("dan");
        ((EditText) settings.findViewById(R.id.txtPassword)).setText("secret");
        settings.findViewById(R.id.btnLogin).performClick();
        TestSupport.waitFor(settings::isFinishing);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(CheckInActivity.class.getName(), next.getComponent().getClassName());
        CheckInActivity screen = Robolectric.buildActivity(CheckInActivity.class, next).setup().get();
        assertTrue(TestSupport.texts(screen.findViewById(R.id.incDrink)).contains("Margarita"));
    }

    @Test
    public void myCheckInsListOpenReadOnlyAndDelete() throws Exception {
        logIn("eve");
        for (String comment : new String[] { "first", "second" }) {
            CheckIn checkIn = new CheckIn();
            checkIn.setId(3);
            checkIn.setComment(comment);
            ServiceFactory.createUserService(app).checkIn(checkIn);
        }
        MyCheckInsActivity mine = Robolectric.buildActivity(MyCheckInsActivity.class, new Intent(app, MyCheckInsActivity.class)).setup().get();
        ListView list = (ListView) mine.findViewById(android.R.id.list);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getCount() == 2);
        assertTrue(TestSupport.texts(list.getChildAt(0)).contains("Mojito"));

        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        CheckInActivity one = Robolectric.buildActivity(CheckInActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        assertEquals("second", ((TextView) one.findViewById(R.id.lblComments)).getText().toString());
        assertEquals(View.VISIBLE, one.findViewById(R.id.pnlWhen).getVisibility());
        assertEquals(View.GONE, one.findViewById(R.id.btnCheckIn).getVisibility());

        final AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        mine.getSupportFragmentManager().findFragmentById(R.id.fragment_container).onContextItemSelected(new RoboMenuItem(R.id.mnu_delete) {
            @Override public ContextMenu.ContextMenuInfo getMenuInfo() { return info; }
        });
        click(DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitFor(() -> list.getCount() == 1);
        List<?> left = ServiceFactory.createUserService(app).listFriendsByUser(0);
        assertEquals(1, left.size());
        assertEquals("second", ((CheckInView) left.get(0)).getComment());
    }
}
