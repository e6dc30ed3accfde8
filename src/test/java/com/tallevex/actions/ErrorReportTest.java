/*
 * Runs the drink screen on a drink id whose load fails and checks both outcomes. With a network,
 * the user sees the generic error text, and a report reaches the test server's error list, whose
 * first entry mentions status 500. With no active network, the user sees the no-connection text
 * and the server's error list stays empty. Both tests start the screen through openMissingDrink
 * and read the server field inherited from AppTest.
 */
package com.tallevex.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.tallevex.R;
import com.tallevex.AppTest;
import com.tallevex.TestSupport;
import com.tallevex.activities.DisplayDrinkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A failing call shows an error and files a report (error/log); without network only a notice. */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void failingLoadFilesReportTheServerStores() {
        openMissingDrink();
        // The report arrives asynchronously, so the test polls until the server has stored one
        // before reading its first entry.
        TestSupport.waitFor(() -> !server.errors().isEmpty());
        assertTrue(server.errors().get(0).getString("em").contains("500"));
        assertEquals(app.getString(R.string.error_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void noNetworkShowsNoConnectionAndFilesNothing() {
        // Clearing the active network info makes the app see no connection; it must happen before
        // the activity starts so the load already takes the offline path.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openMissingDrink();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.error_no_connection), shadowOf(dialog).getMessage());
        // Checked only after the dialog has appeared, so an empty list means the failure filed no
        // report.
        assertTrue(server.errors().isEmpty());
    }

    private void openMissingDrink() {
        // setup() runs the activity through create, start and resume, which starts the load of
        // drink 987654.
        Robolectric.buildActivity(DisplayDrinkActivity.class,
                new Intent(app, DisplayDrinkActivity.class).putExtra("com.tallevex.DrinkId", 987654L)).setup();
    }
}
