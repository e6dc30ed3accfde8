/*
 * Covers the settings screen opened through the home screen's menu handler: signing up, logging in
 * and out, a login prompt that resumes the interrupted action, the start-screen, sync, push, sound
 * and drink-editing settings, social account linking through a web page, and the in-app purchase
 * panel. setUp builds a home activity; settings and follow-on screens are built from the intents
 * the previous screen started, and activity results are delivered by hand with receiveResult.
 * Outcomes are read from AppPreferences, Robolectric's records of broadcasts, services and started
 * intents, and the latest alert dialog.
 */
package com.tallevex.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.tallevex.R;
import com.tallevex.TalleVexApplication;
import com.tallevex.AppTest;
import com.tallevex.TestSupport;
import com.tallevex.actions.DrinkActions;
import com.tallevex.api.domain.Drink;
import com.tallevex.api.domain.User;
import com.tallevex.api.social.SocialProvider;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.services.ServiceFactory;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings and account creation, against the API replacement and stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {
    /**
     * Application context whose shadow records broadcasts and started or stopped services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Rebuilt before each test; openSettings launches from it.
     */
    private TalleVexActivity home;

    @Before
    public void setUp() throws Exception {
        home = Robolectric.buildActivity(TalleVexActivity.class).setup().get();
    }

    private static AlertDialog latest() {
        // Null until some alert dialog has been created.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Creates the user "newbie" through the service without logging in, and returns its id.
     */
    private Long createUser() throws Exception {
        User user = new User();
        user.setUsername("newbie");
        user.setPassword("abc123x");
        return ServiceFactory.createUserService(app).createUser(user).getUser().getId();
    }

    private SettingsActivity openSettings() {
        // Calls the shared menu handler with an item carrying only the settings id, as if Settings
        // had been chosen from the menu.
        TalleVexApplication.handleMenuItem(home, new ActionMenuItem(home, 0, R.id.mnu_settings, 0, 0, null));
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private SettingsActivity openSettingsLoggedIn() throws Exception {
        // Logs in by storing the new user's id before the screen opens.
        AppPreferences.setUserId(createUser());
        return openSettings();
    }

    private static void click(View view) {
        view.performClick();
        TestSupport.waitFor(() -> true);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void select(Activity activity, int settingId, int index) {
        ((Spinner) activity.findViewById(settingId).findViewById(R.id.ddSpinner)).setSelection(index);
        TestSupport.waitFor(() -> true);
    }

    private static CheckBox checkbox(Activity activity, int settingId) {
        return (CheckBox) activity.findViewById(settingId).findViewById(R.id.chkSetting);
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String alertMessage() {
        // ProgressDialog is an AlertDialog, so progress dialogs are skipped while waiting for the
        // dialog that carries the message.
        TestSupport.waitFor(() -> latest() != null && latest().isShowing()
                && !(latest() instanceof ProgressDialog));
        return shadowOf(latest()).getMessage().toString();
    }

    /** Accepts the licence and fills the sign-up form; returns the form after its button was clicked. */
    private static CreateAccountActivity signUp(SettingsActivity settings, String username, String email, String password) {
        settings.findViewById(R.id.btnCreateAccount).performClick();
        // Accepts the licence dialog, which starts the form for a result.
        click(latest().getButton(AlertDialog.BUTTON_POSITIVE));
        CreateAccountActivity form = Robolectric.buildActivity(CreateAccountActivity.class,
                shadowOf(settings).getNextStartedActivityForResult().intent).setup().get();
        type(form, R.id.txtUsername, username);
        type(form, R.id.txtEmail, email);
        type(form, R.id.txtPassword, password);
        // Returns without waiting, so callers either wait for the form to finish or read the alert
        // it raised.
        form.findViewById(R.id.btnCreateAccount).performClick();
        return form;
    }

    private static void login(SettingsActivity settings, String password) {
        type(settings, R.id.txtUsername, "newbie");
        type(settings, R.id.txtPassword, password);
        settings.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void createdAccountIsLoggedInThenSignsOutAndInAgain() {
        SettingsActivity settings = openSettings();
        CreateAccountActivity form = signUp(settings, "newbie", "newbie@example.com", "abc123x");
        TestSupport.waitFor(form::isFinishing);
        // The form's result is not delivered automatically, so its result code is passed to
        // settings, which then shows the signed-in panel.
        shadowOf(settings).receiveResult(shadowOf(settings).peekNextStartedActivity(), shadowOf(form).getResultCode(), null);
        assertTrue(shown(settings, R.id.pnlAuthenticated) && TestSupport.texts(settings.findViewById(R.id.pnlAuthenticated)).contains("newbie"));
        // Kept so the later login can be checked to reach the same account.
        Long id = AppPreferences.getUserId();

        settings.findViewById(R.id.lnkLogout).performClick();
        // Logging out shows the login panel and clears the stored id.
        assertTrue(shown(settings, R.id.pnlLogin) && AppPreferences.getUserId() == null);
        login(settings, "wrong");
        assertEquals("Invalid username or password", alertMessage());
        // A failed login leaves no user stored.
        assertNull(AppPreferences.getUserId());
        login(settings, "abc123x");
        TestSupport.waitFor(() -> shown(settings, R.id.pnlAuthenticated));
        assertEquals(id, AppPreferences.getUserId());
    }

    @Test
    public void signUpRejectsBadFormAndShowsServerError() {
        SettingsActivity settings = openSettings();
        signUp(settings, "newbie", "newbie@example.com", "abc");
        // A rejected password, then a malformed email, each raise their own validation alert.
        assertEquals(settings.getString(R.string.invalid_password), alertMessage());
        signUp(settings, "newbie", "not-an-email", "abc123x");
        assertEquals(settings.getString(R.string.invalid_email), alertMessage());
        TestSupport.waitFor(signUp(settings, "newbie", "a@example.com", "abc123x")::isFinishing);
        // "NEWBIE" is refused after "newbie" was taken, so the username check ignores case, and
        // the form stays open.
        CreateAccountActivity again = signUp(settings, "NEWBIE", "b@example.com", "abc123x");
        assertEquals("That username is taken", alertMessage());
        assertFalse(again.isFinishing());
    }

    @Test
    public void signUpTakesPasswordStartingWithDigitAndHoldingSymbol() {
        TestSupport.waitFor(signUp(openSettings(), "newbie", "newbie@example.com", "9lives#")::isFinishing);
    }

    @Test
    public void loginFromAPromptGoesOnToTheInterruptedAction() throws Exception {
        createUser();
        // Checking in while logged out asks the user to log in; the positive button opens
        // settings.
        DrinkActions.checkIn(home, new Drink());
        click(latest().getButton(AlertDialog.BUTTON_POSITIVE));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        login(settings, "abc123x");
        // After login, settings finishes itself and home goes on to start CheckInActivity.
        TestSupport.waitFor(settings::isFinishing);
        assertEquals(CheckInActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choosingStartScreenStoresItAndTellsHome() {
        select(openSettings(), R.id.ssvHomescreen, 2);
        // Index 2 of the start-screen spinner stores "home.Favorites", and the same value is
        // broadcast to home.
        assertEquals("home.Favorites", AppPreferences.getString("home_screen", null));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.tallevex.intent.HOME_SCREEN_CHANGED".equals(i.getAction())
                && "home.Favorites".equals(i.getStringExtra("com.tallevex.extra.HOME_SCREEN"))));
    }

    @Test
    public void syncIntervalRestartsSyncOrStopsItForNever() throws Exception {
        SettingsActivity settings = openSettingsLoggedIn();
        // Clears the recorded services so that only those started by the interval change are
        // checked.
        shadowOf(app).clearStartedServices();
        select(settings, R.id.ssvSyncInterval, 2);
        // 3600000 ms is one hour.
        assertEquals(3600000L, AppPreferences.getSyncInterval());
        assertNotNull(shadowOf(app).getNextStartedService());
        select(settings, R.id.ssvSyncInterval, 3);
        assertEquals(-1L, AppPreferences.getSyncInterval());
        assertNull(shadowOf(app).getNextStartedService());
        // The "never" choice stores -1 and stops the sync service instead of restarting it.
        assertNotNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void pushOnRegistersAndHidesSyncThenOffUnregisters() throws Exception {
        SettingsActivity settings = openSettingsLoggedIn();
        CheckBox push = checkbox(settings, R.id.csvGCM);
        click(push);
        TestSupport.waitFor(AppPreferences::isRegistered);
        // Turning push on registers and hides the sync settings panel; turning it off reverses
        // both.
        assertTrue(push.isChecked() && !shown(settings, R.id.pnlSyncSettings));
        click(push);
        TestSupport.waitFor(() -> !AppPreferences.isRegistered());
        assertTrue(!push.isChecked() && shown(settings, R.id.pnlSyncSettings));
    }

    @Test
    public void pickedNotificationSoundIsStoredAndNoneMeansSilent() throws Exception {
        SettingsActivity settings = openSettingsLoggedIn();
        click(settings.findViewById(R.id.btnNotificationSound));
        Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        assertEquals(tone.toString(), AppPreferences.getString("notification_ringtone", null));
        // A result without a picked URI, meaning "None" was chosen, stores "silent".
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent());
        assertEquals("silent", AppPreferences.getString("notification_ringtone", null));

        click(checkbox(settings, R.id.csvEditCustomizedDrink));
        // The default passed is true, so reading false shows the unchecked value was stored.
        assertFalse(AppPreferences.getBoolean("edit_customized_drink", true));
    }

    /** The status of the first provider row, once the list was redrawn. */
    private static String status(ListView providers) {
        // Idles the main thread for 100 ms so the list redraw has run before the first row is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((TextView) providers.getChildAt(0).findViewById(R.id.lblStatus)).getText().toString();
    }

    @Test
    public void socialAccountLinksThroughTheWebPageAndUnlinks() throws Exception {
        click(openSettingsLoggedIn().findViewById(R.id.btnSocial));
        SocialSettingsActivity social = Robolectric.buildActivity(SocialSettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView providers = social.providersList;
        // The first provider's key, which the link page must carry as its provider query
        // parameter.
        String key = ((SocialProvider) providers.getItemAtPosition(0)).getKey();
        // Points social links at the configured server URL, so the link page is served by the same
        // server the tests use.
        AppPreferences.setString("social_url", AppPreferences.getString("server_url", null));
        providers.performItemClick(null, 0, 0);
        TestSupport.waitFor(() -> social.getSupportFragmentManager().findFragmentByTag("social_link") != null);
        WebView page = (WebView) ((ViewGroup) social.getSupportFragmentManager().findFragmentByTag("social_link").getView()).getChildAt(0);
        Uri url = Uri.parse(shadowOf(page).getLastLoadedUrl());
        assertEquals(key, url.getQueryParameter("provider"));
        // A sign-in page whose address carries the success redirect on is not the end of linking.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url.toString()));
        // The page is the API replacement's; its redirect goes to the web view.
        HttpURLConnection link = (HttpURLConnection) new URL(url.toString()).openConnection();
        // Redirects are not followed, so the 302 response and its Location header can be read.
        link.setInstanceFollowRedirects(false);
        assertEquals(302, link.getResponseCode());
        // Handing the redirect target to the client completes linking: the client consumes the
        // URL, and the row then shows linked.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link.getHeaderField("Location")));
        assertEquals(social.getString(R.string.social_linked), status(providers));

        providers.performItemClick(null, 0, 0);
        // Clicking a linked provider asks whether to unlink; confirming clears the "<key>_linked"
        // preference.
        click(latest().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(alertMessage().contains("is unlinked"));
        assertFalse(AppPreferences.getBoolean(key + "_linked", false));
        assertEquals(social.getString(R.string.social_not_linked), status(providers));
    }

    @Test
    public void purchasePanelOffersDonationsAndRemoveAdsWhileAdsStayOn() {
        // Installs a store, which the purchase panel needs in order to show.
        TestSupport.installStore();

        SettingsActivity settings = openSettings();
        assertTrue(shown(settings, R.id.pnlInAppPurchases));
        click(settings.findViewById(R.id.btnDonate));
        TestSupport.waitFor(() -> latest() != null && latest().getListView() != null);
        ListView prices = latest().getListView();
        // The donation dialog lists prices from "$1.00" first to "$20.00" last.
        assertEquals("$1.00 $20.00", prices.getItemAtPosition(0) + " " + prices.getItemAtPosition(prices.getCount() - 1));

        click(settings.findViewById(R.id.btnRemoveAds));
        // Remove-ads launches through an intent sender, so the request is read from the shadow's
        // intent-sender record.
        assertEquals(102, shadowOf(settings).getLastIntentSenderRequest().requestCode);
        // No purchase completes, so ads stay on and the panel stays visible.
        assertTrue(AppPreferences.getBoolean("show_ads", true) && shown(settings, R.id.pnlInAppPurchases));
    }
}
