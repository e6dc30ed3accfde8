/*
 * Tests the app's first start with the store's billing service bound to StubBillingService.
 * firstRun clears every preference and runs the application's onCreate. It then drains the main
 * looper, checks that first_run was cleared and returns the action of the first broadcast sent.
 * One case buys nothing and expects ads kept on and the version recorded. The other records a
 * dtt_plus purchase and expects ads removed and the purchases panel hidden.
 */
package com.tallevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.android.vending.billing.StubBillingService;
import com.tallevex.actions.StartupManager;
import com.tallevex.activities.SettingsActivity;
import com.tallevex.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's first start: billing restore through the store's stand-in, and the version record. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    private final TalleVexApplication app = (TalleVexApplication) RuntimeEnvironment.getApplication();

    /** Starts the app as a new install; returns the action of the first broadcast it sent. */
    private String firstRun() {
        // commit writes synchronously, so onCreate sees an empty preference store, as on a new
        // install.
        AppPreferences.prefs.edit().clear().commit();
        app.onCreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppPreferences.getBoolean("first_run", true));
        return shadowOf(app).getBroadcastIntents().get(0).getAction();
    }

    @Test
    public void firstRunRestoresUnpaidSoAdsStayOnAndRecordsVersion() {
        TestSupport.installStore();
        // With nothing bought, the first broadcast re-enables ads.
        assertEquals("com.tallevex.reenable.ads", firstRun());
        assertTrue(AppPreferences.getBoolean("show_ads", false));
        assertEquals("1.0", AppPreferences.getString("known_version", null));
        // The version counts as changed until recordVersion stores it, after which it no longer
        // does.
        assertTrue(StartupManager.getInstance().hasVersionChanged());
        StartupManager.getInstance().recordVersion(app);
        assertFalse(StartupManager.getInstance().hasVersionChanged());
    }

    @Test
    public void firstRunRestoresRemoveAdsPurchaseSoAdsAndPurchasesGo() {
        TestSupport.installStore();
        StubBillingService.recordPurchase("dtt_plus");
        // The recorded dtt_plus purchase makes the first broadcast the remove-ads action.
        assertEquals("com.tallevex.remove.ads", firstRun());
        assertFalse(AppPreferences.getBoolean("show_ads", true));
        // A settings screen built after the restore must hide the in-app purchases panel entirely.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.pnlInAppPurchases).getVisibility());
    }
}
