package com.tallevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.android.vending.billing.StubBillingService;
import com.tallevex.actions.StartupManager;
import com.tallevex.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's first start: billing restore through the store's stand-in, and the version record. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void firstRunRestoresUnpaidSoAdsStayOnAndRecordsVersion() {
        TalleVexApplication app = (TalleVexApplication) RuntimeEnvironment.getApplication();
        // a device with the store: its billing service is the stand-in, which answers unpaid
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo store = new ResolveInfo();
        store.serviceInfo = new ServiceInfo();
        store.serviceInfo.packageName = "com.android.vending";
        store.serviceInfo.name = StubBillingService.class.getName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, store);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", StubBillingService.class.getName()),
                Robolectric.setupService(StubBillingService.class).onBind(bind));
        StubBillingService.clearPurchases();
        AppPreferences.prefs.edit().clear().commit();

        app.onCreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AppPreferences.getBoolean("first_run", true));
        assertTrue(AppPreferences.getBoolean("show_ads", false));
        assertEquals("com.tallevex.reenable.ads", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals("1.0", AppPreferences.getString("known_version", null));
        assertTrue(StartupManager.getInstance().hasVersionChanged());
        StartupManager.getInstance().recordVersion(app);
        assertFalse(StartupManager.getInstance().hasVersionChanged());
    }
}
