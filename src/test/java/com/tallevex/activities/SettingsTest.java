package com.tallevex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.android.vending.billing.StubBillingService;
import com.tallevex.R;
import com.tallevex.TalleVexApplication;
import com.tallevex.TestSupport;
import com.tallevex.api.domain.User;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.server.ApiServer;
import com.tallevex.services.ServiceFactory;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J2 (settings), J35-J39: the settings screen, logged in, against the API replacement and the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private ApiServer server;
    private TalleVexActivity home;
    private long userId;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        User user = new User();
        user.setUsername("mixer");
        user.setPassword("secret1");
        userId = ServiceFactory.createUserService(RuntimeEnvironment.getApplication()).createUser(user).getUser().getId();
        AppPreferences.setUserId(userId);
        AppPreferences.setString("user_username", "mixer");
        home = Robolectric.buildActivity(TalleVexActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SettingsActivity openSettings() {
        TalleVexApplication.handleMenuItem(home, new ActionMenuItem(home, 0, R.id.mnu_settings, 0, 0, null));
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static void select(Activity activity, int settingId, int index) {
        ((Spinner) activity.findViewById(settingId).findViewById(R.id.ddSpinner)).setSelection(index);
        TestSupport.waitFor(() -> true);
    }

    private static void click(View view) {
        view.performClick();
        TestSupport.waitFor(() -> true);
    }

    @Test
    public void choosingStartScreenStoresItAndTellsHome() {
        SettingsActivity settings = openSettings();
        select(settings, R.id.ssvHomescreen, 2);
        assertEquals("home.Favorites", AppPreferences.getString("home_screen", null));
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.tallevex.intent.HOME_SCREEN_CHANGED".equals(i.getAction())).findFirst().get();
        assertEquals("home.Favorites", sent.getStringExtra("com.tallevex.extra.HOME_SCREEN"));
    }

    @Test
    public void syncIntervalRestartsSyncOrStopsItForNever() {
        SettingsActivity settings = openSettings();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        select(settings, R.id.ssvSyncInterval, 2);
        assertEquals(3600000L, AppPreferences.getSyncInterval());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        select(settings, R.id.ssvSyncInterval, 3);
        assertEquals(-1L, AppPreferences.getSyncInterval());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
    }

    @Test
    public void pushOnRegistersAndHidesSyncThenOffUnregisters() {
        SettingsActivity settings = openSettings();
        CheckBox push = (CheckBox) settings.findViewById(R.id.csvGCM).findViewById(R.id.chkSetting);
        assertFalse(push.isChecked());
        click(push);
        TestSupport.waitFor(AppPreferences::isRegistered);
        assertTrue(push.isChecked());
        assertEquals(View.GONE, settings.findViewById(R.id.pnlSyncSettings).getVisibility());

        click(push);
        TestSupport.waitFor(() -> !AppPreferences.isRegistered());
        assertFalse(push.isChecked());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.pnlSyncSettings).getVisibility());
    }

    @Test
    public void pickedNotificationSoundIsStoredAndNoneMeansSilent() {
        SettingsActivity settings = openSettings();
        click(settings.findViewById(R.id.btnNotificationSound));
        Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        assertEquals(tone.toString(), AppPreferences.getString("notification_ringtone", null));
        click(settings.findViewById(R.id.btnNotificationSound));
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals("silent", AppPreferences.getString("notification_ringtone", null));

        click(settings.findViewById(R.id.csvEditCustomizedDrink).findViewById(R.id.chkSetting));
        assertFalse(AppPreferences.getBoolean("edit_customized_drink", true));
    }

    /** The statuses of the provider rows, once the list was redrawn. */
    private static String statuses(ListView providers) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < providers.getChildCount(); i++) {
            out.append(((TextView) providers.getChildAt(i).findViewById(R.id.lblStatus)).getText()).append('\n');
        }
        return out.toString();
    }

    @Test
    public void socialAccountLinksThroughTheWebPageAndUnlinks() throws Exception {
        click(openSettings().findViewById(R.id.btnSocial));
        SocialSettingsActivity social = Robolectric.buildActivity(SocialSettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView providers = social.providersList;
        String key = ((com.tallevex.api.social.SocialProvider) providers.getItemAtPosition(0)).getKey();
        providers.performItemClick(null, 0, 0);
        TestSupport.waitFor(() -> social.getSupportFragmentManager().findFragmentByTag("social_link") != null);
        WebView page = (WebView) ((android.view.ViewGroup) social.getSupportFragmentManager().findFragmentByTag("social_link").getView()).getChildAt(0);
        Uri url = Uri.parse(shadowOf(page).getLastLoadedUrl());
        assertEquals(key, url.getQueryParameter("provider"));
        // The page is the API replacement's; its redirect goes to the web view.
        HttpURLConnection link = (HttpURLConnection) new URL(AppPreferences.getString("server_url", null) + url.getPath() + "?" + url.getEncodedQuery()).openConnection();
        link.setInstanceFollowRedirects(false);
        assertEquals(302, link.getResponseCode());
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link.getHeaderField("Location")));
        assertTrue(AppPreferences.getBoolean(key + "_linked", false));
        assertTrue(statuses(providers).startsWith(social.getString(R.string.social_linked)));

        providers.performItemClick(null, 0, 0);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        TestSupport.waitFor(() -> !AppPreferences.getBoolean(key + "_linked", false));
        TestSupport.waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("is unlinked"));
        assertTrue(statuses(providers).startsWith(social.getString(R.string.social_not_linked)));
    }

    @Test
    public void purchasePanelOffersDonationsAndRemoveAdsWhileAdsStayOn() {
        // The billing stand-in answers the store's bind intent, as its javadoc says.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ComponentName store = new ComponentName("com.android.vending", StubBillingService.class.getName());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(store);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForService(store, new IntentFilter(bind.getAction()));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, store,
                Robolectric.setupService(StubBillingService.class).onBind(bind));

        SettingsActivity settings = openSettings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.pnlInAppPurchases).getVisibility());
        click(settings.findViewById(R.id.btnDonate));
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        ListView prices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals("$1.00", prices.getItemAtPosition(0).toString());
        assertEquals("$20.00", prices.getItemAtPosition(prices.getCount() - 1).toString());

        click(settings.findViewById(R.id.btnRemoveAds));
        assertEquals(102, shadowOf(settings).getLastIntentSenderRequest().requestCode);
        assertTrue(AppPreferences.getBoolean("show_ads", true));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.pnlInAppPurchases).getVisibility());
    }
}
