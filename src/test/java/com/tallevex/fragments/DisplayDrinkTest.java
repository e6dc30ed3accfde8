/*
 * Tests the drink detail screens, reached mostly by tapping a Browse row on the home activity. The
 * helpers chain as browse, open, shows and fragment: browse waits for at least ten rows and can
 * filter them, open taps a row and builds whichever screen was started, shows waits until the
 * DisplayDrinkFragment has a drink, and texts reads that fragment's text. Other helpers register a
 * user who becomes the logged-in one, and pick context-menu items. The screen is also reached from
 * a beam message, a shared link, a drink without an owner, and a restart after going to the
 * background.
 */
package com.tallevex.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.tallevex.R;
import com.tallevex.AppTest;
import com.tallevex.TestSupport;
import com.tallevex.actions.DrinkActions;
import com.tallevex.activities.DisplayDrinkActivity;
import com.tallevex.activities.DisplayDrinkPagerActivity;
import com.tallevex.activities.IngredientDetailsActivity;
import com.tallevex.activities.SearchResultsActivity;
import com.tallevex.activities.TalleVexActivity;
import com.tallevex.api.domain.Drink;
import com.tallevex.api.domain.Rating;
import com.tallevex.api.domain.User;
import com.tallevex.cache.DrinkCache;
import com.tallevex.dialogs.RatingDialog;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.services.ServiceFactory;
import com.tallevex.storage.FavoritesStore;
import com.tallevex.storage.MyBarStore;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The drink screen, reached from the Browse list: recipe and swipe, random, rating, favourite,
 * share, beam, speech and ingredient details.
 */
@RunWith(RobolectricTestRunner.class)
public class DisplayDrinkTest extends AppTest {

    /** Browse at the start, filtered by a name when one is given. */
    static ListView browse(TalleVexActivity home, String filter) {
        final ListView list = (ListView) home.findViewById(android.R.id.list);
        // Ten rows is the unfiltered minimum this helper waits for before it filters.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 10);
        if (filter != null) {
            EditText text = (EditText) home.findViewById(R.id.txtFilter);
            text.setText(filter);
            // Only the key-up of Enter is sent, and the wait ends once fewer than ten rows remain,
            // so a filter matching ten or more drinks would time out here.
            text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            TestSupport.waitFor(() -> list.getAdapter().getCount() < 10);
        }
        // Runs main-looper work queued within the next 100 ms so the list's child views are laid
        // out before callers use getChildAt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    /** Taps a Browse row and starts the screen the app asks for, once its drink shows. */
    static Activity open(String filter, int position) {
        TalleVexActivity home = BrowseDrinksTest.home();
        ListView list = browse(home, filter);
        // Passes the row's child view, which exists only for visible positions, so position must
        // be on screen.
        list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
        // A filtered list opens a single DisplayDrinkActivity and the unfiltered one a
        // DisplayDrinkPagerActivity; next asserts which one was started.
        Class<? extends Activity> type = filter != null ? DisplayDrinkActivity.class : DisplayDrinkPagerActivity.class;
        return shows(BrowseDrinksTest.next(home, type));
    }

    static Activity shows(Activity activity) {
        // The fragment and its drink can both appear later, so both are polled.
        TestSupport.waitFor(() -> fragment(activity) != null && fragment(activity).getDrink() != null);
        return activity;
    }

    /** The drink fragment on screen: the detail pane, or the pager's current page. */
    static DisplayDrinkFragment fragment(Activity activity) {
        if (activity instanceof DisplayDrinkPagerActivity) {
            ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
            // In the pager, the fragment is taken from the adapter's getItem for the current page
            // index.
            return (DisplayDrinkFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        }
        // Any other activity must be a DisplayDrinkActivity hosting the fragment in
        // fragment_detail, or the cast fails.
        return (DisplayDrinkFragment) ((DisplayDrinkActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_detail);
    }

    static String texts(Activity activity) {
        return TestSupport.texts(fragment(activity).getView());
    }

    /** Creates an account through the app's user service and keeps its id as the logged-in user. */
    static void login(String name) throws Exception {
        User user = new User();
        user.setUsername(name);
        user.setPassword("secret" + name);
        user.setEmail(name + "@example.com");
        // The created account's id is stored as the logged-in user, so later service calls act as
        // this account.
        AppPreferences.setUserId(ServiceFactory.createUserService(RuntimeEnvironment.getApplication()).createUser(user).getUser().getId());
    }

    /** Long-presses a view and picks an item of the context menu that opens. */
    static void contextMenu(View view, String item) {
        view.performLongClick();
        // The long press shows its menu as an AlertDialog, taken here as the latest dialog.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Compares each entry's toString exactly with item and clicks only the first match.
            if (item.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(item + " not in menu");
    }

    @Test
    public void drinkOpenedFromListShowsRecipeAndSwipesToNext() {
        // Row 1 of the unfiltered list is Cosmopolitan, and it opens the pager.
        Activity activity = open(null, 1);
        assertTrue(texts(activity).contains("Cosmopolitan") && texts(activity).contains("Cranberry Juice"));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Page 2 is drink id 4; its recipe text is polled because the new page shows its drink
        // only after loading it.
        pager.setCurrentItem(2);
        shows(activity);
        assertEquals(4, ((DisplayDrinkPagerActivity) activity).getCurrentDrinkId());
        TestSupport.waitFor(() -> texts(activity).contains("Build over ice in a highball glass."));
        assertTrue(texts(activity).contains("Cuba Libre"));
    }

    @Test
    public void randomFromMenuLoadsADrinkFromServer() {
        // with random_behavior off, Random on a drink list is the server's, not the list's
        AppPreferences.setBoolean("random_behavior", false);
        TalleVexActivity home = BrowseDrinksTest.home();
        shadowOf(home).clickMenuItem(R.id.mnu_random);
        shows(BrowseDrinksTest.next(home, DisplayDrinkActivity.class));
    }

    @Test
    public void ratingLoggedInShowsServerAverage() throws Exception {
        // A first user rates drink 2 with 2; after the second user gives 4, the server average is
        // (2 + 4) / 2 = 3, which the bar must show.
        login("first");
        Rating first = new Rating();
        first.setDrinkId(2);
        first.setRating(2);
        ServiceFactory.createDrinkService(RuntimeEnvironment.getApplication()).rateDrink(first);
        login("second");

        DisplayDrinkActivity activity = (DisplayDrinkActivity) open("Cosmo", 0);
        RatingBar bar = (RatingBar) fragment(activity).getView().findViewById(R.id.rtbRating);
        long now = SystemClock.uptimeMillis();
        // A down and an up at (5, 5) tap the bar, which opens the rating dialog found by its
        // "rating" tag.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("rating") != null);
        RatingDialog dialog = (RatingDialog) activity.getSupportFragmentManager().findFragmentByTag("rating");
        ((RatingBar) dialog.getView().findViewById(R.id.rtbRating)).setRating(4);
        dialog.getView().findViewById(R.id.btnOk).performClick();
        // Polls because the new average comes back from the server later.
        TestSupport.waitFor(() -> bar.getRating() == 3f);
    }

    @Test
    public void starredDrinkIsStoredAndBroadcast() {
        // Unfiltered row 4 is the drink with id 1, as the favourite and broadcast checks below
        // expect.
        Activity activity = open(null, 4);
        fragment(activity).getView().findViewById(R.id.chkFavorite).performClick();
        assertTrue(FavoritesStore.isFavorite(activity, 1));
        // Only the first broadcast is checked, so starring must be the first one sent in this
        // test.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.tallevex.action.FAVORITES_UPDATED", sent.getAction());
        assertArrayEquals(new long[] { 1 }, sent.getLongArrayExtra("affected_ids"));
    }

    @Test
    public void shareFromListOffersChooserWithDrinkText() {
        TalleVexActivity home = BrowseDrinksTest.home();
        ListView list = browse(home, null);
        // Row 3 of the unfiltered list is Kamikaze; the menu entry is matched by its localized
        // label.
        contextMenu(list.getChildAt(3), home.getString(R.string.mnu_share));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Have a look at this shot: Kamikaze http://tallevex.example/drinks/kamikaze?id=6",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void beamedDrinkOpensOnReceivingScreen() {
        // Both the NFC hardware flag and the system feature are switched on, so the screen gets an
        // adapter and registers its push callback.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        Activity sender = open("Mojito", 0);
        // Calls the registered callback directly to get the message it would push; the type of its
        // first record marks a drink beam.
        NdefMessage message = shadowOf(NfcAdapter.getDefaultAdapter(sender)).getNdefPushMessageCallback().createNdefMessage(null);
        assertEquals("application/com.tallevex.drink.beam", new String(message.getRecords()[0].getType()));

        // Plays the receiving device by wrapping the same message in an NDEF_DISCOVERED intent of
        // that MIME type.
        Intent received = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType("application/com.tallevex.drink.beam")
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[] { message });
        Activity activity = shows(Robolectric.buildActivity(DisplayDrinkActivity.class, received).setup().get());
        assertTrue(texts(activity).contains("Mojito") && texts(activity).contains("Muddle mint"));
        fragment(activity).getView().findViewById(R.id.chkFavorite).performClick();
        // Mojito is id 3, so starring on the receiving screen stores favourite 3.
        assertTrue(FavoritesStore.isFavorite(activity, 3));
    }

    @Test
    public void speakChecksVoiceDataThenReadsRecipe() {
        Activity activity = open("Mojito", 0);
        shadowOf(activity).clickMenuItem(R.id.mnu_speak);
        // The first Speak starts the voice-data check for a result; answering with
        // CHECK_VOICE_DATA_PASS leads to the TextToSpeech instance.
        Intent check = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
        shadowOf(activity).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Reports a successful init through the stored listener; the second Speak must then speak
        // text that includes Mojito.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(activity).clickMenuItem(R.id.mnu_speak);
        assertTrue(shadowOf(tts).getSpokenTextList().toString(), shadowOf(tts).getSpokenTextList().contains("Mojito"));
    }

    @Test
    public void sharedLinkOpensTheDrinkById() {
        // A link without an id query parameter must leave the fragment without a drink.
        Intent noId = new Intent(Intent.ACTION_VIEW, Uri.parse("http://tallevex.example/drinks/old-fashioned"));
        assertNull(fragment(Robolectric.buildActivity(DisplayDrinkActivity.class, noId).setup().get()).getDrink());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://tallevex.example/drinks/old-fashioned?id=5"));
        // Checks that the manifest routes the link to DisplayDrinkActivity before building it; id
        // 5 is Old Fashioned.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(DisplayDrinkActivity.class.getName(), target.activityInfo.name);
        Activity activity = shows(Robolectric.buildActivity(DisplayDrinkActivity.class, link).setup().get());
        assertTrue(texts(activity).contains("Old Fashioned"));
    }

    @Test
    public void drinkWithoutOwnerShows() throws Exception {
        Drink drink = ServiceFactory.createDrinkService(RuntimeEnvironment.getApplication()).getDrink(3L);
        // With the user id cleared, the screen must still show the drink.
        drink.setUserId(null);
        Activity from = Robolectric.setupActivity(Activity.class);
        // Starts from a plain activity, so DrinkActions.showDrink alone decides which screen
        // opens.
        DrinkActions.showDrink(from, drink);
        Activity activity = shows(BrowseDrinksTest.next(from, DisplayDrinkActivity.class));
        assertTrue(texts(activity).contains("Mojito"));
        // Drops drink 3 from the shared DrinkCache, so later tests load it anew.
        DrinkCache.getInstance().removeDrink(3);
    }

    @Test
    public void loadLeftForTheBackgroundShowsTheDrinkOnReturn() {
        // Emptying the cache for drink 5 makes the screen fetch it from the server.
        DrinkCache.getInstance().removeDrink(5);
        ActivityController<DisplayDrinkActivity> screen;
        synchronized (server) {
            // Setup, pause, state save and stop run while this thread holds the server object's
            // monitor; after restart and resume the fragment must still show Old Fashioned.
            screen = Robolectric.buildActivity(DisplayDrinkActivity.class, new Intent().putExtra("com.tallevex.DrinkId", 5L)).setup();
            screen.pause().saveInstanceState(new Bundle()).stop();
        }
        assertTrue(texts(shows(screen.restart().resume().get())).contains("Old Fashioned"));
    }

    @Test
    public void ingredientMenuTogglesMyBarBothWaysAndDetailsShowCountAndToggleMyBar() {
        Activity activity = open("Margarita", 0);
        // The third child of the ingredients panel is the Lime Juice row, ingredient id 6.
        View lime = ((ViewGroup) fragment(activity).getView().findViewById(R.id.pnlIngredients)).getChildAt(2);
        // The My Bar entry toggles: the first pick adds 6, the second removes it.
        contextMenu(lime, activity.getString(R.string.mnu_my_bar));
        assertTrue(MyBarStore.hasIngredient(activity, 6));
        contextMenu(lime, activity.getString(R.string.mnu_my_bar));
        assertFalse(MyBarStore.hasIngredient(activity, 6));
        // The View entry's intent is consumed here, so the plain click below starts a second one
        // for next to take.
        contextMenu(lime, activity.getString(R.string.mnu_view));
        assertEquals(IngredientDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        lime.performClick();
        Activity details = BrowseDrinksTest.next(activity, IngredientDetailsActivity.class);
        // Polls for the count line, which shows only after the details have loaded.
        TestSupport.waitFor(() -> TestSupport.texts(details.getWindow().getDecorView()).contains("6 drinks use Lime Juice"));
        details.findViewById(R.id.chkMyBar).performClick();
        assertTrue(MyBarStore.hasIngredient(details, 6));
        // The link to that ingredient's drinks must open search results.
        details.findViewById(R.id.lnkViewDrinksForIngredient).performClick();
        assertEquals(SearchResultsActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }
}
